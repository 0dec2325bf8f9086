/*
 * Sign-up form for a new member that takes a name and a phone number and posts them to the
 * register endpoint. The views are injected through the @BindView fields, and both click handlers
 * are set in initData. Input is checked in order: both fields non-empty, then the phone format;
 * only then is the request sent.
 */
package com.talsalin.android.app.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.views.LineEditText;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

public class WelcomeVipActivity extends BaseActivity {


    /**
     * These fields are filled by the binding class and must not be read before it has bound them.
     */
    @BindView(R.id.welcome_vip_back)
    ImageButton mWelcomeVipBack;
    @BindView(R.id.welcome_vip_let_name)
    LineEditText mWelcomeVipLetName;
    @BindView(R.id.welcome_vip_let_phone)
    LineEditText mWelcomeVipLetPhone;
    @BindView(R.id.activity_next)
    Button mActivityNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_vip;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        mWelcomeVipBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mActivityNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = mWelcomeVipLetName.getText().toString().trim();
                String phone = mWelcomeVipLetPhone.getText().toString().trim();
                // The empty check comes first, so a blank phone shows the fill-in-everything
                // message instead of the format message.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                    if (isMoBileNO(phone)) {
                        RxNoHttpUtils.rxNohttpRequest()
                                .post()
                                .url(AngelConstants.PHONE_REGISTER)
                                .addHttpsIsCertificate(getCer())
                                .addParameter("name", name)
                                .addParameter("mobile", phone)
                                .builder(String.class, new OnIsRequestListener<String>() {
                                    @Override
                                    public void onNext(String response) {
                                        ShortToast.showShortToast("提交成功");
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // Failures keep the form open with the typed values still
                                        // in place.
                                        ShortToast.showShortToast("未知错误");
                                    }
                                }).
                                requestRxNoHttp();
                    } else {
                        ShortToast.showShortToast("请输入正确的手机号");
                    }
                } else {
                    ShortToast.showShortToast("请将信息填写完整");
                }
            }
        });
    }

    /**
     * Same rule as the entry screen: exactly 11 digits beginning 13 to 19.
     */
    public boolean isMoBileNO(String mobiles) {
        String num = "[1][3-9]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(num);
    }
}
