/*
 * Loads the user's health archive list with a GET request and shows each entry's date and title in
 * a ListView. Tapping an entry opens ExaminationResultsActivity with the raw url when its target
 * is 1, and AgentWebActivity with the server prefix added otherwise. mArchives is shared by the
 * response callback and the click listener. It stays null until a response with errcode 0 arrives,
 * so earlier taps do nothing. The request is cached under its URL and falls back to the cache when
 * the network fails, so a saved list can still appear offline.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ArchBean;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.util.List;

public class MyHeathFileActivity extends BaseActivity {

    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_my_vip_lv)
    ListView mItemMyVipLv;
    @BindView(R.id.item_ll)
    LinearLayout mItemLl;
    @BindView(R.id.item_tv)
    TextView mItemTv;

    /**
     * The same list object is handed to the adapter, so a clicked position indexes the entry shown
     * in that row.
     */
    private List<ArchBean.ArchivesBean> mArchives;

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_vip;
    }

    @Override
    protected void initListener() {
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //我的健康档案的页面的点击事件
        mItemMyVipLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before a successful load are ignored.
                if (mArchives != null) {
                    ArchBean.ArchivesBean archivesBean = mArchives.get(position);
                    // For example, an entry with target 2 and url "a/b" opens the web view at
                    // SERVER_URL + "a/b", while target 1 passes "a/b" unchanged.
                    if (archivesBean.target == 1) {
                        //体检报告
                        Intent intent = new Intent(ApplicationLike.context, ExaminationResultsActivity.class);
                        intent.putExtra("ArchivesUrl", archivesBean.url);
                        startActivity(intent);
                    } else {
                        // 其他档案用网页打开
                        Intent intent = new Intent(ApplicationLike.context, AgentWebActivity.class);
                        intent.putExtra("url", AngelConstants.SERVER_URL + archivesBean.url);
                        intent.putExtra("type", archivesBean.type);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        mItemTv.setText("我的健康档案");
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_ll));

        //请求健康档案的数据资源
        RxNoHttpUtils.rxNohttpRequest().get()
                .url(AngelConstants.PHONE_HEALTH_ARCHIVES)
                .setCacheKey(AngelConstants.PHONE_HEALTH_ARCHIVES)  // 利用网址设置缓存的KEY
                .setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) // 请求网络失败时读取缓存
                .builder(ArchBean.class, new OnIsRequestListener<ArchBean>() {
                    @Override
                    public void onNext(ArchBean response) {
                        // On a non-zero errcode no adapter is set, the list stays as it was and
                        // mArchives keeps its earlier value.
                        if (response.errcode == 0) {
                            // Assigned before the adapter is set, so the click listener can
                            // already see the list when rows appear.
                            mArchives = response.archives;
                            MyHeathFileAdapter myHeathFileAdapter = new MyHeathFileAdapter(mArchives);
                            mItemMyVipLv.setAdapter(myHeathFileAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ShortToast.showShortToast("请求失败");
                    }
                }).requestRxNoHttp();
    }

    //我的健康档案的页面的  ListView  的数据和界面的适配器
    public class MyHeathFileAdapter extends BaseAdapter {

        private List<ArchBean.ArchivesBean> mArchivesBeen;
        public MyHeathFileAdapter(List<ArchBean.ArchivesBean> archives) {
            mArchivesBeen = archives;
        }

        @Override
        public int getCount() {
            // A response with no archives gives zero rows instead of failing, and then no row can
            // be clicked.
            return mArchivesBeen != null ? mArchivesBeen.size() : 0;
        }

        @Override
        public ArchBean.ArchivesBean getItem(int position) {
            return mArchivesBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused.
            View view = View.inflate(ApplicationLike.context, R.layout.item_my_info_item, null);
            // item_tv shows the date and item_tv2 the title.
            TextView dateTv = ((TextView) view.findViewById(R.id.item_tv));
            TextView titleTv = ((TextView) view.findViewById(R.id.item_tv2));
            ArchBean.ArchivesBean archivesBean = mArchivesBeen.get(position);
            titleTv.setText(archivesBean.title);
            dateTv.setText(archivesBean.date);
            return view;
        }
    }
}
