// Stand-in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration: pins the current section header on top.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHeaderType;
    private RecyclerView.ViewHolder mHolder;
    private int mHolderPosition = -1;

    private PinnedHeaderItemDecoration(int headerType) {
        mHeaderType = headerType;
    }

    /** Draws the header item of the first visible item's section over the top of the list. */
    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int header = first;
        while (header >= 0 && adapter.getItemViewType(header) != mHeaderType) header--;
        if (header < 0) return;
        if (mHolder == null || mHolderPosition != header) {
            mHolder = adapter.createViewHolder(parent, mHeaderType);
            adapter.bindViewHolder(mHolder, header);
            mHolderPosition = header;
        }
        View view = mHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED), 0, lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.layout(0, 0, width, view.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it arrives.
        int top = parent.getPaddingTop();
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p > header && p >= 0 && adapter.getItemViewType(p) == mHeaderType && child.getTop() < top + view.getHeight()) {
                top = Math.min(top, child.getTop() - view.getHeight());
                break;
            }
        }
        // The header is only drawn, so a tap on it reaches the item beneath, while the library's
        // Builder can also take a click listener for the pinned header.
        c.save();
        c.translate(parent.getPaddingLeft(), top);
        view.draw(c);
        c.restore();
    }

    public static class Builder {
        private final int mHeaderType;

        public Builder(int headerType) {
            mHeaderType = headerType;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(mHeaderType);
        }
    }
}
