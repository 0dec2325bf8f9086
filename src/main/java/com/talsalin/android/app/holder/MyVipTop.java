/*
 * Builds a panel of three tappable rows from item_vip_top, and once bindData runs, each row opens
 * AgentWebActivity on a server page with its own title. initView inflates the layout and binds the
 * LinearLayout fields through ButterKnife. bindData relies on those fields, so initView must run
 * first. The data argument is unused.
 */
package com.talsalin.android.app.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseHolder;
import com.talsalin.android.app.ui.activity.AgentWebActivity;

public class MyVipTop extends BaseHolder {
    @BindView(R.id.professional_doctor_ll)
    LinearLayout mProfessionalDoctorLl;
    @BindView(R.id.deep_ll)
    LinearLayout mDeepLl;
    @BindView(R.id.medical_service_ll)
    LinearLayout mMedicalServiceLl;
    /**
     * Used to start the web screen from an Activity, so no new-task flag is needed.
     */
    private Activity mActivity;

    public MyVipTop(Activity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    public View initView() {
        // Inflated with no parent, so the caller decides where the view is attached.
        View view = View.inflate(ApplicationLike.context, R.layout.item_vip_top, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void bindData(Object data) {
        // A single Intent serves all three rows. Each click rewrites the url and title extras
        // before starting, e.g. tapping the deep row sends SERVER_URL + /page/examination.
        final Intent intent = new Intent(ApplicationLike.context, AgentWebActivity.class);
        mProfessionalDoctorLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra("url", AngelConstants.SERVER_URL + "/page/private-doctor");
                intent.putExtra("title", "专业私人医生");
                mActivity.startActivity(intent);
            }
        });

        mDeepLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra("url", AngelConstants.SERVER_URL + "/page/examination");
                intent.putExtra("title", "尊享深度体检");
                mActivity.startActivity(intent);
            }
        });

        mMedicalServiceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra("url", AngelConstants.SERVER_URL + "/page/medical");
                intent.putExtra("title", "就医服务");
                mActivity.startActivity(intent);
            }
        });

    }
}
