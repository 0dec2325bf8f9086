/*
 * Shows the terms page from an HTML file bundled in the app's assets, inside a WebView with
 * JavaScript enabled. The bound toolbar becomes the action bar with an up arrow but no default
 * title, and tapping that arrow goes back the same way the system back key does.
 */
package com.talsalin.android.app.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;

public class MyServiceTermsActivity extends BaseActivity {

    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_webview)
    WebView mItemWebview;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;


    /**
     * The three fields above must exist in this layout or binding fails.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_my_webview;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mItemTitle.setText("服务条款");
        //支持javascript
        WebSettings webSettings = mItemWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mItemWebview.loadUrl("file:///android_asset/clause.html");


        // Must run before getSupportActionBar, which otherwise has no bar to return for the two
        // calls below.
        setSupportActionBar(mItemToolbar);
        //去掉默认的标题
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //修改返回按钮事件
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }


}
