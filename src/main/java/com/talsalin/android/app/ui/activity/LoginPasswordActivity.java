/*
 * Runs the unlock screen for a user whose phone number is already saved, offering either a
 * six-digit password panel or a fingerprint panel. The stored "loginMode" picks the panel shown
 * first, and the isPassword flag tracks which panel is visible while the toggle button swaps them.
 * A finished password entry is hashed with the saved phone number and posted to the login
 * endpoint. On success the login cookies are copied into the web view's cookie store, the token
 * and hash are saved, and the next screen is chosen from "SetSafeLvl". A fingerprint match posts
 * the saved token instead, while a Handler animates five cells in the scan dialog until a callback
 * stops it.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.domain.LoginBean;
import com.talsalin.android.app.utils.FingerprintUtil;
import com.talsalin.android.app.utils.ID;
import com.talsalin.android.app.utils.Md5Utils;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.talsalin.android.app.views.NormalAlertDialog;
import com.talsalin.android.app.views.OnPasswordInputFinish;
import com.talsalin.android.app.views.PWInputView;
import com.bumptech.glide.Glide;
import com.just.library.AgentWebConfig;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.zuowei.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Reads and writes shared preference keys such as "phone", "Token", "password", "loginMode",
 * "SetSafeLvl", "HeadPath" and "Name", so other screens that write these keys change what this one
 * shows and sends.
 */
