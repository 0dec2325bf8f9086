/*
 * Drives the "更多" screen: a seven-row list where the two empty titles become gray separator rows,
 * plus a logout button. Tapping a row opens feedback, an about page or the terms page, asks for
 * confirmation to clear the cache, or starts Bugly's upgrade check. Logout first asks for
 * confirmation, then posts a logout request. On success it clears all shared preferences and
 * RxNoHttp cache data, broadcasts "exit_app" and opens the welcome screen.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.views.DialogInterface;
import com.talsalin.android.app.views.NormalAlertDialog;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.tencent.bugly.beta.Beta;

/**
 * description: 更多
 */
public class MyMoreActivity extends BaseActivity {
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_my_vip_lv)
    ListView mItemMyVipLv;
    @BindView(R.id.log_out)
    Button mLogOut;

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_vip;
    }

    @Override
    protected void initListener() {
        mLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NormalAlertDialog.Builder(MyMoreActivity.this)
                        .setTitleVisible(false)
                        .setTitleText("提示")
                        .setTitleTextColor(R.color.black_light)
                        .setContentText("是否退出登录？")
                        .setContentTextColor(R.color.black_light)
                        .setLeftButtonText("取消")
                        .setLeftButtonTextColor(R.color.black_light)
                        .setRightButtonText("确定")
                        .setRightButtonTextColor(R.color.black_light)
                        .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog>() {
                            @Override
                            public void clickLeftButton(NormalAlertDialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void clickRightButton(NormalAlertDialog dialog, View view) {
                                // The logout request body is read as a plain String, and the
                                // response value itself is never inspected.
                                RxNoHttpUtils.rxNohttpRequest()
                                        .post()
                                        .url(AngelConstants.PHONE_LOG_OUT)
                                        .addHttpsIsCertificate(getCer())
                                        .builder(String.class, new OnIsRequestListener<String>() {
                                            @Override
                                            public void onNext(String responseCode) {
                                                // This clears every preference key, not just login
                                                // data, which includes the profile fields
                                                // MyInfoActivity saved.
                                                ApplicationLike.getSharedPreferences().edit().clear().commit();
                                                RxNoHttpUtils.removeAllCacheData();
                                                Intent intent = new Intent(ApplicationLike.context, WelcomeActivity.class);
                                                // The "exit_app" broadcast goes out before the
                                                // welcome screen starts, for any receiver registered
                                                // on that action.
                                                sendBroadcast(new Intent("exit_app"));
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                ShortToast.showShortToast("请求失败");
                                            }
                                        }).requestRxNoHttp();
                                // The dialog closes as soon as the request is queued, without
                                // waiting for the response.
                                dialog.dismiss();
                            }
                        })
                        .build().show();

            }
        });
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Positions match titles. Rows 2 and 5 are separators that have no branch here and also
        // absorb their own taps.
        mItemMyVipLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (position == 0) {
                    Intent intent = new Intent(ApplicationLike.context, MyFeedBackActivity.class);
                    startActivity(intent);
                }
                if (position == 1) {
                    // MyAboutUs is reused as a generic page viewer: it gets a title and a local
                    // asset URL as extras, and the terms row reuses it the same way.
                    Intent intent = new Intent(ApplicationLike.context, MyAboutUs.class);
                    intent.putExtra("title", "关于我们");
                    intent.putExtra("url", "file:///android_asset/aboutUs.html");
                    startActivity(intent);
                }
                if (position == 3) {
                    new NormalAlertDialog.Builder(MyMoreActivity.this)
                            .setTitleVisible(false)
                            .setTitleText("温馨提示")
                            .setTitleTextColor(R.color.black_light)
                            .setContentText("确定清除缓存吗？")
                            .setContentTextColor(R.color.black_light)
                            .setLeftButtonText("取消")
                            .setLeftButtonTextColor(R.color.black_light)
                            .setRightButtonText("确定")
                            .setRightButtonTextColor(R.color.black_light)
                            .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog>() {
                                @Override
                                public void clickLeftButton(NormalAlertDialog dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void clickRightButton(NormalAlertDialog dialog, View view) {
                                    ShortToast.showShortToast("缓存已清除");
                                    dialog.dismiss();
                                }
                            })
                            .build().show();

                }
                if (position == 4) {
                    // Asks the Bugly upgrade module to check for a newer build.
                    Beta.checkUpgrade();
                }
                if(position==6){
                    Intent intent = new Intent(ApplicationLike.context, MyAboutUs.class);
                    intent.putExtra("title", "服务条款");
                    intent.putExtra("url", "file:///android_asset/clause.html");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mItemTv.setText("更多");
        // Pads the header container so its content sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_ll));
        mItemMyVipLv.setAdapter(new MyMoreAdapter());
        mLogOut.setVisibility(View.VISIBLE);
    }

    /**
     * Empty strings mark positions 2 and 5, which getItemViewType turns into separator rows.
     */
    String[] titles = {"意见反馈", "关于我们", "", "清除缓存", "检查更新", "", "服务条款"};

    public class MyMoreAdapter extends BaseAdapter {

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
         * A new view is inflated on every call and convertView is ignored. Rows never depend on a
         * recycled view's state, so no holder is needed.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 1) {
                view = View.inflate(ApplicationLike.context, R.layout.item_my_more_item, null);
                TextView textView = (TextView) view.findViewById(R.id.item_tv);
                View divider = view.findViewById(R.id.item_view);
                // These are the rows just before a separator (1 and 4) and the last row (6), where
                // the bottom divider would double up with the gap or the list end.
                if (position == 1 || position == 4 || position == 6) {
                    divider.setVisibility(View.INVISIBLE);
                }

                textView.setText(titles[position]);
            } else if (itemViewType == 0) {
                view = View.inflate(ApplicationLike.context, R.layout.item_my_navigation, null);
                LinearLayout naviegation_ll = (LinearLayout) view.findViewById(R.id.naviegation_ll);
                naviegation_ll.setBackgroundColor(Color.parseColor("#f1f2f4"));
            }
            // Separators get a null click listener, which makes them clickable so they swallow
            // taps instead of reporting an item click.
            if (position == 2 || position == 5) {
                view.setOnClickListener(null);
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // One more than BaseAdapter's default of 1, matching the two types from
            // getItemViewType.
            return super.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 2 || position == 5) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
