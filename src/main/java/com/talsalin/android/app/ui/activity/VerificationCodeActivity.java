/*
 * Requests a verification code, checks the code the user types and, on success, moves on to
 * PasswordSettingActivity. initData finds the views and sets the count on the code view.
 * initListener needs those fields already assigned; it wires the request button to a GET and the
 * next button to a POST that carries the code as "mcode". Both requests pass getCer() as the HTTPS
 * certificate, and onDestroy stops the code view's animation when the screen is torn down.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.talsalin.android.app.views.VerificationCodeTextView;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;

import java.io.IOException;
import java.io.InputStream;

public class VerificationCodeActivity extends BaseActivity {
    public Button verification_button_protocol;
    private Button verification_button_next;
    private static final String TAG = "VerificationCodeActivit";
    private EditText et_vefication_code;
    private VerificationCodeTextView get_verification_code;
    private InputStream inputStream;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void initListener() {
        get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation starts before the request is sent and whatever its result, so it
                // runs even when the request fails.
                get_verification_code.startAnim();
                RxNoHttpUtils.rxNohttpRequest()
                        .get()
                        .url(AngelConstants.PHONE_VERIFICATION_CODE)
                        .addHttpsIsCertificate(getCer())
                        .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                            @Override
                            public void onNext(ErrcodeBean response) {
                                int errcode = response.errcode;
                                Log.e(TAG, "onNext: "+errcode);
                                // A non-zero errcode is only written to the log on the line above,
                                // and the user sees no message.
                                if (response.errcode == 0)
                                {
                                    Logger.e("获取验证码成功");
                                }
                            }

                            // Network failures of this request are silent, with no toast.
                            @Override
                            public void onError(Throwable e) {

                            }
                        })
                        .requestRxNoHttp();
            }

        });
        verification_button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so input made only of spaces counts as empty and sends no
                // request.
                String veficationCode = et_vefication_code.getText().toString().trim();
                if (TextUtils.isEmpty(veficationCode))
                {
                    ShortToast.showShortToast("请输入验证码");
                }else
                {
                    RxNoHttpUtils.rxNohttpRequest()
                            .post()
                            .url(AngelConstants.PHONE_CHECK_VERIFICATION_CODE)
                            .addParameter("mcode", veficationCode)
                            .addHttpsIsCertificate(getCer())
                            .setDialogGetListener(new DialogGetListener() {
                                @Override
                                public Dialog getDialog() {
                                    return WeiboDialogUtils.createLoadingDialog(VerificationCodeActivity.this, "验证中...");
                                }
                            })
                            .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                                @Override
                                public void onNext(ErrcodeBean response) {
                                    int errcode = response.errcode;
                                    if (errcode == 0)
                                    {
                                        // This screen is not finished, so back from
                                        // PasswordSettingActivity returns here with the entered
                                        // code still in place.
                                        Intent intent = new Intent(ApplicationLike.context, PasswordSettingActivity.class);
                                        startActivity(intent);
                                    }else
                                    {
                                        ShortToast.showShortToast("验证码错误，请重新获取验证码");
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ShortToast.showShortToast("请求失败");
                                }
                            })
                            .requestRxNoHttp();
                }
            }
        });
    }

    @Override
    protected void initData() {
        et_vefication_code = findViewById(R.id.et_vefication_code);
        get_verification_code = findViewById(R.id.get_verification_code);
        verification_button_next = findViewById(R.id.verification_button_next);
        // Set here so the count is in place before any click can call startAnim.
        get_verification_code.setCount(60);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        get_verification_code.stopAnim();
    }

    @Override
    public InputStream getCer() {
        try {
            inputStream = getAssets().open("vip.talsalin.com.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
