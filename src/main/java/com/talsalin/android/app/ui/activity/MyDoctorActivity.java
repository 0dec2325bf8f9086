/*
 * Shows the doctor card page in a WebView and exposes a JavaScript bridge, so the page can trigger
 * native actions. initData sets up a transparent toolbar with back navigation and picks the web
 * cache mode by network state. It then enables DOM, database and app-cache storage, registers the
 * bridge, and loads the card for the stored DoctorId. The bridge methods read the doctor's mobile,
 * name and id from the same preferences to open the dialer or the chat screen.
 */
package com.talsalin.android.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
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

public class MyDoctorActivity extends BaseActivity {


    @BindView(R.id.item_webview)
    WebView mItemWebview;
    @BindView(R.id.item_toolbar)
    Toolbar mToolbar;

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
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // mutate gives this toolbar its own copy of the background drawable. Setting alpha to 0
        // then leaves other views that share that drawable unchanged.
        mToolbar.getBackground().mutate().setAlpha(0);
        StatusBarUtil.setPaddingSmart(this, mToolbar);

        WebSettings settings = mItemWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // A missing DoctorId defaults to 0, and that value is still put into the page URL.
        int doctorId = ApplicationLike.getSharedPreferences().getInt("DoctorId", 0);
        // 有网络时正常加载，无网络时优先使用缓存
        if (NetUtil.isNetworkAvailable()) {
            // Online, LOAD_DEFAULT follows normal HTTP cache rules. Offline,
            // LOAD_CACHE_ELSE_NETWORK serves cached pages even when they are stale.
            mItemWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mItemWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        //缓存目录
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webCache";
        settings.setAppCachePath(cacheDirPath);
        // The bridge is added before loadUrl so the page sees window.bjhBridge. Only methods
        // annotated with JavascriptInterface can be called from the page.
        mItemWebview.addJavascriptInterface(new bjhBridge(), "bjhBridge");
        mItemWebview.loadUrl(AngelConstants.SERVER_URL + "/page/doctcard?id=" + doctorId);

    }

    class bjhBridge {
        @JavascriptInterface
        public void callMobile() {
            // Called from page script. The dialer opens only after CALL_PHONE is granted under
            // RequestCode.PHONE; a denial does nothing.
            XPermissionUtils.requestPermissions(MyDoctorActivity.this, RequestCode.PHONE, new String[]{Manifest.permission.CALL_PHONE}, new XPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    //跳转到拨打电话
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    String mobile = ApplicationLike.getSharedPreferences().getString("DoctorMobile", "");
                    // The number comes from DoctorMobile in preferences, not from the page.
                    // ACTION_DIAL shows it in the dialer without placing the call.
                    intent.setData(Uri.parse("tel:" + mobile));
                    startActivity(intent);
                }

                @Override
                public void onPermissionDenied() {

                }
            });

        }

        @JavascriptInterface
        public void startChat() {
            // The name and id come from the stored doctor details, not from the page that calls
            // this method.
            String name = ApplicationLike.getSharedPreferences().getString("DoctorName", "");
            int id = ApplicationLike.getSharedPreferences().getInt("DoctorId", 0);
            Intent intent = new Intent(ApplicationLike.context, RecyclerViewChatActivity.class);
            intent.putExtra("name", name);//单聊
            intent.putExtra("id", id);//单聊
            startActivity(intent);
        }


    }

}
