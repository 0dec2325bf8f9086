/*
 * Hosts a JavaScript-enabled WebView under a toolbar. initData sets up the toolbar and title, then
 * the WebView's settings and clients, registers bjhBridge under the name "bjhBridge", and only
 * then loads the URL. The chrome client drives the progress bar and, when no title was passed, the
 * title text. Back presses walk the page history before leaving the activity.
 */
package com.talsalin.android.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.JsBean;
import com.talsalin.android.app.ui.newchat.ui.RecyclerViewChatActivity;
import com.talsalin.android.app.utils.RequestCode;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.XPermissionUtils;
import com.google.gson.Gson;

/**
 * A server page ("url", absolute) under a title bar ("title"; without one, the page's own title).
 * The WebView carries the login cookie that AgentWebConfig.syncCookie set at login. The pages reach
 * the app through bjhBridge.
 */
public class AgentWebActivity extends BaseActivity {

    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_webview)
    WebView mItemWebview;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_web;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setSupportActionBar(mItemToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        StatusBarUtil.setHeightAndPadding(this, mItemToolbar);
        // Final so the chrome client can test it later; null means the page's own title fills the
        // bar.
        final String title = getIntent().getStringExtra("title");
        mItemTitle.setText(title);

        WebSettings settings = mItemWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        mItemWebview.setWebViewClient(new WebViewClient());
        mItemWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once loading reaches 100 and reappears when a new load reports
                // less.
                mPbProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                mPbProgress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    mItemTitle.setText(pageTitle);
                }
            }
        });
        // Registered before loadUrl so the first page already sees the bridge.
        mItemWebview.addJavascriptInterface(new bjhBridge(), "bjhBridge");
        mItemWebview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; the activity closes only from the first page.
        if (mItemWebview.canGoBack()) {
            mItemWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by the pages' JavaScript: the expert-team page hands an expert as the JSON of JsBean,
     * the health-file pages open the visit record and re-check screens.
     */
    class bjhBridge {
        @JavascriptInterface
        public void callMobile(String expert) {
            // WebView calls bridge methods on a background thread, so the JSON is parsed here and
            // the permission request is moved to the UI thread.
            final JsBean bean = new Gson().fromJson(expert, JsBean.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XPermissionUtils.requestPermissions(AgentWebActivity.this, RequestCode.PHONE, new String[]{Manifest.permission.CALL_PHONE}, new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call; a denied permission does nothing.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + bean.mobile));
                            startActivity(intent);
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void startChat(String expert) {
            JsBean bean = new Gson().fromJson(expert, JsBean.class);
            Intent intent = new Intent(ApplicationLike.context, RecyclerViewChatActivity.class);
            intent.putExtra("name", bean.name);
            // The id arrives as text and is parsed to an int, so a non-numeric id throws
            // NumberFormatException here.
            intent.putExtra("id", Integer.parseInt(bean.id));
            intent.putExtra("headimg", bean.img);
            startActivity(intent);
        }

        /**
         * imgUrl: the server path of the visit's picture data.
         */
        @JavascriptInterface
        public void visitingRecord(String imgUrl) {
            // The path is passed on unchanged.
            Intent intent = new Intent(ApplicationLike.context, VisitingRecordActivity.class);
            intent.putExtra("imgUrl", imgUrl);
            startActivity(intent);
        }

        /**
         * id: the re-check whose results are shown.
         */
        @JavascriptInterface
        public void recheckResult(String id) {
            Intent intent = new Intent(ApplicationLike.context, HealthCheckupResultsActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }
}
