/*
 * Shows a web page under a toolbar title, both taken from the starting intent's extras "url" and
 * "title". The layout comes from getLayoutId. initListener routes the toolbar's navigation arrow
 * to onBackPressed. initData makes the toolbar the action bar with an up arrow, sets the title
 * text and loads the page.
 */
package com.talsalin.android.app.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.StatusBarUtil;

/**
 * 关于我们 / 服务条款: shows the page of "url" (an asset page) under the title "title".
 */
public class MyAboutUs extends BaseActivity {

    @BindView(R.id.item_webview)
    WebView mItemWebview;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_web;
    }

    @Override
    protected void initListener() {
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        setSupportActionBar(mItemToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the title text goes into mItemTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        StatusBarUtil.setHeightAndPadding(this, mItemToolbar);
        mItemTitle.setText(getIntent().getStringExtra("title"));
        mItemWebview.loadUrl(getIntent().getStringExtra("url"));
    }
}
