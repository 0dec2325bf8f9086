/*
 * Loads one health-check result from the server and shows it as an overall star rating, a radar
 * chart of sub-scores and an HTML summary in a WebView. The relative path arrives as the
 * "ArchivesUrl" extra and is appended to AngelConstants.SERVER_URL for a GET that bypasses the
 * cache. Only a response with errcode 0 fills the chart and loads the summary. It also wires the
 * two buttons, which pass the response's detail and pictures on to HeathResultsActivity and
 * HeathPicturesActivity. Until such a response arrives, the buttons have no listeners.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ExaminationResultsBean;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.views.StarRatingView;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rorbin.q.radarview.RadarData;
import rorbin.q.radarview.RadarView;

public class ExaminationResultsActivity extends BaseActivity {


    @BindView(R.id.results_star_rating)
    StarRatingView mResultsStarRating;
    @BindView(R.id.results_spider)
    RadarView mResultsSpider;
    @BindView(R.id.results_button)
    Button mResultsButton;
    @BindView(R.id.pic_button)
    Button mPicButton;
    @BindView(R.id.results_webview)
    WebView mResultsWebview;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;
    @BindView(R.id.results_nestedscrollview)
    NestedScrollView mResultsNestedscrollview;
    /**
     * vertexText and values run in parallel: index i of each holds the label and the value for the
     * same chart axis, in the order the sub-scores arrive.
     */
    List<String> vertexText = new ArrayList<>();
    List<Float> values = new ArrayList<>();
    /**
     * Fill colours for the chart's layers, handed to the RadarView before any data.
     */
    List<Integer> layerColor = new ArrayList<>();
    private int offset;

    @Override
    protected int getLayoutId() {
        return R.layout.address_examination_results;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // If the extra is missing, string concatenation turns null into the text "null" at the end
        // of the URL.
        String archivesUrl = getIntent().getStringExtra("ArchivesUrl");
        WebSettings webSettings = mResultsWebview.getSettings();
        // JavaScript is enabled so the summary page loaded into this WebView can run its scripts.
        webSettings.setJavaScriptEnabled(true);
        // mutate gives this toolbar its own copy of the background drawable, so alpha 255 (fully
        // opaque) does not change other views that share the drawable.
        mItemToolbar.getBackground().mutate().setAlpha(255);
        mItemTitle.setText("体检结果分析");
        setSupportActionBar(mItemToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // NONE_CACHE_REQUEST_NETWORK skips the cache and goes to the network, and the cache key is
        // the same full URL. The certificate returned by getCer is attached for HTTPS. The reply
        // is parsed into ExaminationResultsBean before onNext receives it.
        RxNoHttpUtils.
                rxNohttpRequest().
                get().
                url(AngelConstants.SERVER_URL + archivesUrl).
                setCacheKey(AngelConstants.SERVER_URL + archivesUrl).
                setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK).
                addHttpsIsCertificate(getCer()).
                builder(ExaminationResultsBean.class, new OnIsRequestListener<ExaminationResultsBean>() {
                    @Override
                    public void onNext(ExaminationResultsBean response) {
                        // A non-zero errcode leaves the screen as it is, shows no message and
                        // leaves the buttons unwired.
                        if (response.errcode == 0) {
                            mResultsStarRating.setRate(response.score);
                            List<ExaminationResultsBean.SubscoreBean> subscore = response.subscore;
                            for (ExaminationResultsBean.SubscoreBean bean : subscore) {
                                vertexText.add(bean.name);
                                // For example, sub-scores A=80 and B=60 give vertexText [A, B] and
                                // values [80.0, 60.0], so axis A plots 80.
                                values.add(Float.valueOf(bean.val));
                            }
                            int color4 = getResources().getColor(R.color.bg_4);
                            int color3 = getResources().getColor(R.color.bg_3);
                            int color2 = getResources().getColor(R.color.bg_2);
                            int color1 = getResources().getColor(R.color.bg_1);
                            // Collections.addAll appends in argument order, giving layerColor
                            // [bg_4, bg_3, bg_2, bg_1].
                            Collections.addAll(layerColor, color4, color3, color2, color1);

                            mResultsSpider.setLayerColor(layerColor);
                            mResultsSpider.setVertexText(vertexText);
                            // The RadarData takes one value per label in vertexText, so the two
                            // lists must have the same length.
                            RadarData radarData = new RadarData(values);

                            mResultsSpider.addData(radarData);
                            // abstractX.url is a server-relative path, joined to SERVER_URL the
                            // same way as the request URL.
                            String url = AngelConstants.SERVER_URL + response.abstractX.url;
                            mResultsWebview.loadUrl(url);
                            mResultsButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ApplicationLike.context, HeathResultsActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The cast needs the runtime type of detail to be
                                    // Serializable, or a ClassCastException is thrown on click.
                                    // The list goes in under "DetailBean" twice, once through the
                                    // Bundle and once directly, and the second put replaces the
                                    // first with the same value.
                                    bundle.putSerializable("DetailBean", (Serializable) response.detail);
                                    intent.putExtras(bundle);
                                    intent.putExtra("DetailBean", (Serializable) response.detail);
                                    startActivity(intent);
                                }
                            });
                            mPicButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent(ApplicationLike.context, HeathPicturesActivity.class);
                                    // The same Serializable rule holds for pictures, which is
                                    // passed under "PicturesBean".
                                    it.putExtra("PicturesBean",(Serializable) response.pictures);
                                    startActivity(it);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ShortToast.showShortToast("请求失败");
                    }
                }).requestRxNoHttp();

    }

}
