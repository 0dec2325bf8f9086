/*
 * A full-screen dialog that checks the user's password with the server. When the custom input
 * reports that entry is finished, the stored phone number and the typed password are hashed
 * together and posted to the verify endpoint, with a certificate read from the app's assets. An
 * errcode of 0 calls the listener with true and closes the dialog. Any other code shows an error
 * and clears the input, and a failed request only shows a toast. The hardware back key is
 * swallowed, so the back image button is the only way out. The listener must be set before a
 * correct password comes back.
 */
package com.talsalin.android.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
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

import java.io.IOException;
import java.io.InputStream;

//验证密码对话框
public class VeriPassworidDialogFragment extends DialogFragment {

    //创建一个回调接口
    public interface PassworCorrectListener {
        /**
         * The shown code calls this only with true, after the server accepts the password.
         */
        public void PassworCorrect(boolean Correct);
    }

    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_pwinput)
    PWInputView mItemPwinput;

    /**
     * Null until the setter runs; onNext calls it without a check.
     */
    private PassworCorrectListener mPassworCorrectListener ;

    public void setPassworCorrectListener(PassworCorrectListener passworCorrectListener){
        mPassworCorrectListener =passworCorrectListener;
    }

    /**
     * Holds the last stream getCer opened; on a failed open it keeps its previous value.
     */
    private InputStream inputStream;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen black theme with no title, so the dialog covers the whole screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_password, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);//点击外部空白处不可消失
        // Cancelable is set, but the key listener below consumes back and outside touches are off,
        // so neither closes the dialog.
        setCancelable(true);
        //拦截返回键，返回键无效
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is consumed; every other key gets default handling.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        //绑定黄油刀
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so the bound views exist here.
        mItemTv.setText("验证密码");

        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //获取输入密码 查看是否是正确的密码
        mItemPwinput.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {

                SharedPreferences sp = ApplicationLike.getSharedPreferences();

                // If no phone is stored, the hash covers the password alone.
                String phone = sp.getString("phone", "");
                ID.getUniquePsuedoID();

                final String password = mItemPwinput.getPassword();
                // The phone is prefixed before hashing, so the same password gives a different
                // hash for another phone number.
                final String encode = Md5Utils.encode(phone + password);


                // The request is sent only when the encoder returns a non-empty string; otherwise
                // the user is prompted for a six-digit password.
                if (encode.isEmpty()) {
                    ShortToast.showShortToast("请输入6位数密码");

                } else {
                //向服务器提交密码
                RxNoHttpUtils.rxNohttpRequest().post()
                        .url(AngelConstants.PHONE_USER_VERIFY)
                        .addHttpsIsCertificate(getCer())
                        .addParameter("password", encode)
                        .setDialogGetListener(new DialogGetListener() {
                            @Override
                            public Dialog getDialog() {

                                // Supplies the loading dialog shown while the request runs.
                                return WeiboDialogUtils.createLoadingDialog(getActivity(), "验证中...");
                            }

                        }).builder(LoginBean.class,new OnIsRequestListener<LoginBean>() {


                    @Override
                    public void onNext(LoginBean response) {
                        // Only errcode 0 counts as correct; any other value is treated as a wrong
                        // password.
                        if (response.errcode == 0) {
                            //说明密码正确
                            mPassworCorrectListener.PassworCorrect(true);
                            dismiss();

                        } else {
                            ShortToast.showShortToast("密码错误");
                            // Clearing the input lets the user type again without deleting digits
                            // one by one.
                            mItemPwinput.setText("");
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the typed password stays and the dialog remains
                        // open.
                        Logger.e("请求失败");
                        ShortToast.showShortToast("请求失败");
                    }

                }).requestRxNoHttp();

            }
        }
        });
    }

    //增加证书认证
    public InputStream getCer() {
        // Opens the asset anew on each call and returns the open stream to the request; if opening
        // fails, the previous value is returned, which is null on the first call.
        try {
            inputStream = ApplicationLike.context.getAssets().open("vip.talsalin.com.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return inputStream;
    }


}
