/*
 * Asks the user to re-enter their numeric password and checks it against the login endpoint. When
 * PWInputView reports input finished, the stored phone number and the entered password are hashed
 * together with Md5Utils. The hash is posted with the phone and the device id from ID. A reply
 * with errcode 0 closes the screen, and any other code shows a wrong-password toast. The back
 * button and the back key open other activities instead of finishing this one.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.LoginBean;
import com.talsalin.android.app.utils.ID;
import com.talsalin.android.app.utils.Md5Utils;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.talsalin.android.app.views.OnPasswordInputFinish;
import com.talsalin.android.app.views.PWInputView;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;

public class ItemVeriPasswordActivity extends BaseActivity {

    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_pwinput)
    PWInputView mItemPwinput;

    @Override
    protected int getLayoutId() {
        return R.layout.item_password;
    }

    @Override
    protected void initListener() {
        // Opens MyInfoActivity without calling finish, so this screen stays on the back stack.
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplicationLike.context, MyInfoActivity.class);
                startActivity(intent);
            }
        });
        //密码输入
        mItemPwinput.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The phone saved in shared preferences, or "" when none is stored; it is sent as
                // the mobile parameter and is part of the hash.
                SharedPreferences preferences = ApplicationLike.getSharedPreferences();
                String phone = preferences.getString("phone", "");
                String id = ID.getUniquePsuedoID();
                String pw = mItemPwinput.getPassword();
                // The hash input is the phone followed by the password, so phone P and password
                // 123456 hash the string "P123456".
                final String password = Md5Utils.encode(phone + pw);
                // Fewer than six characters only shows a toast ("please enter a 6-digit password")
                // and sends no request.
                if (pw.length() < 6) {
                    ShortToast.showShortToast("请输入6位数密码");
                } else {
                    RxNoHttpUtils.rxNohttpRequest().post().url(AngelConstants.PHONE_LOGIN)
                            .addHttpsIsCertificate(getCer())
                            .addParameter("mobile", phone)
                            .addParameter("password", password)
                            .addParameter("mid", id)
                            .setDialogGetListener(new DialogGetListener() {
                                // The library shows this loading dialog ("verifying...") while the
                                // request runs.
                                @Override
                                public Dialog getDialog() {
                                    return WeiboDialogUtils.createLoadingDialog(ItemVeriPasswordActivity.this, "验证中...");
                                }
                            })
                            .builder(LoginBean.class, new OnIsRequestListener<LoginBean>() {
                                @Override
                                public void onNext(LoginBean response) {
                                    int errcode = response.errcode;
                                    // Success closes this screen and returns to whatever is below
                                    // it on the stack; any other code shows "wrong password" and
                                    // keeps the input screen.
                                    if (errcode == 0) {
                                        finish();
                                    } else {
                                        ShortToast.showShortToast("密码错误");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A network or parsing failure is logged and reported with a
                                    // "request failed" toast.
                                    Logger.e("请求失败");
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
        mItemTv.setText("验证密码");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts MainActivity and returns true, which consumes the event so the
        // default back handling does not finish this screen; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ApplicationLike.context, MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
