/*
 * Supplies a cached spinner ProgressDialog for requests. getDialog(String) builds it once and
 * afterwards only replaces its message, and closeDialog dismisses it only while it is showing. The
 * DialogGetListener method getDialog() returns null.
 */
package com.talsalin.android.app.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import com.liqi.nohttputils.interfa.DialogGetListener;

/**
 * 展示数据 等待框 Dialog
 */
public class RequestDialog implements DialogGetListener {

    private Context mContext;
    protected ProgressDialog mDialog;

    public RequestDialog(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    public Dialog getDialog() {
        return null;
    }

    /**
     * 获取dialog
     *
     * @param content
     * @return
     */
    protected ProgressDialog getDialog(String content) {
        // Window feature, outside-touch and style settings are applied only when the dialog is
        // created; later calls reuse the same dialog with the new message.
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            // Requested before the dialog's content is set.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mDialog.setMessage(content);
        return mDialog;
    }

    /**
     * 关闭dialog
     */
    protected void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    protected String requestHint() {

        return "正在请求中,请稍后...";
    }

    /**
     * 是否展示 dialog
     *
     * @return
     */
    private boolean isHttpShoDialog() {

        return true;
    }
}
