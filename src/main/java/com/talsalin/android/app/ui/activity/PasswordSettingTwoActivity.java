/*
 * Second step of password setup: compares a re-entered password with the one passed in the
 * "Password" extra. When they match, it posts a digest of the phone number plus that password to
 * the set-password endpoint. The phone number comes from the app's shared preferences, and a
 * loading dialog is built for the request. On errcode 0 it stores "setvip" as true and opens
 * SetLoginModeActivity. Any other errcode, or a failed request, only shows a toast.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.utils.Md5Utils;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.talsalin.android.app.views.PWInputView;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;

public class PasswordSettingTwoActivity extends BaseActivity {

    private Button password_setting_two_bt;
    private PWInputView password_setting_two_pwinput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_setting_two;
    }

    @Override
    protected void initListener() {
        password_setting_two_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the first entry, at tap time, from the intent that started this screen.
                String one_password = getIntent().getStringExtra("Password");
                // Falls back to an empty string when no phone is stored, in which case the digest
                // covers the password alone.
                String phone = ApplicationLike.getSharedPreferences().getString("phone","");
                //保存时密码需要进行加密处理，加密规则为：手机号加上密码后用md5加密

                final String new_password = Md5Utils.encode(phone+one_password);

                //获取密码
                String two_password = password_setting_two_pwinput.getPassword();
                //当两次输入的密码一样时，才能进行设置密码
                if (one_password.equals(two_password)) {
                    // The post is built only after both entries match, and getDialog supplies a
                    // loading dialog tied to this activity to the request utility.
                    RxNoHttpUtils.rxNohttpRequest()
                            .post()
                            .url(AngelConstants.PHONE_SET_PASSWORD)
                            .addParameter("password",new_password)
                            .setDialogGetListener(new DialogGetListener() {
                                @Override
                                public Dialog getDialog() {
                                    return WeiboDialogUtils.createLoadingDialog(PasswordSettingTwoActivity.this,"设置中...");
                                }
                            })
                            .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                                @Override
                                public void onNext(ErrcodeBean response) {
                                    int errcode = response.errcode;
                                    // Only errcode 0 counts as success; any other value is
                                    // reported as a failed save.
                                    if (errcode == 0){
                                        Logger.e("保存密码成功");
                                        SharedPreferences.Editor edit = ApplicationLike.getSharedPreferences().edit();
                                        edit.putBoolean("setvip",true);
                                        // commit writes synchronously, so the flag is stored
                                        // before the next screen starts.
                                        edit.commit();

                                        // This screen is not finished, so it stays on the back
                                        // stack below SetLoginModeActivity.
                                        Intent intent = new Intent(ApplicationLike.context , SetLoginModeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ShortToast.showShortToast("设置密码失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ShortToast.showShortToast("请求失败");
                                }
                            })
                            .requestRxNoHttp();

                } else {
                    ShortToast.showShortToast("两次输入的密码不一致");
                }
            }
        });


    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_password));
        password_setting_two_bt = findViewById(R.id.password_setting_two_bt);
        password_setting_two_pwinput = findViewById(R.id.password_setting_two_pwinput);
    }


}
