/*
 * Paints a 2-pixel light grey line across the bottom edge after EditText's own drawing.
 */
package com.talsalin.android.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn with a thin underline along its bottom.
 */
public class LineEditText extends EditText {

    /**
     * Anti-aliased; its colour and width are set in the constructor.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineEditText(Context context) {
        this(context, null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#e5e5e5"));
        mPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the text may be scrolled: the line follows the visible part
        float y = getScrollY() + getHeight() - 1;
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, mPaint);
    }
}
