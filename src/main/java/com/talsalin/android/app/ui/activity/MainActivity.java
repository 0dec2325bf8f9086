/*
 * Runs the app's main three-tab screen. A RadioGroup of tab buttons switches a NoScrollViewPager
 * between the fragments held in mFragments, and each switch also sets the status bar colour. The
 * pager adapter reads that shared list, so the order of the fragments in initData decides which
 * page each tab index shows. EventBus registration runs from onStart to onDestroy and feeds a
 * sticky ChatMessageBean subscriber. The back key is taken over so that the app exits only when it
 * is pressed twice within two seconds.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.base.BaseFragment;
import com.talsalin.android.app.fragment.AddressFragment;
import com.talsalin.android.app.fragment.MyFragment;
import com.talsalin.android.app.fragment.NewHomeFragment;
import com.talsalin.android.app.ui.newchat.db.ChatMessageBean;
import com.talsalin.android.app.utils.EventBusUtils;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.Status;
import com.talsalin.android.app.views.NoScrollViewPager;
import com.yanzhenjie.nohttp.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_viewpager)
    public NoScrollViewPager mMainViewpager;
    @BindView(R.id.main_badgeview)
    TextView mMainBadgeview;
    @BindView(R.id.rb_home)
    RadioButton mRbHome;
    @BindView(R.id.rb_address)
    RadioButton mRbAddress;
    @BindView(R.id.rb_my)
    RadioButton mRbMy;
    @BindView(R.id.rg_group)
    RadioGroup mRgGroup;

    /**
     * Pages are backed by this list by position: 0 is the home page, 1 is the address page and 2
     * is the "my" page, matching the indices passed to setCurrentItem in the tab listener.
     */
    private List<BaseFragment> mFragments = new ArrayList<>(); //Fragment的集合
    /**
     * Holds the time in milliseconds of the last back press that showed the "press again" toast.
     * Starting at 0 means the first press is always more than 2000 ms after it, so the first press
     * only shows the toast.
     */
    private long exitTime = 0;  //判断按两次退出的参数

    @Override
    protected void onStart() {
        super.onStart();
        // Because the subscriber below is sticky, a ChatMessageBean that was posted before
        // registration is delivered as soon as this call runs.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initListener() {
        // RadioGroup状态的监听
        mRgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        // Passing false jumps straight to the page with no scroll animation. The
                        // home tab paints the status bar in the theme blue, while the other two
                        // tabs paint it white.
                        mMainViewpager.setCurrentItem(0, false);
                        Status.setColor(MainActivity.this, getResources().getColor(R.color.theme_blue), 0);
                        break;
                    case R.id.rb_address:
                        mMainViewpager.setCurrentItem(1, false);
                        Status.setColor(MainActivity.this, Color.WHITE, 0);
                        break;
                    case R.id.rb_my:
                        mMainViewpager.setCurrentItem(2, false);
                        Status.setColor(MainActivity.this, Color.WHITE, 0);
                        break;
                    default:
                        break;
                }
            }
        });
        //viewpager的适配器
        mMainViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()));
        // Opens on the first page, which is the home fragment.
        mMainViewpager.setCurrentItem(0, false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // If the launch intent carries "fragemtId" equal to 1, the screen opens on the "my" tab; a
        // missing extra reads as 0 and the home tab stays selected. Clearing first makes the
        // following check a real state change, so it reaches the tab listener set in initListener.
        if (intent.getIntExtra("fragemtId", 0) == 1) {
            mRgGroup.clearCheck();
            mRgGroup.check(R.id.rb_my);
        }
        //添加Fragment
        mFragments.add(new NewHomeFragment());
        mFragments.add(new AddressFragment());
        mFragments.add(new MyFragment());

        initBadgeView();
    }

    private void initBadgeView() {
        // The badge is attached to mMainBadgeview with a custom background and zero offset. It
        // starts at count 0, and the badge object is kept only in this local variable.
        QBadgeView badgeView = new QBadgeView(ApplicationLike.context);
        badgeView.bindTarget(mMainBadgeview);                //绑定展示对象
        badgeView.setBadgeBackground(getDrawable(R.drawable.badge_2x));//设置背景图
        badgeView.setGravityOffset(0, 0, true);            //设置偏移量
        badgeView.setBadgeNumber(0);
    }


    //Fragment的适配器
    public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance from mFragments at this position instead of creating a
            // new fragment.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void MessageEventBus(ChatMessageBean messageInfo) {
        Logger.e("好像没进来1");
    }

    /**
     * 点击系统退出键回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true and sent to exit(). Every other key falls
        // through to the default handling.
        boolean isFinish = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isFinish = true;
            exit();
        } else {
            isFinish = super.onKeyDown(keyCode, event);
        }
        return isFinish;
    }

    private void exit() {
        // Worked example: exitTime is 0 and the first press comes at 10000, so 10000 > 2000 shows
        // the toast and stores 10000. A press at 11500 gives 1500, which takes the exit path. A
        // press at 12500 instead gives 2500, which shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
            ShortToast.showShortToast("再点一次退出");
        } else {
            // commit writes the isBackground flag synchronously, so it is saved before finish()
            // and System.exit(0) end the process.
            ApplicationLike.getSharedPreferences().edit().putBoolean("isBackground", true).commit();
            finish();
            System.exit(0);
        }
    }
}
