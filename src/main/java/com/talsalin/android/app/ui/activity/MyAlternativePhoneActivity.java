/*
 * Edits the backup phone number, an alternative to MyAlternativePhone that orders its checks
 * differently and adds a certificate to the request. initData fills the field from the
 * "AlternativePhone" preference and puts the cursor at the end. Submitting first rejects a value
 * equal to the saved one, then checks the format, then posts to PHONE_SAVE_INFO. On success it
 * saves the number, shows the server reply and a success toast, opens MyInfoActivity and finishes.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.views.ClearEditText;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

public class MyAlternativePhoneActivity extends BaseActivity {

    @BindView(R.id.item_back)
    ImageButton mItemBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_btn)
    Button mItemBtn;
    @BindView(R.id.item_cet)
    ClearEditText mItemCet;

    @Override
    protected int getLayoutId() {
        return R.layout.item_alternative_phone;
    }

    @Override
    protected void initListener() {
        mItemTv.setText("备用电话");
        mItemBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Alternative = mItemCet.getText().toString().trim();
                // The comparison comes before the format check. If nothing is saved, an empty
                // entry equals the default "" and gets the "please change it first" toast rather
                // than the format error.
                if (Alternative.equals(ApplicationLike.getSharedPreferences().getString("AlternativePhone", ""))) {
                    ShortToast.showShortToast("请修改后提交");
                } else {
                    if (isMoBileNO(Alternative)) {
                        RxNoHttpUtils.rxNohttpRequest().post().url(AngelConstants.PHONE_SAVE_INFO)
                                .addParameter("type", "phoneBackup")
                                .addParameter("info", Alternative).addHttpsIsCertificate(getCer()).builder(String.class, new OnIsRequestListener<String>() {
                            @Override
                            public void onNext(String response) {
                                // Two toasts follow each other here: the raw server response and
                                // then the fixed success message.
                                ShortToast.showShortToast(response);
                                ApplicationLike.getSharedPreferences().edit().putString("AlternativePhone", Alternative).commit();
                                Intent intent = new Intent(ApplicationLike.context, MyInfoActivity.class);
                                ShortToast.showShortToast("修改成功");
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any request failure shows one generic message and leaves the
                                // saved number as it was.
                                ShortToast.showShortToast("未知错误");
                            }
                        }).requestRxNoHttp();
                    } else {
                        ShortToast.showShortToast("请填写正确的备用电话");
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.phone_head));
        String alternativePhone = ApplicationLike.getSharedPreferences().getString("AlternativePhone", "");
        mItemCet.setText(alternativePhone);
        // Puts the cursor after the pre-filled number, so typing continues at the end of it.
        mItemCet.setSelection(alternativePhone.length());
    }

    /**
     * Uses the same 11-character rule as MyAlternativePhone: 1, then a digit from 3 to 9, then
     * nine digits. Empty input returns false.
     */
    public boolean isMoBileNO(String mobiles) {
        String num = "[1][3-9]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(num);
        }
    }
}
