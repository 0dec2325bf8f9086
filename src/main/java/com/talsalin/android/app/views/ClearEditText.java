/*
 * Puts the clear icon in the right compound drawable slot or empties that slot, depending on focus
 * and text length. A tap released over the icon's area on the right clears the text. The focus
 * listener is only told that focus changed, with no arguments, and it is called after the icon is
 * updated.
 */
package com.talsalin.android.app.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button on the right while it has focus and text; the button is the
 * layout's drawableRight, or the system's clear icon.
 */
public class ClearEditText extends EditText {

    /**
     * Taken from the layout's right drawable at construction, with its bounds set once so
     * setCompoundDrawables can draw it.
     */
    private Drawable mClearDrawable;
    private boolean hasFocus;
    private onFocusChangeCallBackListener mListener;

    public interface onFocusChangeCallBackListener {
        void onFocusChangeCallBackListener();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable; the order is left, top, right, bottom.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, needs the bounds set on
        // the drawable.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // The icon starts hidden, before any focus.
        setClearIconVisible(false);
    }

    public void setonFocusChangeCallBackListener(onFocusChangeCallBackListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击了右侧的清除按钮
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event still goes to super, so normal touch handling runs after a clear too.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        // Losing focus hides the icon even when text remains.
        setClearIconVisible(focused && length() > 0);
        if (mListener != null) {
            mListener.onFocusChangeCallBackListener();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // hasFocus is false while the super constructor sets the first text
        if (hasFocus) {
            setClearIconVisible(text.length() > 0);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The other three slots are kept as they are, so only the right drawable changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
