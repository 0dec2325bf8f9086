/*
 * Shows the user's privileges. A GET request fetches a Privileges object, and on success its list
 * fills a ListView that already carries a header from MyVipTop and a footer row. Each row shows a
 * darkened image loaded through Glide, with the privilege name. The received list is kept in
 * mPrivileges, which the item click listener reads to open HomeCardViewWebActivity with the tapped
 * entry's name and detailUrl; until a successful response arrives the field is null and taps on
 * rows do nothing.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.Privileges;
import com.talsalin.android.app.holder.MyVipTop;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

import java.util.List;

public class MyVipActivity extends BaseActivity {

    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_lv)
    ListView mItemMyVipLv;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    /**
     * Set only in onNext when errcode is 0; it stays null after a failed or non-zero response.
     */
    private List<Privileges.PrivilegesBean> mPrivileges;
    private MyVipTop mTop;

    @Override
    protected int getLayoutId() {
        return R.layout.item_vip;
    }

    @Override
    protected void initListener() {
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        mItemTv.setText("我的特权");
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.item_head_ll));
        //加载头部
        mTop = new MyVipTop(this);
        // Header and footer are added before any adapter is set, because the adapter only arrives
        // later in onNext and older Android versions throw if a header is added after setAdapter.
        mItemMyVipLv.addHeaderView(mTop.initView());
        //尾部
        View view = View.inflate(ApplicationLike.context, R.layout.list_footer, null);
        mItemMyVipLv.addFooterView(view);
        RxNoHttpUtils.rxNohttpRequest().get().url(AngelConstants.PHONE_PRIVILEGES)
                .addHttpsIsCertificate(getCer())
                .setDialogGetListener(new DialogGetListener() {
                    @Override
                    public Dialog getDialog() {
                        return WeiboDialogUtils.createLoadingDialog(MyVipActivity.this, "加载中...");
                    }
                })
                .builder(Privileges.class, new OnIsRequestListener<Privileges>() {
                    @Override
                    public void onNext(Privileges response) {
                        // A non-zero errcode is dropped with no toast and no adapter, so only the
                        // header and footer stay visible.
                        if (response.errcode == 0) {
                            mPrivileges = response.privileges;
                            MyVipAdapter adapter = new MyVipAdapter(mPrivileges);
                            mItemMyVipLv.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ShortToast.showShortToast("请求失败");
                    }
                }).requestRxNoHttp();
        //item点击事件
        mItemMyVipLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //点击头部，执行操作
                if (position == 0) {
                    mTop.bindData(null);
                } else {
                    //不是头部，也不是尾部
                    if (mPrivileges != null && position - 1 < mPrivileges.size()) {
                        Privileges.PrivilegesBean privilegesBean = mPrivileges.get(position - 1);
                        //跳转网页
                        Intent intent = new Intent(ApplicationLike.context, HomeCardViewWebActivity.class);
                        intent.putExtra("name", privilegesBean.name);
                        intent.putExtra("detailUrl", privilegesBean.detailUrl);
                        startActivity(intent);
                    }
                }
            }

        });
    }

    /**
     * A 4x5 ColorMatrix that keeps each channel and alpha at full weight but adds -50 to red,
     * green and blue, so every row image is drawn darker.
     */
    public final float[] BT_SELECTED_DARK = new float[]{
            1, 0, 0, 0, -50,
            0, 1, 0, 0, -50,
            0, 0, 1, 0, -50,
            0, 0, 0, 1, 0};

    /**
     * Keeps its own reference to the list passed in, separate from the activity field of the same
     * name; getCount returns 0 for a null list.
     */
    public class MyVipAdapter extends BaseAdapter {
        private List<Privileges.PrivilegesBean> mPrivileges;

        public MyVipAdapter(List<Privileges.PrivilegesBean> privileges) {
            this.mPrivileges = privileges;
        }


        @Override
        public int getCount() {
            return mPrivileges != null ? mPrivileges.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHolder holder;
            // A row is inflated only when the ListView offers no recycled view. Its child views
            // are found once and cached in a holder stored as the view's tag, so reused rows skip
            // findViewById.
            if (view == null) {
                view = View.inflate(ApplicationLike.context, R.layout.item_my_vip_item, null);
                holder = new viewHolder();
                holder.mImageView = (ImageView) view.findViewById(R.id.item_iv);
                holder.mTextView = (TextView) view.findViewById(R.id.item_tv);
                view.setTag(holder);
            } else {
                holder = (viewHolder) view.getTag();
            }
            Privileges.PrivilegesBean privilegesBean = mPrivileges.get(i);

            holder.mImageView.setColorFilter(new ColorMatrixColorFilter(BT_SELECTED_DARK));

            // Glide shows the placeholder while loading and the same drawable if loading fails;
            // RESULT caches the final, resized image on disk rather than the source.
            Glide.with(ApplicationLike.context)
                    .load(privilegesBean.topicImage)
                    .placeholder(R.drawable.placeholder_2x)
                    .error(R.drawable.placeholder_2x)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.mImageView);
            holder.mTextView.setText(privilegesBean.name);
            return view;
        }

        class viewHolder {
            ImageView mImageView;
            TextView mTextView;
        }
    }
}
