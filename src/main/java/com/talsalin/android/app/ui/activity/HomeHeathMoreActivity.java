/*
 * Shows a health-tips screen with a collapsing header image and a vertical list of tips, both
 * filled from the same tips URL. initListener sends two independent GET requests. The "home"
 * request loads the first banner's image into the header. The "cluster" request builds a
 * HomeHeathTipsRvAdapter from the returned tips and opens WebActivity for a tapped row. initData
 * sets up the collapsing title and the up button, and builds mAdapter with one registered view
 * type.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.adapter.HomeHeathTipsRvAdapter;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.base.BaseHeaderAdapter;
import com.talsalin.android.app.domain.BannerBean;
import com.talsalin.android.app.domain.HeathTipsBean;
import com.talsalin.android.app.domain.PinnedHeaderEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.util.ArrayList;
import java.util.List;

public class HomeHeathMoreActivity extends BaseActivity {

    /**
     * Target of the banner image from the "home" request; it sits inside the collapsing toolbar
     * layout.
     */
    @BindView(R.id.item_viewpager)
    ImageView mItemViewpager;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    private BaseHeaderAdapter<PinnedHeaderEntity<String>> mAdapter;

    @Override
    protected int getLayoutId() {
        // This layout must contain the four ids bound above, or binding fails before any method
        // here runs.
        return R.layout.item_home_heath_more;
    }

    @Override
    protected void initListener() {
        // Vertical and not reversed, so row order matches the order of the tips list.
        LinearLayoutManager manager = new LinearLayoutManager(ApplicationLike.context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        // Banner request with page=home and offset=0; only the first banner's topicImage is used.
        RxNoHttpUtils.rxNohttpRequest().get().url(AngelConstants.PHONE_CLUSTER_HEALTH_TIPS)
                .addHttpsIsCertificate(getCer())
                .addParameter("page", "home")
                .addParameter("offset", 0)
                .builder(BannerBean.class, new OnIsRequestListener<BannerBean>() {
                    @Override
                    public void onNext(BannerBean response) {
                        // Only errcode 0 loads an image, and the banners list must then hold at
                        // least one entry for get(0). Any other code leaves the view as it is.
                        if (response.errcode == 0) {
                            String topicImage = response.banners.get(0).topicImage;
                            // DiskCacheStrategy.RESULT keeps the decoded, resized image on disk,
                            // and the placeholder is drawn until the download finishes.
                            Glide.with(ApplicationLike.context)
                                    .load(topicImage)
                                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                    .placeholder(R.drawable.placeholder_2x)
                                    .into(mItemViewpager);
                        }
                    }

                    // Errors are dropped, so a failed banner request only leaves the header
                    // without a loaded image.
                    @Override
                    public void onError(Throwable e) {

                    }
                }).requestRxNoHttp();

        // Tips request with page=cluster and offset=1, cached under the URL as its key;
        // NONE_CACHE_REQUEST_NETWORK fetches from the network without reading the cache.
        RxNoHttpUtils.rxNohttpRequest().get().url(AngelConstants.PHONE_CLUSTER_HEALTH_TIPS)
                .addParameter("page", "cluster")
                .addParameter("offset", 1)
                .addHttpsIsCertificate(getCer())
                .setCacheKey(AngelConstants.PHONE_CLUSTER_HEALTH_TIPS)
                .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                .builder(HeathTipsBean.class, new OnIsRequestListener<HeathTipsBean>() {

                    @Override
                    public void onNext(HeathTipsBean response) {
                        // The list is final so the click listener indexes the same list the
                        // adapter displays.
                        final List<HeathTipsBean.TipsBean> tips = response.tips;
                        final HomeHeathTipsRvAdapter adapter = new HomeHeathTipsRvAdapter(tips);
                        mRecyclerView.setAdapter(adapter);
                        //设置条目的点击事件
                        adapter.setOnItemClickListener(new HomeHeathTipsRvAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view) {
                                // This RecyclerView has no header rows, so the adapter position is
                                // the index into tips; tapping the third row gives 2, which reads
                                // tips.get(2).
                                int i = mRecyclerView.getChildAdapterPosition(view);
                                Intent intent = new Intent(ApplicationLike.context, WebActivity.class);
                                intent.putExtra("detailUrl", tips.get(i).detailUrl);
                                intent.putExtra("title", tips.get(i).title);
                                intent.putExtra("abstractX", tips.get(i).abstractX);
                                intent.putExtra("id", tips.get(i).id);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, and the list stays without an adapter.
                        Logger.e(e);
                    }
                })
                .requestRxNoHttp();

    }

    @Override
    protected void initData() {
        // The expanded title is transparent, so the header image shows alone until the layout
        // collapses; the title then appears in black.
        mCollapsingToolbarLayout.setTitle("健康贴士");
        mCollapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));

        // Must come before getSupportActionBar, so that the bar returned on the next line is this
        // toolbar.
        setSupportActionBar(mItemToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow enabled above is the toolbar's navigation icon; tapping it acts like the
        // back key.
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        List<PinnedHeaderEntity<String>> data = new ArrayList<PinnedHeaderEntity<String>>();
        // View type 2 maps to the tip item layout, and convert binds nothing for it.
        mAdapter = new BaseHeaderAdapter<PinnedHeaderEntity<String>>(data) {
            @Override
            protected void addItemTypes() {
                addItemType(2, R.layout.item_heath_tips_item);

            }

            @Override
            protected void convert(BaseViewHolder helper, PinnedHeaderEntity<String> item) {
                switch (helper.getItemViewType()) {
                    case 2:


                        break;
                }
            }
        };

    }
}
