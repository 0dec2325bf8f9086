/*
 * Edits the user's work address. The field is prefilled from the WorkAddress shared preference,
 * and on submit the trimmed text is compared with that stored value. An unchanged value only shows
 * a toast. A changed one is POSTed with type officeAddress, and when the request delivers a
 * response the new value is written back to the preference and the screen closes.
 */
package com.talsalin.android.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.views.ClearEditText;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

public class MyWorkAddressActivity extends BaseActivity {

    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_back)
    ImageButton mItemBack;
    @BindView(R.id.item_btn)
    Button mItemBtn;
    @BindView(R.id.item_cet)
    ClearEditText mItemCet;


    @Override
    protected int getLayoutId() {
        return R.layout.item_my_family;
    }

    @Override
    protected void initListener() {
        mItemTv.setText("工作住址");
        mItemBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final so the anonymous listener below can read it when the response
                // arrives.
                final String work_address = mItemCet.getText().toString().trim();
                String workAddress = ApplicationLike.getSharedPreferences().getString("WorkAddress","");
                // Both sides fall back to the empty string, so submitting an empty field while
                // nothing is stored also counts as unchanged.
                if (work_address.equals(workAddress)){
                    ShortToast.showShortToast("请修改后提交");
                }else{
                    RxNoHttpUtils.rxNohttpRequest().post()
                            .url(AngelConstants.PHONE_SAVE_INFO)
                            .addParameter("type","officeAddress")
                            .addParameter("info",work_address)
                            .addHttpsIsCertificate(getCer())
                            .builder(String.class, new OnIsRequestListener<String>() {
                                @Override
                                public void onNext(String response) {
                                    ShortToast.showShortToast(response);
                                    //获取保存成功后直接保存sp
                                    ApplicationLike.getSharedPreferences().edit().putString("WorkAddress",work_address).commit();
                                    // The commit above writes synchronously, so the preference
                                    // already holds the new value before finish runs, and the next
                                    // visit prefills it.
                                    ShortToast.showShortToast("保存成功");
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ShortToast.showShortToast("请求失败");
                                }
                            }).requestRxNoHttp();
                }

            }
        });

    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.my_head));
        String workAddress = ApplicationLike.getSharedPreferences().getString("WorkAddress","");
        mItemCet.setText(workAddress);
        // Places the cursor after the last character; with the default empty string the length is
        // 0 and the cursor sits at the start.
        mItemCet.setSelection(workAddress.length());
    }

}
