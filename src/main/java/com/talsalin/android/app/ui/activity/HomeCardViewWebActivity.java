/*
 * Opens a web page inside the app. It takes a title from the "name" extra and a path from the
 * "detailUrl" extra. The title goes into the toolbar, and the page loads in a WebView with
 * JavaScript on at the server base followed by the path.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.StatusBarUtil;

public class HomeCardViewWebActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.item_webview)
    WebView mItemWebview;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.item_cardview_web;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        StatusBarUtil.setHeightAndPadding(this, mItemToolbar);
        Intent intent = getIntent();
        // Both extras are read without a default. A missing "name" leaves the title empty.
        String name = intent.getStringExtra("name");
        String detailUrl = intent.getStringExtra("detailUrl");
        setSupportActionBar(mItemToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's navigation button acts like the system back key.
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolbarTitle.setText(name);
        WebSettings settings = mItemWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // detailUrl must be a path relative to the server base. A missing extra would be joined in
        // as the text "null".
        mItemWebview.loadUrl(AngelConstants.SERVER_URL + detailUrl);
    }
}
