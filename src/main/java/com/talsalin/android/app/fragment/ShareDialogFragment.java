/*
 * A bottom-anchored sheet that shares one page to a WeChat chat, the WeChat timeline or QQ.
 * newInstance stores the page path, title and summary as arguments, and onCreate reads them back.
 * onCreateView inflates the layout, binds the buttons, creates the WeChat and QQ clients and wires
 * each button. Each share handler builds a request for the server base URL plus the page path and
 * closes the sheet right after sending it. onStart runs later and pins the window to the bottom of
 * the screen at full width.
 */
package com.talsalin.android.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.utils.UIUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareDialogFragment extends DialogFragment {

    @BindView(R.id.share_wx)
    LinearLayout mShareWx;
    @BindView(R.id.share_qq)
    LinearLayout mShareQq;
    @BindView(R.id.share_wb)
    LinearLayout mShareWb;
    @BindView(R.id.txt_cancel)
    TextView mTxtCancel;
    @BindView(R.id.lLayout_bg)
    LinearLayout mLLayoutBg;

    private String mDetailUrl;
    private String mTitle;
    private String mAbstractX;
    private IWXAPI mIWXAPI;
    private Tencent mTencent;

    /**
     * Use this rather than the constructor: onCreate reads getArguments(), which is null for a
     * fragment built without arguments, and that call would then throw.
     */
    public static ShareDialogFragment newInstance(String DetailUrl, String Title, String AbstractX) {
        ShareDialogFragment newFragment = new ShareDialogFragment();
        // Kept as arguments, which a sheet made anew after rotation or a restore gets back
        Bundle args = new Bundle();
        // These keys must match the strings onCreate reads; a mismatch yields null values without
        // an error.
        args.putString("DetailUrl", DetailUrl);
        args.putString("Title", Title);
        args.putString("AbstractX", AbstractX);
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by this point, so the position set here applies each time the
        // sheet starts.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity= Gravity.BOTTOM;
        lp.y= UIUtils.dip2px(10);//距离底部的距离
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;//宽度填充屏幕
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, so only the sheet's own layout and the named style decide its look.
        setStyle(STYLE_NO_FRAME, R.style.AlertDialogStyle);
        mDetailUrl = getArguments().getString("DetailUrl");
        mTitle = getArguments().getString("Title");
        mAbstractX = getArguments().getString("AbstractX");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);//点击外部空白处可消失
        getDialog().setCancelable(true);//可用dialog.cancel()取消
        View view = inflater.inflate(R.layout.view_share, container);
        ButterKnife.bind(this, view);

        // The WeChat client is built on the application context and registered under the same id,
        // which each later sendReq uses.
        mIWXAPI = WXAPIFactory.createWXAPI(ApplicationLike.context, "WX_APP_ID_PLACEHOLDER", true);
        mIWXAPI.registerApp("WX_APP_ID_PLACEHOLDER");

        // The QQ client uses the application context too; the share call below passes the current
        // activity instead.
        mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", ApplicationLike.context);

        mShareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                // The link is the server base followed by the page path; Java string joining turns
                // a null path into the text "null".
                wxWebpageObject.webpageUrl = AngelConstants.SERVER_URL+mDetailUrl;

                WXMediaMessage  message = new WXMediaMessage(wxWebpageObject);
                message.title=mTitle;
                message.description=mAbstractX;

                SendMessageToWX.Req sendMessageToWX = new SendMessageToWX.Req();
                // A prefix plus the current milliseconds, so each tap carries its own transaction
                // id.
                sendMessageToWX.transaction=buildTransaction("webpage");
                sendMessageToWX.message = message;
                // Session scene: the link goes to a chat, not the timeline.
                sendMessageToWX.scene = SendMessageToWX.Req.WXSceneSession;
                mIWXAPI.sendReq(sendMessageToWX);
                // The sheet closes at once; the outcome of the share is not awaited.
                dismiss();
            }
        });

        mShareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            final Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE,mTitle);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY,mAbstractX);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,AngelConstants.SERVER_URL+mDetailUrl);
                // All three callbacks are empty, so success, error and cancel look the same to
                // this screen.
                mTencent.shareToQQ(getActivity(), params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {

                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dismiss();
            }
        });

        mShareWb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = AngelConstants.SERVER_URL+mDetailUrl;

                WXMediaMessage  message = new WXMediaMessage(wxWebpageObject);
                message.title=mTitle;
                message.description=mAbstractX;

                SendMessageToWX.Req sendMessageToWX = new SendMessageToWX.Req();
                sendMessageToWX.transaction=buildTransaction("webpage");
                sendMessageToWX.message = message;
                // Same message as the first button; only the scene differs, posting to the WeChat
                // timeline.
                sendMessageToWX.scene = SendMessageToWX.Req.WXSceneTimeline;

                mIWXAPI.sendReq(sendMessageToWX);
                dismiss();
            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Returns the type followed by the current time in milliseconds, or the time alone when type
     * is null; two calls in the same millisecond give equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