public class LoginPasswordActivity extends BaseActivity {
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
    //默认密码解锁
    private boolean isPassword = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    protected void initListener() {
        // Only the value 1 opens on the fingerprint panel. Any other value, including the default
        // 0 when the key is missing, leaves the password panel visible and isPassword true.
        int loginMode = ApplicationLike.getSharedPreferences().getInt("loginMode", 0);
        if (loginMode == 1) {
            mLoginFinger.setVisibility(View.VISIBLE);
            mLoginPassword.setVisibility(View.GONE);
            mLoginChangeFingerprint.setText("切换密码解锁");
            isPassword = false;
        }

        // The toggle flips both panel visibilities, the button label and isPassword together, so
        // the flag always matches the panel that is shown.
        mLoginChangeFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerprintManagerCompat managerCompat = FingerprintManagerCompat
                        .from(ApplicationLike.context);
                // This checks only for sensor hardware. Whether fingerprints are enrolled or the
                // device is secured is checked later by FingerprintUtil, when the fingerprint
                // button is tapped.
                if (managerCompat.isHardwareDetected()) {
                    //当前设备支持指纹
                    if (isPassword) {
                        //当前密码解锁，切换为指纹解锁
                        mLoginFinger.setVisibility(View.VISIBLE);
                        mLoginPassword.setVisibility(View.GONE);
                        mLoginChangeFingerprint.setText("切换密码解锁");
                        isPassword = false;
                    } else {
                        //指纹解锁，切换为密码解锁
                        mLoginFinger.setVisibility(View.GONE);
                        mLoginPassword.setVisibility(View.VISIBLE);
                        mLoginChangeFingerprint.setText("切换指纹解锁");
                        isPassword = true;
                    }
                } else {
                    //设备不支持
                    ShortToast.showShortToast("当前设备不支持指纹");
                }

            }
        });
        mLoginForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortToast.showShortToast("请联系客服!");
            }
        });
        mLoginPasswordPwinput.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Falls back to an empty string, so with no saved phone the hash below is taken
                // over the typed digits alone.
                String phone = ApplicationLike.getSharedPreferences().getString("phone", "");
                final String id = ID.getUniquePsuedoID();
                String pw = mLoginPasswordPwinput.getPassword();
                // The server never receives the raw digits. With phone "13800000000" and input
                // "123456", the hash covers "13800000000123456", and this same hash is saved
                // locally after a successful login.
                final String password = Md5Utils.encode(phone + pw);
                RxNoHttpUtils.rxNohttpRequest()
                        .post()
                        .url(AngelConstants.PHONE_LOGIN)
                        .addHttpsIsCertificate(getCer())
                        .addParameter("mobile", phone)
                        .addParameter("password", password)
                        .addParameter("mid", id)
                        .setDialogGetListener(new DialogGetListener() {
                            @Override
                            public Dialog getDialog() {
                                // The request library shows this loading dialog while the request
                                // is in flight.
                                return getStringDialog("登陆中...");
                            }
                        })
                        .builder(LoginBean.class, new OnIsRequestListener<LoginBean>() {
                            @Override
                            public void onNext(LoginBean response) {
                                int errcode = response.errcode;
                                // Only errcode 0 counts as success. Any other code is treated as a
                                // wrong password: a toast is shown and the input is cleared for
                                // another try.
                                if (errcode == 0) {
                                    //登陆成功
                                    try {
                                        //存储cookie
                                        CookieStore cookieStore = NoHttp
                                                .getCookieManager()
                                                .getCookieStore();//拿到内存中的cookie
                                        // Reads the cookies NoHttp holds for the login URL and
                                        // pushes each one into AgentWeb as a "name=value; path;
                                        // domain" string, so web pages loaded later share the
                                        // session. A bad URI only skips this copy, and the login
                                        // still goes on.
                                        List<HttpCookie> httpCookies = cookieStore.get(new URI(AngelConstants.PHONE_LOGIN));//拿到指定地址下的cookie
                                        for (HttpCookie cookie : httpCookies) {
                                            String cookieUrl = cookie.getDomain();
                                            String cookieValue = cookie.getName()
                                                    + "="
                                                    + cookie.getValue()
                                                    + "; path=" + cookie.getPath()
                                                    + "; domain=" + cookie.getDomain();
                                            AgentWebConfig.syncCookie(cookieUrl, cookieValue);
                                        }
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                    // response.token must be non-null here. An empty token is not
                                    // written, so any earlier "Token" value stays in place.
                                    String token = response.token.token;
                                    SharedPreferences.Editor edit = ApplicationLike
                                            .getSharedPreferences().edit();
                                    if (!token.isEmpty()) {
                                        edit.putString("Token", token);
                                        edit.commit();
                                    }

                                    //把密码存储到本地
                                    ApplicationLike.getSharedPreferences()
                                            .edit()
                                            .putString("password", password)
                                            .commit();

                                    Intent intent;
                                    // "SetSafeLvl" defaults to 3 when missing. A value of 3 sends
                                    // the user to SetLoginModeActivity, and any other value goes
                                    // straight to MainActivity. finish() then takes this screen
                                    // off the back stack.
                                    if (ApplicationLike.getSharedPreferences().getInt("SetSafeLvl", 3)
                                            != 3) {
                                        intent = new Intent(ApplicationLike.context, MainActivity.class);
                                    } else {
                                        intent = new Intent(ApplicationLike
                                                .context, SetLoginModeActivity.class);
                                    }
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ShortToast.showShortToast("密码错误!");
                                    // Clearing the input lets the user type all the digits again.
                                    mLoginPasswordPwinput.setText("");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network or parse failure also clears the input. No toast
                                // distinguishes it from a wrong password except the "request
                                // failed" text.
                                Logger.e("请求失败");
                                ShortToast.showShortToast("请求失败");
                                mLoginPasswordPwinput.setText("");
                            }
                        }).requestRxNoHttp();

            }
        });
        mLoginFingerIv.setOnClickListener(new View.OnClickListener() {
            // Held per listener so the later callbacks can dismiss the dialog that
            // onAuthenticationStart created.
            private AlertDialog dialog;

            @Override
            public void onClick(View v) {
                // FingerprintUtil reports the outcome through these callbacks. The first three end
                // the attempt with a toast before any dialog is shown.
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

                        // The dialog cannot be dismissed by tapping outside it. It is closed only
                        // by Cancel, an error or a success.
                        AlertDialog.Builder builder = new AlertDialog
                                .Builder(LoginPasswordActivity.this);
                        View v = LayoutInflater.from(ApplicationLike.context).inflate(R.layout
                                .dialog_fingerprint_identify, null);
                        // initView must run before the dialog shows, because it fills tv and posts
                        // the first animation tick.
                        initView(v);
                        builder.setView(v);
                        builder.setCancelable(false);
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel must stop the animation messages as well as the scan.
                                // Otherwise the handler keeps rescheduling itself after the dialog
                                // is gone.
                                handler.removeMessages(0);
                                FingerprintUtil.cancel();
                            }
                        });
                        dialog = builder.create();
                        dialog.show();

                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        ShortToast.showShortToast(errString.toString());
                        // The dialog is dismissed and the animation stopped only if the dialog is
                        // still showing. A toast carries the error text either way.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            handler.removeMessages(0);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A non-matching finger keeps the dialog and animation running, so the
                        // user can try again.
                        ShortToast.showShortToast("解锁失败");
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        ShortToast.showShortToast(helpString.toString());
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat
                                                                  .AuthenticationResult result) {
                        //配置token
                        String token = ApplicationLike.getSharedPreferences().getString("Token", "");
                        String phone = ApplicationLike.getSharedPreferences().getString("phone", "");
                        try {
                            // The certificate is read from the app's assets. If opening it throws
                            // IOException, no request is made, but the dialog below is still
                            // dismissed.
                            InputStream inputStream = getAssets()
                                    .open("vip.talsalin.com.cer");
                            RxNoHttpUtils.rxNohttpRequest()
                                    .post()
                                    .url(AngelConstants.PHONE_LOGIN)
                                    .addParameter("mobile", phone)
                                    .addParameter("token", token)
                                    .addParameter("mid", ID.getUniquePsuedoID())
                                    .addHttpsIsCertificate(inputStream)
                                    .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                                        @Override
                                        public void onNext(ErrcodeBean response) {
                                            int errcode = response.errcode;
                                            // On errcode 0 the user goes to MainActivity and this
                                            // screen finishes. Any other code keeps the screen
                                            // open, switches it to the password panel and resets
                                            // isPassword.
                                            if (errcode == 0) {
                                                //认证成功
                                                if (errcode == 0) {
                                                    //登陆成功
                                                    Intent intent = new Intent(ApplicationLike
                                                            .context, MainActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    //登陆过期，让用户采用密码登录
                                                    mLoginFinger.setVisibility(View.GONE);
                                                    mLoginPassword.setVisibility(View.VISIBLE);
                                                    mLoginChangeFingerprint.setText("切换指纹解锁");
                                                    isPassword = true;
                                                }
                                                finish();

                                            } else {
                                                ShortToast.showShortToast("登录失效，请用密码登录");
                                                mLoginFinger.setVisibility(View.GONE);
                                                mLoginPassword.setVisibility(View.VISIBLE);
                                                mLoginChangeFingerprint.setText("切换指纹解锁");
                                                isPassword = true;
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // By the time this runs the scan dialog is already
                                            // closed, so the user stays on the fingerprint panel
                                            // and can tap again.
                                            ShortToast.showShortToast("请求失败");
                                        }
                                    })
                                    .requestRxNoHttp();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // This runs as soon as the request is queued, not when it answers, so the
                        // dialog closes before the server responds.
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
        //宣布自己是vip
        SharedPreferences.Editor edit = ApplicationLike.getSharedPreferences().edit();
        // Written every time initData runs, whatever the login outcome.
        edit.putBoolean("setvip", true);
        edit.commit();
        //拿到用户之前的头像
        String imgPath = ApplicationLike.getSharedPreferences().getString("HeadPath", "");
        // Loads the saved avatar path. An empty path or a failed load falls back to the default
        // avatar drawable.
        Glide.with(ApplicationLike.context)
                .load(imgPath)
                .placeholder(R.drawable.notsetheader_2x)
                .error(R.drawable.notsetheader_2x)
                .into(mLoginIcon);
        //拿到用户之前的姓名
        String name = ApplicationLike.getSharedPreferences().getString("Name", "");
        // An empty or missing "Name" shows the "not logged in" text instead of a blank label.
        if (TextUtils.isEmpty(name)) {
            mLoginName.setText("未登录");
        } else {
            mLoginName.setText(name);
        }
        //换人
        mLoginChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NormalAlertDialog.Builder(LoginPasswordActivity.this)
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
                                // The logout response body is ignored. Any successful reply clears
                                // every shared preference, including the phone, token and password
                                // hash, and all request cache data before the app leaves this
                                // screen.
                                RxNoHttpUtils.rxNohttpRequest()
                                        .post()
                                        .url(AngelConstants.PHONE_LOG_OUT)
                                        .setDialogGetListener(new DialogGetListener() {
                                            @Override
                                            public Dialog getDialog() {
                                                return WeiboDialogUtils.createLoadingDialog
                                                        (LoginPasswordActivity.this, "加载中...");
                                            }
                                        })
                                        .builder(String.class, new OnIsRequestListener<String>() {
                                            @Override
                                            public void onNext(String response) {
                                                //清空sharedpreferences信息
                                                ApplicationLike.getSharedPreferences().edit().clear().commit();
                                                //清空缓存
                                                RxNoHttpUtils.removeAllCacheData();
                                                Intent intent = new Intent(ApplicationLike.context, WelcomeActivity.class);
                                                // The "exit_app" broadcast goes out before
                                                // WelcomeActivity starts, so any receiver listening
                                                // for that action can close its screen first.
                                                sendBroadcast(new Intent("exit_app"));
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // On failure nothing is cleared, and the user stays
                                                // logged in on this screen.
                                                ShortToast.showShortToast("请求失败");
                                            }
                                        })
                                        .requestRxNoHttp();
                                // The confirmation dialog closes as soon as the logout request is
                                // queued. The loading dialog from the request covers the wait.
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * Builds the loading dialog that the password request shows while it runs.
     */
    private Dialog getStringDialog(String s) {
        return WeiboDialogUtils.createLoadingDialog(this, s);
    }

    /**
     * Resetting postion to 0 makes each scan dialog start its animation at the first cell. The
     * five cells are looked up in the newly inflated dialog view.
     */
    private void initView(View v) {
        postion = 0;
        tv[0] = (TextView) v.findViewById(R.id.tv_1);
        tv[1] = (TextView) v.findViewById(R.id.tv_2);
        tv[2] = (TextView) v.findViewById(R.id.tv_3);
        tv[3] = (TextView) v.findViewById(R.id.tv_4);
        tv[4] = (TextView) v.findViewById(R.id.tv_5);
        // The first tick fires after 100 ms. Each tick then schedules the next one, so the loop
        // runs until removeMessages(0) is called.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    //指纹识别动画：每100毫秒依次高亮下一个格子
    private Handler handler = new Handler() {

        // Runs on the main thread and touches tv, which is why it must not run before initView has
        // filled the array.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // postion modulo 5 picks the cell to light, and the cell before it is cleared. For
                // example, postion 7 gives i = 2, which lights tv[2] and clears tv[1]. At i = 0
                // the cell cleared is tv[4], which wraps the highlight around the row.
                int i = postion % 5;
                if (i == 0) {
                    tv[4].setBackground(null);
                    tv[i].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else {
                    tv[i].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tv[i - 1].setBackground(null);
                }
                postion++;
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };
    /**
     * Refilled by initView each time a scan dialog opens, so it always refers to the most recent
     * dialog's cells.
     */
    TextView[] tv = new TextView[5];
    private int postion;

    /**
     * These static members let showShortToast reuse a single Toast across calls and instances.
     */
    private static Toast mToast;
    /**
     * The delay in milliseconds before the shared toast is cancelled and its reference cleared.
     */
    private static int duration = 3000;
    private static Handler toastHandler = new Handler();
    /**
     * Cancels the shared toast and sets it to null, so the next call creates a fresh Toast.
     */
    private static Runnable toastRun = new Runnable() {
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    /**
     * Each call removes the pending cancel and posts it again 3000 ms later, so the toast is
     * cleared 3 seconds after the last message. The context is used only when no toast exists yet,
     * and later calls just replace the text.
     */
    public static void showShortToast(Context context, String msg) {
        toastHandler.removeCallbacks(toastRun);
        if (null == mToast) {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        toastHandler.postDelayed(toastRun, duration);

        mToast.show();
    }
}
