/*
 * Collects free-text feedback and posts it to the server. initData sets the title and wires the
 * send button. Empty input after trimming only shows a toast. Otherwise a POST carries the text
 * with the certificate from getCer(), and a loading dialog is supplied for the request's duration.
 * The reply is parsed as an ErrcodeBean, and only errcode 0 reports success and closes the screen.
 */
package com.talsalin.android.app.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.WeiboDialogUtils;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

public class MyFeedBackActivity extends BaseActivity {
    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_content_et)
    EditText mItemContentEt;
    @BindView(R.id.item_send)
    Button mItemSend;

    @Override
    protected int getLayoutId() {
        return R.layout.item_feedback;
    }

    @Override
    protected void initListener() {
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Pads the header so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_ll));

        mItemTv.setText("意见反馈");
        mItemSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mItemContentEt.getText().toString().trim();
                // Whitespace-only input such as "   " trims to "" and is rejected here without a
                // request.
                if(TextUtils.isEmpty(content)){
                    ShortToast.showShortToast("请发表你的看法");
                }else{
                    RxNoHttpUtils.rxNohttpRequest()
                            .post()
                            .url(AngelConstants.PHONE_FEED_BACK)
                            .addParameter("content",content)
                            .addHttpsIsCertificate(getCer())
                            .setDialogGetListener(new DialogGetListener() {
                                @Override
                                public Dialog getDialog() {
                                   // The request library calls this to get its progress dialog,
                                   // built on this activity so it shows over the feedback screen.
                                   return WeiboDialogUtils.createLoadingDialog(MyFeedBackActivity.this, "发送中...");
                                }
                            })
                            .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {
                                @Override
                                public void onNext(ErrcodeBean response) {
                                    // Any non-zero errcode does nothing visible. The screen and
                                    // the typed text stay, so the user can press send again.
                                    if (response.errcode == 0) {
                                        ShortToast.showShortToast("发表成功");
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Network or parsing failures land here. The typed text is
                                    // kept.
                                    ShortToast.showShortToast("请求失败");
                                }
                            })
                            .requestRxNoHttp();
                }
            }
        });
    }
}
