/*
 * Shows the doctor's advice page in a custom WebView. initListener configures the WebView and
 * loads PHONE_ADVICES. The request carries extra headers built from the stored phone, the stored
 * password and a device id from ID. initData only sets the title text and the status bar padding,
 * so the page load starts from initListener.
 */
package com.talsalin.android.app.ui.activity;

import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.ID;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.views.MyWebView;
import com.yanzhenjie.nohttp.tools.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class MyDoctorAdviceActivity extends BaseActivity {


    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_webview)
    MyWebView mItemWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.item_advice;
    }

    @Override
    protected void initListener() {
        WebSettings settings = mItemWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        String phone = ApplicationLike.getSharedPreferences().getString("phone", "");
        String UniquePsuedoID = ID.getUniquePsuedoID();
        String password = ApplicationLike.getSharedPreferences().getString("password", "");
        // These headers go with this one loadUrl request only; further navigations inside the page
        // are requested without them.
        Map<String, String> httpHeader = new HashMap<String, String>();
        httpHeader.put("mobile", phone);
        httpHeader.put("password", password);
        httpHeader.put("mid", UniquePsuedoID);
        // 有网络时正常加载，无网络时优先使用缓存
        if (NetUtil.isNetworkAvailable()) {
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
        mItemWebview.loadUrl(AngelConstants.PHONE_ADVICES, httpHeader);
    }

    @Override
    protected void initData() {
        mItemTv.setText("我的医嘱");
        // Pads the header layout so it clears the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_ll));
    }
}
