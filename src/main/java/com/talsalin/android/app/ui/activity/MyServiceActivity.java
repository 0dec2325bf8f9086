/*
 * Shows the service card page in a WebView under a transparent toolbar, with a progress bar.
 * initData loads SERVER_URL + "/page/servcard?id=" using the "ServiceId" preference. It also
 * exposes a bjhBridge object to the page's JavaScript under that same name. The page can call
 * callMobile, which requests the call-phone permission and then opens the dialer with the
 * "ServiceMobile" number. It can also call startChat, which opens RecyclerViewChatActivity with
 * the stored service name and id.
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
import android.widget.ProgressBar;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.ui.newchat.ui.RecyclerViewChatActivity;
import com.talsalin.android.app.utils.RequestCode;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.XPermissionUtils;
import com.yanzhenjie.nohttp.tools.NetUtil;

/**
 * 服务卡
 */
public class MyServiceActivity extends BaseActivity {

    @BindView(R.id.item_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.item_webview)
    WebView mItemWebview;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.item_web;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // mutate gives this toolbar its own background state, so setting alpha to 0 does not
        // change other views that share the drawable.
        mToolbar.getBackground().mutate().setAlpha(0);
        setSupportActionBar(mToolbar);
        // Shows the up arrow, and the navigation listener below makes it act as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyServiceActivity.this.onBackPressed();
            }
        });
        StatusBarUtil.setPaddingSmart(this, mToolbar);
        WebSettings webSettings = mItemWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Defaults to 0 when no card id is stored, which then goes into the URL as id=0.
        int serviceId = ApplicationLike.getSharedPreferences().getInt("ServiceId",0);//获取服务卡id
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webCache";
        webSettings.setAppCachePath(cacheDirPath);
        mItemWebview.addJavascriptInterface(new bjhBridge(), "bjhBridge");
        mItemWebview.setWebChromeClient(new WebChromeClient() {
        });
        // Copies each progress value the WebView reports into the bar, from 0 to 100.
        mItemWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbProgress.setProgress(newProgress);
            }
        });

        // Online, pages follow the normal cache rules. Offline, cached copies are used even when
        // stale, and the network is tried only when no copy exists.
        if (NetUtil.isNetworkAvailable()) {
            mItemWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mItemWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // With serviceId 7, this loads SERVER_URL + "/page/servcard?id=7".
        mItemWebview.loadUrl(AngelConstants.SERVER_URL + "/page/servcard?id="+serviceId);
    }

    class bjhBridge {
        @JavascriptInterface
        public void callMobile() {//拨打服务卡电话
            XPermissionUtils.requestPermissions(MyServiceActivity.this, RequestCode.PHONE, new String[]{Manifest.permission.CALL_PHONE}, new XPermissionUtils.OnPermissionListener() {

                @Override
                public void onPermissionGranted() {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. The number is read when the permission is granted, and an empty
                    // preference gives "tel:".
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    String serviceMobile = ApplicationLike.getSharedPreferences().getString("ServiceMobile", "");//获取服务卡电话
                    intent.setData(Uri.parse("tel:" + serviceMobile));
                    startActivity(intent);
                }

                @Override
                public void onPermissionDenied() {

                }
            });
        }

        @JavascriptInterface
        public void startChat() {//跳转聊天
            // Reads the preferences on each call, so the chat opens for whatever card is stored at
            // that moment.
            String serviceName = ApplicationLike.getSharedPreferences().getString("ServiceName", "");//获取服务卡名称
            int serviceId = ApplicationLike.getSharedPreferences().getInt("ServiceId", 0);//获取服务卡id
            Intent intent = new Intent(ApplicationLike.context, RecyclerViewChatActivity.class);
            intent.putExtra("name", serviceName);
            intent.putExtra("id", serviceId);
            startActivity(intent);
        }
    }
}
