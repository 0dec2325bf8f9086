/*
 * Shows one checkup's results as tabs, one tab for each report the server returns. The checkup id
 * comes from the "id" extra and is appended to the recheck path for a GET that bypasses the cache.
 * In onNext each report becomes a Tab_fragment whose arguments carry the report's url under "url",
 * and the report names become the tab titles. The toolbar and title are set up after the request
 * is issued, and the tabs appear only once onNext runs.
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

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.base.BaseFragment;
import com.talsalin.android.app.domain.CheckupBean;
import com.talsalin.android.app.fragment.Tab_fragment;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.util.ArrayList;
import java.util.List;

public class HealthCheckupResultsActivity extends BaseActivity {


    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;
    @BindView(R.id.host_tab)
    TabLayout mHostTab;
    @BindView(R.id.host_viewpager)
    ViewPager mHostViewpager;
    /**
     * The id is appended at request time; for example, id 42 gives SERVER_URL +
     * "/health/recheck-result-url?id=42".
     */
    private String url = "/health/recheck-result-url?id=";
    /**
     * Filled in the order of bean.reps, so fragment i belongs with tab title i.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heath_results;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // If the extra is missing, the id becomes the text "null" in the URL.
        String id = getIntent().getStringExtra("id");
        StatusBarUtil.setHeightAndPadding(this, mItemToolbar);
        RxNoHttpUtils.
                rxNohttpRequest().
                get().
                url(AngelConstants.SERVER_URL + url + id).
                setCacheKey(AngelConstants.SERVER_URL + url + id).
                setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK).
                builder(CheckupBean.class, new OnIsRequestListener<CheckupBean>() {
                    @Override
                    public void onNext(CheckupBean bean) {
                        // An empty reps list gives an adapter with zero pages and no tabs.
                        for (int i = 0; i < bean.reps.size(); i++) {
                            BaseFragment baseFragment = new Tab_fragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", bean.reps.get(i).url);
                            baseFragment.setArguments(bundle);
                            mFragments.add(baseFragment);
                        }

                        // FragmentPagerAdapter keeps the fragments it creates in the fragment
                        // manager and asks getItem only for positions it has not built yet.
                        // getPageTitle reads bean.reps, which has the same size as mFragments
                        // because both were filled in one loop.
                        mHostViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                                return bean.reps.get(position).name;
                            }
                        });
                        // setupWithViewPager builds the tabs from the adapter's count and titles,
                        // so it must come after setAdapter.
                        mHostTab.setupWithViewPager(mHostViewpager);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ShortToast.showShortToast("请求失败");
                    }
                }).requestRxNoHttp();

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
        mItemTitle.setText("体检结果");
    }


}
