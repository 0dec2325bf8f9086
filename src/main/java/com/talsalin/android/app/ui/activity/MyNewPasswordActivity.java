/*
 * Lets the user set a new password and send the change to the server. The next button reads the
 * new password and its repeat from the two PWInputView fields, and it reads the old password from
 * the launching Intent's "password" extra. It checks lengths and that the two entries match. It
 * makes sure the new value differs from the old one, then posts both values. The new value is
 * Md5Utils.encode of the stored phone number followed by the typed text, which is the form the old
 * value is compared in. On success it saves that value under "password" in shared preferences and
 * opens MysetActivity. initData only sets labels and border colors that track whether each field
 * holds text.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.utils.Md5Utils;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.talsalin.android.app.views.PWInputView;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

/**
 * 设置新密码
 */
public class MyNewPasswordActivity extends BaseActivity {

    /**
     * Assigned by MyNewPasswordActivity_ViewBinding from R.id.item_back and set back to null by
     * its unbind, as are the other four bound fields.
     */
    @BindView(R.id.item_back)
    ImageButton mItemBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_pwinput)
    PWInputView mItemPwinput;
    @BindView(R.id.item_pwinput_two)
    PWInputView mItemPwinputTwo;
    @BindView(R.id.item_next)
    Button mItemNext;

    /**
     * This layout must contain all five bound ids, because the binding class looks each one up as
     * required.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_new_password;
    }

    @Override
    protected void initListener() {
        mItemBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNewPasswordActivity.this.finish();
            }
        });
        mItemNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputPassword = mItemPwinput.getPassword();//获取输入新密码
                String inputRepeat = mItemPwinputTwo.getPassword();//重复输入新密码
                // The old password comes in already encoded, since it is compared with an encoded
                // value below and sent unchanged as oldpwd.
                String oldPrd = getIntent().getStringExtra("password");//获取原密码
                // Defaults to "" when no phone is stored, and then the hash covers the typed text
                // alone. With phone "123" and typed "abcdef", the input to encode is "123abcdef".
                String phone = ApplicationLike.getSharedPreferences().getString("phone", "");
                String repeatPassword = Md5Utils.encode(phone + inputRepeat);
                String password = Md5Utils.encode(phone + inputPassword);
                // Rejects the input if either entry is empty, if the repeat is shorter than 6
                // characters, or if the old value is shorter than 5. The first entry's length is
                // only enforced through the equality check that follows. For example, a
                // 5-character repeat such as "abc12" is refused here.
                if (inputPassword.isEmpty() || inputRepeat.isEmpty() || inputRepeat.length() < 6 || oldPrd.length() < 5) {
                    ShortToast.showShortToast("请完善密码");
                } else {
                    // Compares the plain texts. When they match, password and repeatPassword are
                    // the same encoded string.
                    if (inputPassword.equals(inputRepeat)) {
                        // Comparing against the encoded repeat works because the old value is kept
                        // in that same phone-plus-text encoded form.
                        if (oldPrd.equals(repeatPassword)) {
                            ShortToast.showShortToast("新密码不能与旧密码一致");
                        } else {
                            // Sends oldpwd as received and newpwd in encoded form. The loading
                            // dialog built in getDialog is labelled "changing...".
                            RxNoHttpUtils
                                    .rxNohttpRequest()
                                    .post()
                                    .url(AngelConstants.PHONE_CHANGE_PASSWORD)
                                    .addParameter("oldpwd", oldPrd)
                                    .addParameter("newpwd", password)
                                    .addHttpsIsCertificate(getCer())
                                    .setDialogGetListener(new DialogGetListener() {
                                        @Override
                                        public Dialog getDialog() {
                                            return WeiboDialogUtils.createLoadingDialog(MyNewPasswordActivity.this, "更改中...");
                                        }
                                    })
                                    .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                                        @Override
                                        public void onNext(ErrcodeBean response) {
                                            // An errcode of 0 means success; any other value only
                                            // shows the failure toast and leaves the screen open.
                                            int errcode = response.errcode;
                                            if (errcode == 0) {
                                                ShortToast.showShortToast("密码修改成功");
                                                // Stores the encoded new value so that later screens
                                                // which read "password" see it. commit writes the
                                                // value synchronously.
                                                ApplicationLike.getSharedPreferences().edit().putString("password", password).commit();
                                                Intent intent = new Intent(ApplicationLike.context, MysetActivity.class);
                                                intent.putExtra("FraId", 1);
                                                startActivity(intent);
                                                // Closes this screen so that Back from MysetActivity
                                                // does not return to the password form.
                                                finish();
                                            } else {
                                                ShortToast.showShortToast("密码修改失败");
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Called when the request itself fails, which is
                                            // separate from a reply carrying a nonzero errcode.
                                            ShortToast.showShortToast("请求失败");
                                        }
                                    })
                                    .requestRxNoHttp();
                        }
                    } else {
                        ShortToast.showShortToast("两次输入的密码不一致");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        mItemTv.setText("设置新密码");
        mItemNext.setText("完成");
        // The first field starts with the active blue border and the second with gray, even though
        // both are empty at this point.
        mItemPwinput.setBorder_color(Color.parseColor("#339efe"));
        mItemPwinputTwo.setBorder_color(Color.parseColor("#e5e5e5"));
        mItemPwinput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A field's border turns blue once it has any text and goes back to gray when it
                // is cleared.
                if (s.length() > 0) {
                    mItemPwinput.setBorder_color(Color.parseColor("#339efe"));
                } else {
                    mItemPwinput.setBorder_color(Color.parseColor("#e5e5e5"));
                }
            }
        });
        mItemPwinputTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mItemPwinputTwo.setBorder_color(Color.parseColor("#339efe"));
                } else {
                    mItemPwinputTwo.setBorder_color(Color.parseColor("#e5e5e5"));
                }
            }
        });
    }
}
