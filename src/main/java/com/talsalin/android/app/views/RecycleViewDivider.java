/*
 * getItemOffsets reserves mHeight pixels after each item, and onDraw then paints a filled
 * rectangle just after each child. In a vertical list the lines span the parent's width minus its
 * left and right padding. In a horizontal list they span its height minus its top and bottom
 * padding.
 */
package com.talsalin.android.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of the given thickness (px) and colour after each item; orientation is that of
 * LinearLayoutManager (VERTICAL draws horizontal lines below the items).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private int mOrientation;
    private int mHeight;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int height, int color) {
        mOrientation = orientation;
        mHeight = height;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal, here and in onDraw.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts below the child's bottom margin. With bottom 100, bottomMargin 4
                // and mHeight 2, it covers y 104 to 106.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
