/*
 * First step of password setup: reads a password from a PWInputView and, if it is not empty,
 * passes it to PasswordSettingTwoActivity under the "Password" extra for confirmation.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.views.PWInputView;

public class PasswordSettingActivity extends BaseActivity {


    private Button password_setting_bt;
    private PWInputView password_setting_pwinput;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    /**
     * Relies on initData having already assigned both view fields, and reads the input only when
     * the button is tapped.
     */
    @Override
    protected void initListener() {
        password_setting_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String one_password = password_setting_pwinput.getPassword();
                // TextUtils.isEmpty treats both null and "" as empty, so either case keeps the
                // user on this screen and shows a toast.
                if (TextUtils.isEmpty(one_password)){
                    ShortToast.showShortToast("请输入密码");
                }else {
                    Intent intent = new Intent(ApplicationLike.context,PasswordSettingTwoActivity.class);
                    // The key must match the one PasswordSettingTwoActivity reads back with
                    // getStringExtra.
                    intent.putExtra("Password",one_password);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_password));
        password_setting_bt = findViewById(R.id.password_setting_bt);
        password_setting_pwinput = findViewById(R.id.password_setting_pwinput);
    }


}
