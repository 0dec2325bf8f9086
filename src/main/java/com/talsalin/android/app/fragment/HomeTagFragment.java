/*
 * Lists one health channel's articles. initView inflates and binds the layout. initData reads the
 * channel id from the arguments and requests that channel's tips; on a successful reply it
 * installs an adapter whose taps open the article in WebActivity. The "more" link opens the full
 * tips screen. Both steps run again whenever the page's view is re-created, so each new
 * RecyclerView gets its own layout manager, divider and request.
 */
package com.talsalin.android.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.adapter.HomeHeathTipsRvAdapter;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseFragment;
import com.talsalin.android.app.domain.HeathTipsBean;
import com.talsalin.android.app.ui.activity.HomeHeathNewMore;
import com.talsalin.android.app.ui.activity.WebActivity;
import com.talsalin.android.app.views.RecycleViewDivider;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.util.List;

/**
 * One home channel page (argument "id" = the channel id): the channel's articles, and a link to
 * the full tips list.
 */
public class HomeTagFragment extends BaseFragment {

    @BindView(R.id.home_tag_rv)
    RecyclerView mHomeTagRv;
    @BindView(R.id.home_tag_more)
    TextView mHomeTagMore;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_home_tag, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The fragment needs arguments with an "id"; without arguments this call fails.
        String id = getArguments().getString("id");
        mHomeTagRv.setLayoutManager(new LinearLayoutManager(mActivity));
        // The page scrolls as a whole, so the home header can collapse.
        mHomeTagRv.setNestedScrollingEnabled(false);
        mHomeTagRv.addItemDecoration(new RecycleViewDivider(ApplicationLike.context, LinearLayoutManager.VERTICAL, 1, Color.parseColor("#e5e5e5")));
        // The cache key appends the id, so each channel gets its own cache entry: id "3" caches
        // under the channel URL plus "?id=3".
        RxNoHttpUtils.rxNohttpRequest()
                .get()
                .url(AngelConstants.PHONE_HEALTH_HOME_CHANNEL)
                .addParameter("id", id)
                .setCacheKey(AngelConstants.PHONE_HEALTH_HOME_CHANNEL + "?id=" + id)
                .setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .builder(HeathTipsBean.class, new OnIsRequestListener<HeathTipsBean>() {
                    @Override
                    public void onNext(HeathTipsBean response) {
                        // Only errcode 0 counts as success; any other code installs no adapter, so
                        // the list stays empty.
                        if (response.errcode == 0) {
                            final List<HeathTipsBean.TipsBean> tips = response.tips;
                            HomeHeathTipsRvAdapter adapter = new HomeHeathTipsRvAdapter(tips);
                            adapter.setOnItemClickListener(new HomeHeathTipsRvAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view) {
                                    // The adapter passes only the tapped view, so its index is
                                    // recovered from the RecyclerView. tips is the list the
                                    // adapter shows, so the indices match.
                                    int i = mHomeTagRv.getChildAdapterPosition(view);
                                    // WebActivity receives the article's URL, title, abstract and
                                    // id as extras.
                                    Intent intent = new Intent(mActivity, WebActivity.class);
                                    intent.putExtra("detailUrl", tips.get(i).detailUrl);
                                    intent.putExtra("title", tips.get(i).title);
                                    intent.putExtra("abstractX", tips.get(i).abstractX);
                                    intent.putExtra("id", tips.get(i).id);
                                    mActivity.startActivity(intent);
                                }
                            });
                            mHomeTagRv.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).requestRxNoHttp();

        mHomeTagMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.startActivity(new Intent(mActivity, HomeHeathNewMore.class));
            }
        });
    }
}
