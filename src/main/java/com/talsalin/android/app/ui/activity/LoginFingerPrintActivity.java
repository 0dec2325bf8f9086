/*
 * Shows a lock screen that the user passes with either a password typed into PWInputView or a
 * fingerprint scan. The saved loginMode preference picks the first panel, and isPassword tracks
 * the current one. A finished password is hashed with MD5 together with the stored phone and
 * posted to the verify endpoint. A fingerprint success instead posts the stored token, phone and a
 * device id there, and errcode 0 on either request finishes the activity. While a scan runs, a
 * dialog's five cells are animated by a self-reposting Handler message that initView starts and
 * the cancel, error and success paths stop.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.utils.FingerprintUtil;
import com.talsalin.android.app.utils.ID;
import com.talsalin.android.app.utils.Md5Utils;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.talsalin.android.app.views.NormalAlertDialog;
import com.talsalin.android.app.views.OnPasswordInputFinish;
import com.talsalin.android.app.views.PWInputView;
import com.bumptech.glide.Glide;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;
import com.zuowei.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;

public class LoginFingerPrintActivity extends BaseActivity {

    @BindView(R.id.login_password_pwinput)
    PWInputView mLoginPasswordPwinput;
    @BindView(R.id.login_change_fingerprint)
    Button mLoginChangeFingerprint;
    @BindView(R.id.login_icon)
    CircleImageView mLoginIcon;
    @BindView(R.id.login_name)
    TextView mLoginName;
    @BindView(R.id.login_forget_password)
    Button mLoginForgetPassword;
    @BindView(R.id.login_password)
    LinearLayout mLoginPassword;
    @BindView(R.id.login_finger_iv)
    ImageButton mLoginFingerIv;
    @BindView(R.id.login_finger)
    LinearLayout mLoginFinger;
    @BindView(R.id.login_change_user)
    TextView mLoginChangeUser;
    /**
     * True while the password panel is showing. It starts true and is set false in initListener
     * when loginMode is 1, then kept in step with panel visibility by the switch button and by a
     * failed token check.
     */
    private boolean isPassword = true;
    /**
     * Each what-0 message colors tv[postion % 5], clears the cell before it, and re-posts itself
     * 100 ms later, so the highlight walks tv[0] to tv[4] and wraps around.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int i = postion % 5;
                // At index 0 the previous cell is tv[4], not tv[-1]; for example postion 5 gives i
                // 0, which clears tv[4] and paints tv[0].
                if (i == 0) {
                    tv[4].setBackground(null);
                    tv[i].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else {
                    tv[i].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tv[i - 1].setBackground(null);
                }
                postion++;
                // Re-posting keeps the loop alive, and only handler.removeMessages(0) stops it, so
                // each way out of the scan dialog has to call that.
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        // loginMode 1 opens on the fingerprint panel; any other value, including a missing key
        // (default 0), leaves the panels as the layout sets them.
        int loginMode = ApplicationLike.getSharedPreferences().getInt("loginMode", 0);
        if (loginMode == 1) {
            mLoginFinger.setVisibility(View.VISIBLE);
            mLoginPassword.setVisibility(View.GONE);
            mLoginChangeFingerprint.setText("切换密码解锁");
            isPassword = false;
        }
        mLoginChangeFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(ApplicationLike.context);
                // Without fingerprint hardware the panels never switch and only a toast is shown.
                if (managerCompat.isHardwareDetected()) {
                    if (isPassword) {
                        mLoginFinger.setVisibility(View.VISIBLE);
                        mLoginPassword.setVisibility(View.GONE);
                        mLoginChangeFingerprint.setText("切换密码解锁");
                        isPassword = false;
                    } else {
                        mLoginFinger.setVisibility(View.GONE);
                        mLoginPassword.setVisibility(View.VISIBLE);
                        mLoginChangeFingerprint.setText("切换指纹解锁");
                        isPassword = true;
                    }
                } else {
                    ShortToast.showShortToast("当前设备不支持指纹");
                }
            }
        });
        mLoginForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShortToast.showShortToast("请联系客服!");
            }
        });
        mLoginPasswordPwinput.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The phone saved at an earlier login is prefixed to the typed password before
                // hashing; if none is stored the MD5 covers the password alone.
                String phone = ApplicationLike.getSharedPreferences().getString("phone", "");
                ID.getUniquePsuedoID();
                String pw = mLoginPasswordPwinput.getPassword();
                // For example, phone 13800000000 and input 123456 are hashed as the single string
                // 13800000000123456.
                String password = Md5Utils.encode(phone + pw);
                // Only the hash is posted, as the password parameter, and the loading dialog from
                // getStringDialog is shown while the request runs.
                RxNoHttpUtils.rxNohttpRequest()
                        .post()
                        .url(AngelConstants.PHONE_USER_VERIFY)
                        .addHttpsIsCertificate(getCer())
                        .addParameter("password", password)
                        .setDialogGetListener(new DialogGetListener() {
                            @Override
                            public Dialog getDialog() {
                                return getStringDialog("登陆中...");
                            }
                        })
                        .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                            @Override
                            public void onNext(ErrcodeBean response) {
                                // errcode 0 means accepted, and finishing uncovers the screen
                                // below. Any other code, and any network error below, clears the
                                // input so a new password can be typed.
                                if (response.errcode == 0) {
                                    finish();
                                } else {
                                    ShortToast.showShortToast("密码错误");
                                    mLoginPasswordPwinput.setText("");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e("请求失败");
                                ShortToast.showShortToast("请求失败");
                                mLoginPasswordPwinput.setText("");
                            }
                        }).requestRxNoHttp();
            }
        });
        mLoginFingerIv.setOnClickListener(new View.OnClickListener() {
            // Held on the listener so the error and success callbacks, which arrive after onClick
            // returns, can dismiss the dialog opened in onAuthenticationStart.
            private AlertDialog dialog;

            @Override
            public void onClick(View view) {
                // The first three callbacks are pre-checks (no hardware, no secure lock screen, no
                // enrolled fingerprint) that only show a toast. The rest report on the running
                // scan.
                FingerprintUtil.callFingerPrint(new FingerprintUtil.OnCallBackListenr() {
                    @Override
                    public void onSupportFailed() {
                        ShortToast.showShortToast("当前设备不支持指纹");
                    }

                    @Override
                    public void onInsecurity() {
                        ShortToast.showShortToast("当前设备未处于安全保护中");
                    }

                    @Override
                    public void onEnrollFailed() {
                        ShortToast.showShortToast("请到设置中设置指纹");
                    }

                    @Override
                    public void onAuthenticationStart() {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(LoginFingerPrintActivity.this);
                        View inflate = LayoutInflater.from(ApplicationLike.context).inflate(R.layout.dialog_fingerprint_identify, null);
                        // initView must run before the dialog shows: it resets postion to 0, finds
                        // the five cells in the inflated layout and starts the highlight loop.
                        initView(inflate);
                        builder.setView(inflate);
                        // The dialog is not cancelable, so its negative button is the only way to
                        // close it by hand. That button stops both the animation and the scan.
                        builder.setCancelable(false);
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handler.removeMessages(0);
                                FingerprintUtil.cancel();
                            }
                        });
                        dialog = builder.create();
                        dialog.show();
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        ShortToast.showShortToast("请" + errString.toString() + "秒重试！");
                        // The null check covers an error that arrives before any dialog was
                        // created. The animation is stopped only when a showing dialog is
                        // dismissed.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            handler.removeMessages(0);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        ShortToast.showShortToast("解锁失败");
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        ShortToast.showShortToast(helpString.toString());
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult authenticationResult) {
                        ShortToast.showShortToast("解锁成功");
                        //验证一下token是否过期 返回errcode=0则token有效，其余均无效需重新登录
                        String token = ApplicationLike.getSharedPreferences().getString("Token", "");
                        String mobile = ApplicationLike.getSharedPreferences().getString("phone", "");
                        InputStream cer;
                        try {
                            // The certificate is read from assets for the HTTPS request. If
                            // opening it throws IOException, the request is skipped, the stack
                            // trace is printed and the dialog is still closed below.
                            cer = getAssets().open("vip.talsalin.com.cer");
                            RxNoHttpUtils.rxNohttpRequest()
                                    .post()
                                    .url(AngelConstants.PHONE_USER_VERIFY)
                                    .addParameter("mid", ID.getUniquePsuedoID())
                                    .addParameter("token", token)
                                    .addParameter("mobile", mobile)
                                    .addHttpsIsCertificate(cer)
                                    .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                                        @Override
                                        public void onNext(ErrcodeBean response) {
                                            int errcode = response.errcode;
                                            // errcode 0 means the token is still valid. Any other
                                            // code drops the UI back to the password panel so the
                                            // user must log in by password.
                                            if (errcode == 0) {
                                                finish();
                                            } else {
                                                mLoginFinger.setVisibility(View.GONE);
                                                mLoginPassword.setVisibility(View.VISIBLE);
                                                mLoginChangeFingerprint.setText("切换指纹解锁");
                                                isPassword = true;
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ShortToast.showShortToast("请求失败");
                                        }
                                    }).requestRxNoHttp();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //关闭dialog
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            handler.removeMessages(0);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        String imgPath = ApplicationLike.getSharedPreferences().getString("HeadPath", "");
        // Glide shows the placeholder drawable while loading, and the same drawable if the saved
        // path is empty or fails to load.
        Glide.with(ApplicationLike.context).load(imgPath).placeholder(R.drawable.notsetheader_2x).error(R.drawable.notsetheader_2x).into(mLoginIcon);
        String name = ApplicationLike.getSharedPreferences().getString("Name", "");
        // A missing or empty saved name shows the not-logged-in label instead.
        if (TextUtils.isEmpty(name)) {
            mLoginName.setText("未登录");
        } else {
            mLoginName.setText(name);
        }
        mLoginChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NormalAlertDialog.Builder(LoginFingerPrintActivity.this)
                        .setTitleVisible(false)
                        .setTitleText("提示")
                        .setTitleTextColor(R.color.black_light)
                        .setContentText("是否切换用户？")
                        .setContentTextColor(R.color.black_light)
                        .setLeftButtonText("取消")
                        .setLeftButtonTextColor(R.color.black_light)
                        .setRightButtonText("确定")
                        .setRightButtonTextColor(R.color.black_light)
                        .setOnclickListener(new com.talsalin.android.app.views.DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog>() {
                            @Override
                            public void clickLeftButton(NormalAlertDialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void clickRightButton(NormalAlertDialog dialog, View view) {
                                //请求网络 清空缓存 重启
                                RxNoHttpUtils.rxNohttpRequest()
                                        .post()
                                        .url(AngelConstants.PHONE_LOG_OUT)
                                        .setDialogGetListener(new DialogGetListener() {
                                            @Override
                                            public Dialog getDialog() {
                                                return WeiboDialogUtils.createLoadingDialog(LoginFingerPrintActivity.this, "加载中...");
                                            }
                                        })
                                        .builder(String.class, new OnIsRequestListener<String>() {
                                            @Override
                                            public void onNext(String response) {
                                                //删除本地缓存
                                                ApplicationLike.getSharedPreferences().edit().clear().commit();
                                                RxNoHttpUtils.removeAllCacheData();
                                                Intent intent = new Intent(ApplicationLike.context, WelcomeActivity.class);
                                                // The exit_app broadcast goes out before
                                                // WelcomeActivity starts, for any receivers
                                                // registered on that action.
                                                sendBroadcast(new Intent("exit_app"));
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ShortToast.showShortToast("请求失败");
                                            }
                                        })
                                        .requestRxNoHttp();

                                // The confirm dialog is dismissed at once, while the logout
                                // request is still running.
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so this screen cannot be closed with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Dialog getStringDialog(String s) {
        return WeiboDialogUtils.createLoadingDialog(this, s);
    }

    /**
     * These are the animation cells, filled by initView and read by handler. postion counts
     * animation steps and is used modulo 5.
     */
    TextView[] tv = new TextView[5];
    private int postion = 0;

    private void initView(View inflate) {
        postion = 0;
        tv[0] = (TextView) inflate.findViewById(R.id.tv_1);
        tv[1] = (TextView) inflate.findViewById(R.id.tv_2);
        tv[2] = (TextView) inflate.findViewById(R.id.tv_3);
        tv[3] = (TextView) inflate.findViewById(R.id.tv_4);
        tv[4] = (TextView) inflate.findViewById(R.id.tv_5);
        handler.sendEmptyMessageDelayed(0, 100);

    }

    /**
     * A single Toast shared by every call, with a 3000 ms timer that cancels it and sets it to
     * null.
     */
    private static Toast mToast;
    private static int duration = 3000;
    private static Handler toastHandler = new Handler();
    private static Runnable toastRun = new Runnable() {
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    /**
     * Each call removes any pending cancel and schedules a new one, so the toast stays up 3000 ms
     * after the latest call. A new Toast is made only when none is held; otherwise its text is
     * replaced.
     */
    public static void showShortToast(Context context, String text) {
        toastHandler.removeCallbacks(toastRun);

        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }

        toastHandler.postDelayed(toastRun, duration);
        mToast.show();
    }
}
