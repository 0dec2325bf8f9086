/*
 * Shows the full examination result as swipeable tabs, one per entry of the "DetailBean" extra
 * list. Each entry becomes a Tab_fragment whose arguments carry the entry's url under "url". The
 * pager adapter serves these fragments in list order and titles each tab with the matching entry
 * name. The TabLayout is then tied to the ViewPager so tabs and pages stay in step.
 */
package com.talsalin.android.app.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.base.BaseFragment;
import com.talsalin.android.app.domain.ExaminationResultsBean;
import com.talsalin.android.app.fragment.Tab_fragment;
import com.talsalin.android.app.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HeathResultsActivity extends BaseActivity {

    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;
    @BindView(R.id.host_tab)
    TabLayout mHostTab;
    @BindView(R.id.host_viewpager)
    ViewPager mHostViewpager;
    /**
     * One fragment per detail entry, at the same index as that entry, which getPageTitle relies
     * on.
     */
    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heath_results;

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The extra must be present, since the loop below reads its size directly.
        List<ExaminationResultsBean.DetailBean> detailBeen = (List<ExaminationResultsBean.DetailBean>) getIntent().getSerializableExtra("DetailBean");
        setSupportActionBar(mItemToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mItemToolbar.setNavigationIcon(R.drawable.back_icon_2x);
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mItemTitle.setText("完整体检结果");
        StatusBarUtil.setHeightAndPadding(this, mItemToolbar);
        // An empty list produces no fragments, and so no pages and no tabs.
        for (int i = 0; i < detailBeen.size(); i++) {
            BaseFragment fragment = new Tab_fragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", detailBeen.get(i).url);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The title is read from the same index as the fragment, so both lists must keep
                // the same length and order.
                return detailBeen.get(position).name;
            }
        };
        mHostViewpager.setAdapter(adapter);
        // This comes after setAdapter, so the tabs are built from the adapter's page titles
        // straight away.
        mHostTab.setupWithViewPager(mHostViewpager);
    }
}
