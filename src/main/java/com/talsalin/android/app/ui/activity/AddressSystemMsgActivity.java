/*
 * Sets up a toolbar and nothing else: a back arrow that calls onBackPressed and a fixed title in
 * mItemTitle. The action bar's built-in title is hidden so that the two titles do not both show.
 * No data is loaded.
 */
package com.talsalin.android.app.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.StatusBarUtil;

public class AddressSystemMsgActivity extends BaseActivity {

    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.address_system_msg;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setSupportActionBar(mItemToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mItemToolbar.setNavigationIcon(R.drawable.back_icon_2x);
        mItemTitle.setText("系统消息");

        // The back arrow behaves like the system Back key, so leaving the screen takes the same
        // path either way.
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        StatusBarUtil.setHeightAndPadding(this, mItemToolbar);

    }

}
