/*
 * Entry screen that takes a phone number, asks the server what state that number is in, and routes
 * the user to the next screen. initData finds the views, marks the guide as seen and, for a user
 * already flagged as a member, launches a login screen at once. initListener wires the phone field
 * and both buttons to those views, so it relies on initData having run first. A press on the next
 * button stores the number, checks its format, then posts it with a device id and the certificate
 * from getCer; the response status picks the next screen.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.PhoneStatusBean;
import com.talsalin.android.app.utils.ID;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.talsalin.android.app.views.ClearEditText;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;

import java.io.IOException;
import java.io.InputStream;

public class WelcomeActivity extends BaseActivity {


    private Button activity_next;
    private ClearEditText clearEditText;
    /**
     * Set on each next-button click and read again by the asynchronous response callback when it
     * builds the verification intent.
     */
    private String phone;
    /**
     * Holds the stream from the last getCer call; if opening the asset fails, getCer returns
     * whatever this field held before, which is null on the first call.
     */
    private InputStream inputStream;
    private Button new_user;

    @Override
    protected int getLayoutId() {        return R.layout.activity_welcome;    }

    @Override
    protected void initListener() {
        // The next button is enabled and restyled only once the phone field reports a focus
        // change; nothing in this class disables it again.
        clearEditText.setonFocusChangeCallBackListener(new ClearEditText.onFocusChangeCallBackListener() {
            @Override
            public void onFocusChangeCallBackListener() {
                activity_next.setEnabled(true);
                activity_next.setBackgroundResource(R.drawable.next_button_focused);
            }

        });

        activity_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                phone = clearEditText.getText().toString().trim();
                // The trimmed text is saved under "phone" before the format check, so an entry
                // that fails the check is stored too; commit writes synchronously.
                SharedPreferences.Editor editor = ApplicationLike.getSharedPreferences().edit();

                editor.putString("phone", phone);
                editor.commit();
                if (isMoBileNO(phone)) {
                    RxNoHttpUtils.rxNohttpRequest()
                            .post()
                            .url(AngelConstants.PHONE_STATUS)
                            .addParameter("mobile", phone)
                            .addParameter("mid", ID.getUniquePsuedoID())
                            .addHttpsIsCertificate(getCer())
                            .setDialogGetListener(new DialogGetListener() {
                                @Override
                                public Dialog getDialog() {
                                    return WeiboDialogUtils.createLoadingDialog(WelcomeActivity.this, "登陆中...");
                                }
                            })
                            .builder(PhoneStatusBean.class, new OnIsRequestListener<PhoneStatusBean>() {
                                @Override
                                public void onNext(PhoneStatusBean response) {
                                    // Only errcode 0 is routed; any other code leaves the screen
                                    // as it is with no message.
                                    if (response.errcode == 0) {
                                        String status = response.status;
                                        switch (status) {
                                            case "init":
                                                // For "init" the typed number is passed on as the
                                                // "phone" extra, and this screen stays on the back
                                                // stack.
                                                Intent intent = new Intent(ApplicationLike.context, VerificationCodeActivity.class);
                                                intent.putExtra("phone", phone);
                                                startActivity(intent);
                                                break;
                                            case "valid":
                                                // For "valid" this screen finishes after starting
                                                // the password login, so pressing back there does
                                                // not return here.
                                                Intent intent2 = new Intent(ApplicationLike.context, LoginPasswordActivity.class);
                                                startActivity(intent2);
                                                finish();
                                                break;
                                            case "idle":
                                                ShortToast.showShortToast("您还不是会员，请点击新用户入会按钮");
                                                break;
                                            case "wait":
                                                break;
                                            case "expire":
                                                break;
                                            case "stop":
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.e("111111111111111111111111");
                                    // Network or parsing failures end here with a generic toast;
                                    // the stored phone value is not rolled back.
                                    ShortToast.showShortToast("请求失败");

                                }
                            }).
                            requestRxNoHttp();
                } else {
                    ShortToast.showShortToast("请输入正确的电话号码");
                }

            }
        });
        new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplicationLike.context,WelcomeVipActivity.class);
                startActivity(intent);
            }
        });
    }

    public void intDat() {
    }

    @Override
    protected void initData() {
        // These lookups fill the fields that the listeners in initListener dereference.
        activity_next = findViewById(R.id.activity_next);
        clearEditText = findViewById(R.id.clearedittext_phone);
        new_user = findViewById(R.id.new_user);
        // Written on every start, so the guide flag is true from the first time this screen opens.
        ApplicationLike.getSharedPreferences().edit().putBoolean("setGuide", true).commit();
        boolean setvip = ApplicationLike.getSharedPreferences().getBoolean("setvip", false);
        int loginMode = ApplicationLike.getSharedPreferences().getInt("loginMode", 0);
        FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(ApplicationLike.context);
        Intent intent;
        // Example: setvip true with loginMode 1 on a device that has fingerprint hardware opens
        // the fingerprint login; with loginMode 0, or no hardware, it opens the password login;
        // setvip false (the default) stays here.
        if (setvip) {
            if (managerCompat.isHardwareDetected() && loginMode == 1) {
                intent = new Intent(ApplicationLike.context, LoginFingerPrintActivity.class);
            } else {
                intent = new Intent(ApplicationLike.context, LoginPasswordActivity.class);
            }
            // This screen is not finished, so backing out of the login screen lands here.
            startActivity(intent);
        }
    }

    /**
     * The whole string must match: 11 digits starting with 13 to 19. For example "13800138000" and
     * "17012345678" pass, while "12012345678" and "1380013800" fail. Empty or null input returns false.
     */
    public boolean isMoBileNO(String mobiles) {
        String num = "[1][3-9]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(num);
    }

    //获取证书
    @Override
    public InputStream getCer() {
        try {
            // A new stream is opened from the app assets on every call and stored in the field
            // before it is returned.
            inputStream = getAssets().open("vip.talsalin.com.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
