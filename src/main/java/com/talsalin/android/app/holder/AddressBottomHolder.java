/*
 * Builds a row of three image buttons from item_address_bottom, and once data is bound, each
 * button opens AgentWebActivity on a server page with its own title. initView inflates the layout
 * with no parent and lets ButterKnife fill the three ImageView fields. bindData then attaches
 * click listeners to those fields, so initView must run before it. The data argument is ignored.
 */
package com.talsalin.android.app.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseHolder;
import com.talsalin.android.app.ui.activity.AgentWebActivity;

public class AddressBottomHolder extends BaseHolder {
    @BindView(R.id.health_instruments)
    ImageView mHealthInstruments;
    @BindView(R.id.cooperative_hospital)
    ImageView mCooperativeHospital;
    @BindView(R.id.overseas_service)
    ImageView mOverseasService;

    /**
     * The Activity is kept so that startActivity runs from an Activity rather than the application
     * context, which would need FLAG_ACTIVITY_NEW_TASK.
     */
    private Activity mActivity;

    public AddressBottomHolder(Activity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    public View initView() {
        View view = View.inflate(ApplicationLike.context, R.layout.item_address_bottom,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void bindData(Object data) {
        // One Intent is shared by all three listeners. Each click overwrites the same url and
        // title extras before starting, so only the tapped button's values are sent, e.g.
        // SERVER_URL + /page/partner for the hospital image.
        final Intent intent = new Intent(ApplicationLike.context, AgentWebActivity.class);
        mHealthInstruments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra("url", AngelConstants.SERVER_URL + "/page/equipment");
                intent.putExtra("title", "专业健康仪器");
                mActivity.startActivity(intent);
            }
        });

        mCooperativeHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra("url", AngelConstants.SERVER_URL + "/page/partner");
                intent.putExtra("title", "合作医院及环境");
                mActivity.startActivity(intent);
            }
        });
        mOverseasService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra("url", AngelConstants.SERVER_URL + "/page/more-health-serve");
                intent.putExtra("title", "境外就医服务");
                mActivity.startActivity(intent);
            }
        });

    }

}
