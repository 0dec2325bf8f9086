/*
 * Builds an alert dialog entirely in code. The Builder collects texts, colours and one listener,
 * and the private constructor turns them into a vertical column inside a plain Dialog: an optional
 * title, the message, a divider line and a row of two buttons. The constructor reads the builder
 * only once, at build(), so later setter calls do not change a dialog already built. The listener
 * is the exception, because the click handlers read it from the builder at click time. Callers
 * open and close the dialog with show() and dismiss(); the buttons do not close it themselves.
 */
package com.talsalin.android.app.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框: optional title, a message, and a left and a right button that report to the listener.
 */
public class NormalAlertDialog {

    /**
     * Created once, in the constructor; show() and dismiss() only pass through to it.
     */
    private Dialog mDialog;

    private NormalAlertDialog(final Builder builder) {
        Context context = builder.mContext;
        // Sizes are given in dp and converted to pixels with the screen density. At density 2.0
        // the padding is 32 px and the corner radius is 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        // One colour for both divider lines: the one under the message and the one between the
        // buttons.
        int divider = Color.parseColor("#e5e5e5");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        // When the title is hidden, its text is never used and the message sits at the top.
        if (builder.mTitleVisible) {
            TextView title = newText(context, builder.mTitleText, builder.mTitleTextColor, 18, padding);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        // The message gets one and a half times the padding, in integer pixels: 32 * 3 / 2 = 48 px
        // at density 2.0.
        root.addView(newText(context, builder.mContentText, builder.mContentTextColor, 16, padding * 3 / 2));
        View line = new View(context);
        line.setBackgroundColor(divider);
        // Height 1 is raw pixels, not dp, so the line stays one pixel thick on every screen.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        TextView left = newText(context, builder.mLeftButtonText, builder.mLeftButtonTextColor, 16, padding);
        TextView right = newText(context, builder.mRightButtonText, builder.mRightButtonTextColor, 16, padding);
        View buttonLine = new View(context);
        buttonLine.setBackgroundColor(divider);
        // Zero width with weight 1 on both buttons splits the row evenly, with the 1-px line
        // between them.
        buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(buttonLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing, and the dialog stays open either way.
                if (builder.mListener != null) {
                    builder.mListener.clickLeftButton(NormalAlertDialog.this, v);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    builder.mListener.clickRightButton(NormalAlertDialog.this, v);
                }
            }
        });

        mDialog = new Dialog(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 80% of the screen's width
        mDialog.setContentView(root, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window lets the rounded white background of root show its corners instead
        // of the default dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Used for every text in the dialog: centred, sized in sp (the default unit of setTextSize),
     * with equal padding on all four sides.
     */
    private static TextView newText(Context context, String text, int color, int sp, int padding) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(sp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        private Context mContext;
        /**
         * The title is shown by default. Texts that are never set stay null and show as empty
         * views.
         */
        private boolean mTitleVisible = true;
        private String mTitleText;
        private int mTitleTextColor = Color.BLACK;
        private String mContentText;
        private int mContentTextColor = Color.BLACK;
        private String mLeftButtonText;
        private int mLeftButtonTextColor = Color.BLACK;
        private String mRightButtonText;
        private int mRightButtonTextColor = Color.BLACK;
        private DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog> mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitleVisible(boolean visible) {
            mTitleVisible = visible;
            return this;
        }

        public Builder setTitleText(String text) {
            mTitleText = text;
            return this;
        }

        /**
         * Takes a colour resource id, not a colour value, and resolves it at once against the
         * builder's context. The other colour setters work the same way.
         */
        public Builder setTitleTextColor(int colorRes) {
            mTitleTextColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder setContentText(String text) {
            mContentText = text;
            return this;
        }

        public Builder setContentTextColor(int colorRes) {
            mContentTextColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder setLeftButtonText(String text) {
            mLeftButtonText = text;
            return this;
        }

        public Builder setLeftButtonTextColor(int colorRes) {
            mLeftButtonTextColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder setRightButtonText(String text) {
            mRightButtonText = text;
            return this;
        }

        public Builder setRightButtonTextColor(int colorRes) {
            mRightButtonTextColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder setOnclickListener(DialogInterface.OnLeftAndRightClickListener<NormalAlertDialog> listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog with its own views from the current settings.
         */
        public NormalAlertDialog build() {
            return new NormalAlertDialog(this);
        }
    }
}
