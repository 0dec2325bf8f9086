/*
 * Lets the user view and change their home address. initData fills the ClearEditText from the
 * "FamilyAddress" shared-preference entry and puts the cursor at the end of it. The submit button
 * compares the trimmed input with that stored value, and sends a POST with type "homeAddress" only
 * when the two differ. On a response, the new text is written back under the same key and the
 * screen closes, so the next visit starts from the saved address.
 */
package com.talsalin.android.app.ui.activity;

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

public class MyFamilyActivity extends BaseActivity {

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
        return R.layout.item_my_family;
    }

    @Override
    protected void initListener() {
        mItemTv.setText("家庭住址");
        mItemBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means that adding only leading or trailing spaces does not count as a
                // change.
                final String family_address = mItemCet.getText().toString().trim();
                String familyAddress = ApplicationLike.getSharedPreferences().getString("FamilyAddress", "");
                // Identical text, including both being empty, shows a toast and sends no request.
                // For example, stored "Road 5" and input " Road 5 " trim to equal strings.
                if(family_address.equals(familyAddress)){
                    ShortToast.showShortToast("请修改后提交");
                }else{
                    RxNoHttpUtils.rxNohttpRequest()
                            .post()
                            .url(AngelConstants.PHONE_SAVE_INFO)
                            .addParameter("type","homeAddress")
                            .addParameter("info",family_address)
                            .builder(String.class, new OnIsRequestListener<String>() {
                                @Override
                                public void onNext(String response) {
                                    ShortToast.showShortToast(response);
                                    // The preference is written only on a response. A failed
                                    // request leaves the old value, so the next comparison still
                                    // uses it. commit() writes synchronously before the activity
                                    // finishes.
                                    ApplicationLike.getSharedPreferences().edit().putString("FamilyAddress",family_address).commit();
                                    ShortToast.showShortToast("保存成功");
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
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
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.my_head));
        String familyAddress = ApplicationLike.getSharedPreferences().getString("FamilyAddress", "");
        mItemCet.setText(familyAddress);
        // The cursor goes after the last character. For a stored "Road 5" that is index 6.
        mItemCet.setSelection(familyAddress.length());
    }
}
