/*
 * Builds a share dialog from view_share, with share_wx, share_qq and share_wb rows and a cancel
 * text whose fields ButterKnife fills. builder inflates and binds the layout, creates the Dialog
 * with MyDialogStyle and sizes the background layout. show then displays that dialog.
 */
package com.talsalin.android.app.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsalin.android.app.R;

public class ShareAlertDialog {
    private Context context;
    private Dialog dialog;

    private Display display;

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

    public ShareAlertDialog(Context context) {
        this.context = context;
        // The display is fetched once here and read by builder for the dialog width.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    // 定义回调事件，用于dialog的点击事件
    public interface OnWXOnclickListener {
        void wxOnclik();
    }

    public interface OnQQOnclickListener {
        void qqOnclik();
    }

    public interface OnWBOnclickListener {
        void wbOnclik();
    }

    /**
     * Must run before show(), which uses the dialog created here. context and display are set by
     * the constructor.
     */
    public ShareAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_share, null);
        // Binding must come before mLLayoutBg is used below, since it fills the @BindView fields
        // from the inflated view.
        ButterKnife.bind(this, view);

        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(view);

        // The width is 85% of the display width, cast down: a 1080 px display gives 918 px. The
        // height wraps its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        mLLayoutBg.setLayoutParams(layoutParams);

        return this;
    }

    private void setLayout() {

    }

    /**
     * 显示
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
