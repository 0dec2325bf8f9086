/*
 * Shows a fixed screen with a toolbar and one drawable image in a zoomable image view. initData
 * does all the setup and uses the bound fields directly, so they must already be set when it runs.
 * The back arrow returns through onBackPressed, and the action bar's own title is turned off so
 * that only mItemTitle shows a title.
 */
package com.talsalin.android.app.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class AddresVipFirstHeathActivity extends BaseActivity {


    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;
    @BindView(R.id.item_image)
    SubsamplingScaleImageView mItemImage;
    @Override
    protected int getLayoutId() {
        return R.layout.address_vip_first_heath;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setSupportActionBar(mItemToolbar);
        // getSupportActionBar only returns this toolbar because setSupportActionBar ran on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mItemToolbar.setNavigationIcon(R.drawable.back_icon_2x);
        mItemTitle.setText("VIP首年体检");

        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // ImageSource.resource lets the subsampling view decode the drawable in tiles, so a large
        // image can be panned and zoomed.
        mItemImage.setImage(ImageSource.resource(R.drawable.vip_first_heath_2x));
        StatusBarUtil.setHeightAndPadding(this, mItemToolbar);

    }

}
