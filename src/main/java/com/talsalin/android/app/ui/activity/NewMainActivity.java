/*
 * Hosts the three main pages, home, address book and my page, in a ViewPager under a bottom tab
 * bar. initData builds the tab entries and the fragments in the same index order, so tab i, page i
 * and title i match. Two listeners keep the tab bar and the pager in step in both directions. The
 * back key is taken over, so a single press only warns, and a second press within two seconds
 * marks the app as in the background and ends the process.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.base.BaseFragment;
import com.talsalin.android.app.domain.TabEntity;
import com.talsalin.android.app.fragment.AddressFragment;
import com.talsalin.android.app.fragment.MyFragment;
import com.talsalin.android.app.fragment.NewHomeFragment;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.views.NoScrollViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.bottom_bar)
    CommonTabLayout mBottomBar;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    //底部数据初始化
    private String[] mTitles = {"首页", "通讯录", "我的"};
    private int[] mIconUnselectIds = {R.drawable.home_page_2x, R.drawable.address_2x, R.drawable.my_2x};
    private int[] mIconSelectIds = {R.drawable.home_page_select_2x, R.drawable.address_select_2x, R.drawable.my_select_2x};
    /**
     * Filled in initData from the three arrays above; TabEntity takes the selected icon before the
     * unselected one.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private List<BaseFragment> mFragments = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_main;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        mFragments.add(new NewHomeFragment());
        mFragments.add(new AddressFragment());
        mFragments.add(new MyFragment());

        //主界面viewpager总适配器
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance created in initData for each position; with three
                // fragments, getCount gives 3, matching the three tabs.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        //底部菜单栏
        mBottomBar.setTabData(mTabEntities);
        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without the sliding animation, so a tab tap jumps
                // straight to its page.
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //viewpager滑动监听，同步底部菜单栏的状态
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step whenever the pager's page changes by a route
                // other than a tab tap.
                mBottomBar.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //默认显示首页
        mViewPager.setCurrentItem(0);

    }


    /**
     * Maps the three navigation menu ids to pages 0, 1 and 2; an unknown id changes no page but is
     * still marked checked and reported as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.navigation_address:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.navigation_my:
                mViewPager.setCurrentItem(2, false);
                break;
        }
        item.setChecked(true);
        return true;
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning true consumes the back key, so the default handling, which would finish
            // the activity on the first press, never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //再按一次退出，并退出app
    private void exit() {
        // The first press always passes this test, since exitTime starts at 0. A second press
        // within 2000 ms exits; after that the window starts over.
        if (System.currentTimeMillis() - exitTime > 2000) {
            exitTime = System.currentTimeMillis();
            ShortToast.showShortToast("再点一次退出");
        } else {
            //标记应用在后台
            ApplicationLike.getSharedPreferences().edit().putBoolean("isBackground",true).commit();
            // The isBackground flag was just stored with commit, which writes synchronously, so it
            // is saved before System.exit ends the process.
            finish();
            System.exit(0);
        }
    }
}
