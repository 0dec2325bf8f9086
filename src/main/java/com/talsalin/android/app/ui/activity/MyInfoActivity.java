/*
 * Shows the signed-in user's profile and keeps the header image current. initData sends a GET
 * request for the user info. On success it loads the locally stored head image, installs
 * MyinfoAdapter over the seven labels in titles, and copies several response fields into shared
 * preferences. initListener sends the header row, back button and rows 4 and 6 to other screens.
 * Between onStart and onDestroy the activity is registered for a sticky MessageEvent, which
 * reloads the head image from the saved "HeadPath" without Glide caching.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.EventMessage.MessageEvent;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.UserInfoBean;
import com.talsalin.android.app.utils.EventBusUtils;
import com.talsalin.android.app.utils.FileUtil;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.nohttp.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_my_info_lv)
    ListView mItemMyInfoLv;
    @BindView(R.id.item_iv)
    ImageView mImageView;
    @BindView(R.id.item_info_rl)
    RelativeLayout mItemInfoRl;
    /**
     * Stays null until a successful response arrives, and MyinfoAdapter checks it before filling
     * any value column.
     */
    private UserInfoBean mInfoBean;

    private final String FILEPATH = FileUtil.getRootPath().getAbsolutePath() + "/Angel";
    private final String HEADPATH = FILEPATH + "/head.png";

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_info;
    }

    @Override
    protected void initListener() {
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button hands result code 10 to whoever started this screen for a
                // result, then closes it.
                Intent intent = new Intent(ApplicationLike.context, MainActivity.class);
                setResult(10, intent);
                finish();

            }
        });
        // Tapping the header block opens the head-change screen, which is where a new "HeadPath"
        // and MessageEvent would come from.
        mItemInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplicationLike.context, MyChangeheadActivity.class);
                startActivity(intent);

            }
        });
        mItemMyInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=null;
                // Positions follow titles: 4 is "备用电话" and 6 is "我的地址", the two rows drawn with
                // the type 1 layout.
                if (position==4){
                    intent = new Intent(ApplicationLike.context, MyAlternativePhoneActivity.class);
                }
                if(position==6){
                    intent=new Intent(ApplicationLike.context,MyAddressActivity.class);
                }
                startActivity(intent);
            }
        });
    }


    int size = 70;

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onDestroy, so events keep arriving
        // while the activity is stopped but not yet destroyed.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Being sticky, the last posted MessageEvent is also delivered right after registration. MAIN
     * mode lets the handler touch mImageView directly. The event's contents are ignored; it only
     * triggers a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent event) {
        String imgPath = ApplicationLike.getSharedPreferences().getString("HeadPath", "");
        // Memory and disk caching are both skipped so that an image rewritten at the same path is
        // decoded again rather than served stale. An empty or bad path shows the notsetheader_2x
        // drawable instead.
        Glide.with(ApplicationLike.context)
                .load(imgPath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.notsetheader_2x)
                .error(R.drawable.notsetheader_2x)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mImageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * The index of each label is its list position, and the click listener, getView and
     * getItemViewType all switch on those same positions.
     */
    String[] titles = {"姓名", "年龄", "性别", "手机号", "备用电话", "身份证号", "我的地址"};


    /**
     * Produces one row per entry in titles. Label-only rows use item_my_set_item; label-plus-value
     * rows use item_my_info_item with values taken from the bean passed to the constructor.
     */
    public class MyinfoAdapter extends BaseAdapter {

        public MyinfoAdapter(UserInfoBean infoBean) {
            mBean = infoBean;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * The view type picks both the layout and which holder fields exist. Value text is filled
         * only after mInfoBean is set, so rows built before the response show labels only.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            viewHolder viewHolder;
            int itemViewType = getItemViewType(position);
            if (itemViewType == 0) {
                if (view == null) {
                    view = View.inflate(ApplicationLike.context, R.layout.item_my_info_item, null);
                    viewHolder = new viewHolder();
                    viewHolder.mTextView = (TextView) view.findViewById(R.id.item_tv);
                    viewHolder.mTextView2 = (TextView) view.findViewById(R.id.item_tv2);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (viewHolder) view.getTag();
                }
                // mTextView2 holds the label, and mTextView holds the value on the opposite side.
                viewHolder.mTextView2.setText(titles[position]);
                if (mInfoBean != null) {
                    if (position == 0) {
                        viewHolder.mTextView.setText(mBean.name);
                    }
                    if (position == 1) {
                        // A null age shows blank; an age of 25 shows as "25岁".
                        if (mBean.age == null) viewHolder.mTextView.setText("");
                        else viewHolder.mTextView.setText(mBean.age + "岁");
                    }
                    if (position == 2) {
                        // Only sex == 1 shows "男"; every other value, including 0, shows "女".
                        if (mBean.sex == 1)
                            viewHolder.mTextView.setText("男");
                        else viewHolder.mTextView.setText("女");
                    }
                    if (position == 3) {
                        // The phone number comes from preferences, not from the bean, so it
                        // reflects whatever login stored under "phone".
                        String phone = ApplicationLike.getSharedPreferences().getString("phone", "");

                        // Mask the middle four digits of the phone number
                        String newPhone = phone;
                        // For "13812345678" this gives "138" + "****" + "5678". A 7-character
                        // number keeps only its first three characters plus the mask, and anything
                        // shorter is shown unmasked.
                        if (phone.length() >= 7) {
                            newPhone = phone.substring(0, 3) + "****" + phone.substring(7);
                        }
                        viewHolder.mTextView.setText(newPhone);
                    }
                    if (position == 5) {
                        viewHolder.mTextView.setText(mBean.idcardno);
                    }
                }
            } else if (itemViewType == 1) {
                if (view == null) {
                    view = View.inflate(ApplicationLike.context, R.layout.item_my_set_item, null);
                    viewHolder = new viewHolder();
                    viewHolder.mTextView = (TextView) view.findViewById(R.id.item_tv);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (viewHolder) view.getTag();
                }
                viewHolder.mTextView.setText(titles[position]);
            }
            if (position == 4 || position == 6) {

            } else {
                // Giving a row a click listener, even null, makes the view clickable, so it
                // absorbs the tap. That means only rows 4 and 6 reach the ListView's item
                // listener.
                view.setOnClickListener(null);
            }
            return view;
        }

        /**
         * Caches the TextView lookups for a recycled row; mTextView2 is only populated for type 0
         * rows.
         */
        class viewHolder {
            TextView mTextView;
            TextView mTextView2;

        }

        private UserInfoBean mBean;

        @Override
        public int getViewTypeCount() {
            // BaseAdapter reports one type by default, so this returns 2. That matches the 0/1
            // values from getItemViewType, which lets ListView hand back a recycled view with a
            // holder of the right shape.
            return super.getViewTypeCount() + 1;

        }

        @Override
        public int getItemViewType(int position) {
            if (position == 4 || position == 6) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private List<String> mStrings = new ArrayList<>();
    private ArrayList<ImageItem> mImages = null;

    @Override
    protected void initData() {
        // Pads the header container so its content sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_ll));
        // The request trusts the certificate returned by getCer(), and the response is parsed
        // straight into UserInfoBean.
        RxNoHttpUtils.rxNohttpRequest()
                .get()
                .url(AngelConstants.PHONE_USER_INFO)
                .addHttpsIsCertificate(getCer())
                .builder(UserInfoBean.class, new OnIsRequestListener<UserInfoBean>() {
                    @Override
                    public void onNext(UserInfoBean bean) {
                        // Any nonzero errcode is silently ignored: no adapter is set and the list
                        // stays empty.
                        if (bean.errcode == 0) {
                            String headPath = ApplicationLike.getSharedPreferences().getString("HeadPath", "");
                            Glide.with(ApplicationLike.context).load(headPath).error(R.drawable.placeholder_2x).into(mImageView);
                            mInfoBean = bean;
                            // The bean is assigned before the adapter is created so the adapter's
                            // mInfoBean check already passes on the first layout.
                            mItemMyInfoLv.setAdapter(new MyinfoAdapter(mInfoBean));

                            String headBigImg = bean.headBigImg;
                            // Each field is written with its own commit, a synchronous write,
                            // under keys that the logout path in MyMoreActivity wipes along with
                            // everything else.
                            ApplicationLike.getSharedPreferences().edit().putString("HeadBigpic", headBigImg).commit();

                            String name = bean.name;
                            ApplicationLike.getSharedPreferences().edit().putString("Name", name).commit();

                            String cardno = bean.cardno;
                            ApplicationLike.getSharedPreferences().edit().putString("Cardno", cardno).commit();

                            String headimg = bean.headimg;
                            ApplicationLike.getSharedPreferences().edit().putString("Headimg", headimg).commit();
                            String imgPath = ApplicationLike.getSharedPreferences().getString("ImgPath", "");
                            Logger.e("路径地址"+bean.headimg);
                            String phoneBackup = bean.phoneBackup;
                            ApplicationLike.getSharedPreferences().edit().putString("AlternativePhone", phoneBackup).commit();

                            String homeAddress = bean.homeAddress;
                            ApplicationLike.getSharedPreferences().edit().putString("FamilyAddress", homeAddress).commit();

                            String officeAddress = bean.officeAddress;
                            ApplicationLike.getSharedPreferences().edit().putString("WorkAddress", officeAddress).commit();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network or parsing failures only show a toast; the screen keeps whatever
                        // it showed before.
                        ShortToast.showShortToast("请求失败");
                    }
                })
                .requestRxNoHttp();
    }


}
