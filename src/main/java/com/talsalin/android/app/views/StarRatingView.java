/*
 * Draws five stars as paths, rebuilt on every frame from sines and cosines. Stars before mRate get
 * the filled colour and the rest the empty one. setRate stores the count and asks for a redraw. A
 * rate of zero or less leaves every star empty, and five or more fills them all.
 */
package com.talsalin.android.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars, the first rate of them filled.
 */
public class StarRatingView extends View {

    private static final int STAR_COUNT = 5;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mStar = new Path();
    private int mRate;

    public StarRatingView(Context context) {
        this(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRate(int rate) {
        mRate = rate;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: stars of 20dp
        int height = resolveSize((int) (20 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        // The width asks for five times the height, so with wrap_content the default is a 100dp by
        // 20dp strip.
        setMeasuredDimension(resolveSize(height * STAR_COUNT, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // one square cell per star, from the left
        float cell = Math.min(getWidth() / (float) STAR_COUNT, getHeight());
        // cell is already at most the height, so the radius is 45% of the cell. A 300x40 view
        // gives cell 40 and radius 18.
        float radius = Math.min(cell, getHeight()) * 0.45f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2;
            // One Path object is reused for every star, so it is cleared before each star is
            // built.
            mStar.reset();
            // 10 corners: outer and inner points by turns, starting at the top
            for (int p = 0; p < 10; p++) {
                // Each step turns 36 degrees. Subtracting 90 degrees puts point 0 straight up,
                // because screen y grows downward.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                // Inner corners at 40% of the outer radius make the star's notches.
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    mStar.moveTo(x, y);
                } else {
                    mStar.lineTo(x, y);
                }
            }
            mStar.close();
            mPaint.setColor(i < mRate ? Color.parseColor("#ffb400") : Color.parseColor("#dddddd"));
            canvas.drawPath(mStar, mPaint);
        }
    }
}
