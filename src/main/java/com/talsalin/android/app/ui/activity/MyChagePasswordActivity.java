/*
 * Verifies the current password as the first step of changing it. The digits typed into
 * PWInputView are prefixed with the stored phone number and MD5-hashed. The hash is posted to
 * PHONE_USER_VERIFY while a loading dialog is shown. If errcode is 0, MyNewPasswordActivity is
 * started with the verified hash and this screen finishes; any other code shows a wrong-password
 * toast.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.talsalin.android.app.views.PWInputView;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;

public class MyChagePasswordActivity extends BaseActivity {

    @BindView(R.id.item_back)
    ImageButton mItemBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_next)
    Button mItemNext;
    @BindView(R.id.item_pwinput)
    PWInputView mItemPwinput;

    @Override
    protected int getLayoutId() {
        return R.layout.item_safe_set;
    }

    @Override
    protected void initListener() {
        mItemBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mItemNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number comes from preferences. If it is absent, the default "" makes
                // the hash cover the typed password alone.
                String phone = ApplicationLike.getSharedPreferences().getString("phone", "");
                //验证的是老密码 老密码=手机号+输入的密码加密之后的MD5
                ID.getUniquePsuedoID();
                final String pw = mItemPwinput.getPassword();
                // For example, a stored phone "13000000000" and input "123456" produce
                // Md5Utils.encode("13000000000123456"). The hash is computed before the length
                // check, but it is only used once that check passes.
                final String password = Md5Utils.encode(phone + pw);
                // Anything shorter than 6 characters is rejected, and empty input falls under the
                // same test.
                if (pw.isEmpty() || pw.length() < 6) {
                    ShortToast.showShortToast("请输入6位数密码");
                } else {
                    RxNoHttpUtils.rxNohttpRequest().post().url(AngelConstants.PHONE_USER_VERIFY)
                            .addHttpsIsCertificate(getCer())
                            .addParameter("password",password)
                            .setDialogGetListener(new DialogGetListener() {
                                @Override
                                public Dialog getDialog() {
                                    // The library shows this loading dialog for the duration of
                                    // the request.
                                    return WeiboDialogUtils.createLoadingDialog(MyChagePasswordActivity.this, "验证中...");
                                }
                            }).builder(LoginBean.class, new OnIsRequestListener<LoginBean>() {
                        @Override
                        public void onNext(LoginBean response) {
                            // errcode 0 means the old password matched. Any other value is
                            // reported as a wrong password, with no distinction between causes.
                            int errcode = response.errcode;
                            if (errcode == 0) {
                                Intent intent = new Intent(ApplicationLike.context, MyNewPasswordActivity.class);
                                //传递验证通过的老密码
                                intent.putExtra("password",password);
                                startActivity(intent);
                                //销毁当前页面
                                finish();
                            } else {
                                ShortToast.showShortToast("密码错误");
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Network or parse failures are logged and shown as a request-failed
                            // toast, and the screen stays open.
                            Logger.e("请求失败");
                            ShortToast.showShortToast("请求失败");
                        }
                    }).requestRxNoHttp();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The title and the status-bar padding are set here, while all click handling is set up in
        // initListener.
        mItemTv.setText("设置新密码");
        StatusBarUtil.setPaddingSmart(MyChagePasswordActivity.this, findViewById(R.id.safe_set_head));
    }
}
