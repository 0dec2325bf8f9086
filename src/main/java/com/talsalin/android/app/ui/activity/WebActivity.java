/*
 * Shows an article page, built from SERVER_URL plus the "detailUrl" extra, in a WebView under a
 * toolbar that fades in as the NestedScrollView scrolls. On start, the activity fetches the
 * favourites list and looks for an entry whose artId equals the "id" extra; a match sets flag and
 * mFavId. The love button sends an add or a delete request depending on flag, and each successful
 * response updates flag, mFavId and the icon. The scroll listener and the delete handler use flag
 * and imageFlag to choose between the see-through and opaque icon sets. The share button opens a
 * share dialog with the page's URL, title and abstract.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.domain.FavBean;
import com.talsalin.android.app.domain.Favid;
import com.talsalin.android.app.fragment.ShareDialogFragment;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.tools.NetUtil;

import java.util.List;

public class WebActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mDetailUrl;
    private TextView item_tv;
    private Toolbar mToolbar;
    private ImageButton item_love;
    private ImageButton item_share;
    /**
     * The "id" extra, or 0 if it is absent; it is sent when adding a favourite and compared with
     * each favourite's artId.
     */
    private int mId;
    private String mAbstractX;
    private String mTitle;
    /** The current scroll position; it drives the fade alpha. */
    private int offset;
    private boolean imageFlag = false;//true说明TitlBar滑动到最顶上、false说明即没滑动到最顶
    private int flag;//0说明收藏栏未被收藏、1说明收藏栏收藏
    /**
     * Set only by a matching favourite or by a successful add, which are also the only places flag
     * becomes 1. The delete branch therefore runs only once this has a value.
     */
    private String mFavId;//收藏Id
    private NestedScrollView nsv;

    @Override
    protected int getLayoutId() {
        return R.layout.item_webview;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        item_love = (ImageButton) findViewById(R.id.item_love);
        item_share = (ImageButton) findViewById(R.id.item_share);
        item_tv = (TextView) findViewById(R.id.item_tv);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_behavior);
        mWebView = ((WebView) findViewById(R.id.webview));
        mProgressBar = ((ProgressBar) findViewById(R.id.web_progressBar));
        //添加适配
        StatusBarUtil.setHeightAndPadding(this, mToolbar);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The chrome client shows the progress bar and advances it; the web client hides it when
        // the page finishes.
        mWebView.setWebChromeClient(new MyWebChrome());
        mWebView.setWebViewClient(new MyWebClient());

        Intent intent = getIntent();
        mDetailUrl = intent.getStringExtra("detailUrl");
        mId = intent.getIntExtra("id", 0);
        mAbstractX = intent.getStringExtra("abstractX");
        mTitle = intent.getStringExtra("title");
        //有网络时正常加载，无网络时优先使用缓存
        if (NetUtil.isNetworkAvailable()) {
            // While online, LOAD_DEFAULT follows normal HTTP caching. Offline,
            // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setDomStorageEnabled(true);
        //WebView能够使用Database Storage API
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // The app cache is kept under the app's internal files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webCache";
        webSettings.setAppCachePath(cacheDirPath);
        mWebView.loadUrl(AngelConstants.SERVER_URL + mDetailUrl);
        // mutate() gives this toolbar its own background state, so changing the alpha does not
        // affect other users of the same drawable. The toolbar starts fully transparent to match
        // scroll position 0.
        mToolbar.getBackground().mutate().setAlpha(0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Reads the favourites list to set the initial love state; this request shows no dialog.
        RxNoHttpUtils.rxNohttpRequest()
                .get()
                .addHttpsIsCertificate(getCer())
                .addHttpsIsCertificate(getCer())
                .url(AngelConstants.PHONE_FAVS)
                .builder(FavBean.class, new OnIsRequestListener<FavBean>() {
                    @Override
                    public void onNext(FavBean response) {

                        if (response.errcode == 0) {
                            List<FavBean.FavsBean> favs = response.favs;
                            boolean love = false;
                            // The first favourite whose artId matches wins, and the break stops
                            // the search. If nothing matches, flag keeps its initial 0.
                            for (FavBean.FavsBean fav : favs) {
                                if (Integer.valueOf(fav.artId) == mId) {
                                    mFavId = fav.id;
                                    love = true;
                                    flag = 1;
                                    break;
                                }
                            }
                            // Reached only when errcode is 0; any other errcode leaves the icon
                            // unchanged.
                            if (love == true) {
                                item_love.setImageDrawable(getDrawable(R.drawable.icon_collect_press_2x));
                            } else {
                                item_love.setImageDrawable(getDrawable(R.drawable.love_no_2x));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ShortToast.showShortToast("请求失败");
                    }
                })
                .requestRxNoHttp();
        item_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 0 adds the article as a favourite by mId. Otherwise the favourite is
                // deleted by the mFavId that was obtained earlier.
                if (flag == 0) {
                    RxNoHttpUtils.rxNohttpRequest()
                            .post()
                            .url(AngelConstants.PHONE_ADD_FAVS)
                            .addParameter("type", "article")
                            .addParameter("id", mId)
                            .setDialogGetListener(new DialogGetListener() {
                                @Override
                                public Dialog getDialog() {
                                    return WeiboDialogUtils.createLoadingDialog(WebActivity.this, "加载中...");
                                }
                            })
                            .addHttpsIsCertificate(getCer())
                            .builder(Favid.class, new OnIsRequestListener<Favid>() {
                                @Override
                                public void onNext(Favid response) {
                                    // A nonzero errcode changes nothing and shows no message; only
                                    // onError shows a toast.
                                    if (response.errcode == 0) {
                                        mFavId = response.favId;
                                        ShortToast.showShortToast("收藏成功");
                                        flag = 1;
                                        item_love.setImageDrawable(getDrawable(R.drawable.icon_collect_press_2x));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ShortToast.showShortToast("请求失败");
                                }
                            })
                            .requestRxNoHttp();
                } else {
                    RxNoHttpUtils.rxNohttpRequest()
                            .post()
                            .url(AngelConstants.PHONE_DEL_FAVS)
                            .addParameter("ids", mFavId)
                            .addHttpsIsCertificate(getCer())
                            .setDialogGetListener(new DialogGetListener() {
                                @Override
                                public Dialog getDialog() {
                                    return WeiboDialogUtils.createLoadingDialog(WebActivity.this, "加载中...");
                                }
                            })
                            .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                                @Override
                                public void onNext(ErrcodeBean response) {
                                    if (response.errcode == 0) {
                                        ShortToast.showShortToast("取消收藏成功");
                                        flag = 0;
                                        // The unfavourited icon follows the toolbar state: love_no
                                        // while the toolbar is see-through, love_normal while it
                                        // is opaque.
                                        if (!imageFlag) {
                                            item_love.setImageDrawable(getDrawable(R.drawable.love_no_2x));
                                        } else {
                                            item_love.setImageDrawable(getDrawable(R.drawable.love_normal_2x));
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ShortToast.showShortToast("请求失败");
                                }
                            })
                            .requestRxNoHttp();
                }
            }
        });
        //点击分享
        item_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(mDetailUrl, mTitle, mAbstractX);
                shareDialogFragment.show(getSupportFragmentManager(), "shareDialogFragment");
            }
        });
        nsv = (NestedScrollView) findViewById(R.id.nsv);
        // Maps the scroll position onto toolbar alpha, title text and icon choice, and records in
        // imageFlag whether the opaque state is active.
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int start = 0;
                // The fade spans 500 minus the toolbar height; for example, a 150 px toolbar gives
                // end 350. If the toolbar is 500 px or taller, end is 0 or less, so the middle
                // branch can never run and any positive scroll goes straight to opaque.
                int end = 500 - mToolbar.getHeight();
                offset = scrollY;
                if (scrollY <= start) {
                    //滑动到最顶端显示透明
                    item_share.setImageDrawable(getDrawable(R.drawable.share_normal_2x));
                    item_tv.setText("");
                    mToolbar.getBackground().mutate().setAlpha(0);
                    imageFlag = false;
                } else if (scrollY > start && scrollY < end) {
                    //滑动到中间渐变
                    float percent = (float) (offset - start) / end;
                    int mTitleBarAlpha = Math.round(255 * percent);
                    mToolbar.getBackground().mutate().setAlpha(mTitleBarAlpha);
                    if (flag == 1) {
                        item_love.setImageDrawable(getDrawable(R.drawable.icon_collect_press_2x));
                    } else {
                        item_love.setImageDrawable(getDrawable(R.drawable.love_no_2x));
                    }
                    item_share.setImageDrawable(getDrawable(R.drawable.share_normal_2x));
                    item_tv.setText("");
                    imageFlag = false;
                } else if (scrollY >= end) {
                    //滑动超过渐变范围后不透明
                    item_share.setImageDrawable(getDrawable(R.drawable.share_2x));
                    if (flag == 1) {
                        item_love.setImageDrawable(getDrawable(R.drawable.icon_collect_press_2x));
                    } else {
                        item_love.setImageDrawable(getDrawable(R.drawable.love_normal_2x));
                    }
                    imageFlag = true;
                    mToolbar.getBackground().mutate().setAlpha(255);
                    item_tv.setText(mTitle);
                }
            }
        });
    }

    private class MyWebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Called on every progress change, including 100, so hiding the bar is left to
            // onPageFinished.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
