/*
 * Shows a paged list of health tips under a banner header, with a toolbar that fades in as the
 * list scrolls. initData wires everything. It sets the toolbar to transparent and configures the
 * XRecyclerView for load-more only. It loads the banner into an inflated header, requests the
 * first page, and installs the load-more and scroll listeners. The first page's response creates
 * mTips, mPageSize and mAdapter. onLoadMore reads all three and appends to mTips, so it depends on
 * that first response having arrived. Tapped rows open WebActivity with the tip's fields.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.adapter.HomeHeathTipsRvAdapter;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.BannerBean;
import com.talsalin.android.app.domain.HeathTipsBean;
import com.talsalin.android.app.utils.ShortToast;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.util.List;

public class HomeHeathNewMore extends BaseActivity {

    @BindView(R.id.heath_more_xl)
    XRecyclerView mHeathMoreXl;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;

    /**
     * Sum of every vertical scroll delta in pixels since the screen opened; it drives the
     * toolbar's alpha.
     */
    private int offset;
    private HomeHeathTipsRvAdapter mAdapter;
    /**
     * The same list is shared by the adapter and the click listener; later pages are appended to
     * it in place.
     */
    private List<HeathTipsBean.TipsBean> mTips;
    private int mPageSize; // the first page's length: a shorter page is the last one

    @Override
    protected int getLayoutId() {
        return R.layout.heath_more;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // mutate gives this toolbar its own drawable state, so setting alpha 0 here does not
        // change other views that share the background.
        mItemToolbar.getBackground().mutate().setAlpha(0);
        mItemTitle.setText("");
        setSupportActionBar(mItemToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden; mItemTitle is shown instead once the toolbar becomes
        // opaque.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //返回按钮
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHeathMoreXl.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, which is why onRefresh below is empty; loading more when the end
        // of the list is reached stays on.
        mHeathMoreXl.setPullRefreshEnabled(false);
        mHeathMoreXl.setLoadingMoreEnabled(true);
        mHeathMoreXl.setLoadingMoreProgressStyle(22);

        // Inflated with the content root only for layout parameters and not attached (false),
        // since addHeaderView attaches it.
        final View header = LayoutInflater.from(this).inflate(R.layout.item_heath_more, (ViewGroup) findViewById(android.R.id.content), false);
        // Banner request with page=home and offset=0; the first banner's image goes into the
        // header's ImageView once the response arrives.
        RxNoHttpUtils.rxNohttpRequest().get().url(AngelConstants.PHONE_CLUSTER_HEALTH_TIPS)
                .addHttpsIsCertificate(getCer())
                .addParameter("page", "home")
                .addParameter("offset", 0)
                .builder(BannerBean.class, new OnIsRequestListener<BannerBean>() {
                    @Override
                    public void onNext(BannerBean response) {
                        if (response.errcode == 0) {
                            String topicImage = response.banners.get(0).topicImage;
                            Glide.with(ApplicationLike.context)
                                    .load(topicImage)
                                    .placeholder(R.drawable.placeholder_2x)
                                    .into((ImageView) header.findViewById(R.id.item_viewpager));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                })
                .requestRxNoHttp();

        // The header is added before the first page arrives, so it sits above the tip rows once
        // the adapter is set.
        mHeathMoreXl.addHeaderView(header);

        mHeathMoreXl.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The offset is the number of tips already loaded, so each page starts after the
                // last shown item; with 10 loaded, offset is 10.
                RxNoHttpUtils.rxNohttpRequest().get().url(AngelConstants.PHONE_CLUSTER_HEALTH_TIPS)
                        .addParameter("page", "cluster")
                        .addParameter("offset", mTips.size())
                        .builder(HeathTipsBean.class, new OnIsRequestListener<HeathTipsBean>() {

                            @Override
                            public void onNext(HeathTipsBean response) {

                                // With a first page of 10, a reply of 4 is appended and marks the
                                // end, so no further loads fire; a reply of 10 resets the footer
                                // for another load. An empty reply also ends paging.
                                if (response.tips.size() < mPageSize) {
                                    mTips.addAll(response.tips);
                                    mHeathMoreXl.setNoMore(true);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // loadMoreComplete clears the loading footer, which lets the
                                    // next scroll to the end trigger onLoadMore again.
                                    mHeathMoreXl.loadMoreComplete();
                                    mTips.addAll(response.tips);
                                    mAdapter.notifyDataSetChanged();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The footer is reset on failure, so scrolling to the end again
                                // retries the same offset.
                                ShortToast.showShortToast("请求失败");
                                mHeathMoreXl.loadMoreComplete();
                            }
                        })
                        .requestRxNoHttp();
            }
        });

        // First page at offset 0; REQUEST_NETWORK_FAILED_READ_CACHE tries the network first and
        // falls back to the response cached under the URL key.
        RxNoHttpUtils.rxNohttpRequest().get().url(AngelConstants.PHONE_CLUSTER_HEALTH_TIPS)
                .addParameter("page", "cluster")
                .addParameter("offset", 0)
                .addHttpsIsCertificate(getCer())
                .setCacheKey(AngelConstants.PHONE_CLUSTER_HEALTH_TIPS)
                .setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .builder(HeathTipsBean.class, new OnIsRequestListener<HeathTipsBean>() {

                    @Override
                    public void onNext(HeathTipsBean response) {
                        mTips = response.tips;
                        // The first page's length is the reference that later pages are compared
                        // with to detect the last page.
                        mPageSize = mTips.size();
                        mAdapter = new HomeHeathTipsRvAdapter(mTips);
                        mHeathMoreXl.setAdapter(mAdapter);
                        //设置条目的点击事件
                        mAdapter.setOnItemClickListener(new HomeHeathTipsRvAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view) {
                                // The adapter position counts both header rows, so the first tip
                                // is at position 2 and maps to mTips index 0.
                                int position = mHeathMoreXl.getChildAdapterPosition(view);
                                // XRecyclerView puts the refresh header and the added header before the items
                                int index = position - 2;
                                Intent intent = new Intent(ApplicationLike.context, WebActivity.class);
                                intent.putExtra("detailUrl", mTips.get(index).detailUrl);
                                intent.putExtra("title", mTips.get(index).title);
                                intent.putExtra("abstractX", mTips.get(index).abstractX);
                                intent.putExtra("id", mTips.get(index).id);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                    }
                })
                .requestRxNoHttp();


        // Fades the toolbar in over the first (500 − toolbar height) pixels of scroll. With a 150
        // px toolbar the span is 350, and an offset of 175 gives percent 0.5 and alpha 127. At 350
        // or more the toolbar is opaque and shows the title.
        mHeathMoreXl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the sum returns toward 0 as the list moves
                // back to the top.
                offset += dy;
                int height = 500 - mItemToolbar.getHeight();
                // At or above the top the toolbar is fully transparent and has no title.
                if (offset <= 0) {
                    mItemTitle.setText("");
                    mItemToolbar.getBackground().mutate().setAlpha(0);
                } else if (offset < height && offset > 0) {
                    float percent = (float) offset / height;
                    float alpha = (255 * percent);
                    mItemToolbar.getBackground().mutate().setAlpha((int) alpha);
                    mItemTitle.setText("");

                } else {
                    mItemToolbar.getBackground().mutate().setAlpha(255);
                    mItemTitle.setText("健康贴士");
                }

            }

        });


    }
}
