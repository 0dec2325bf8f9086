/*
 * Builds a vertical panel in code, with no XML layout: a ProgressBar above white text on a
 * rounded, mostly opaque black background. It wraps the panel in a titleless Dialog with a
 * transparent window. The dialog is returned unshown, so the caller shows and dismisses it.
 */
package com.talsalin.android.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中 Dialog: a spinner over the given text on a dark rounded panel.
 */
public class WeiboDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels. On a density 2 screen, 20 dp is 40 px of
        // padding and 8 dp a 16 px corner.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xcc is 204 of 255, about 80% opaque black.
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        TextView tipText = new TextView(context);
        tipText.setText(msg);
        tipText.setTextColor(Color.WHITE);
        // Half the padding separates the text from the spinner.
        tipText.setPadding(0, padding / 2, 0, 0);
        layout.addView(tipText);

        Dialog loadingDialog = new Dialog(context);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key dismisses the dialog; a touch outside it does not.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout);
        // The transparent window background means only the rounded panel shows, not the dialog's
        // default frame.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return loadingDialog;
    }
}
