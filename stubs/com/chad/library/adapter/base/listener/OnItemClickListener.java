// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener: reports a tap on an item row.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mDetector;
    private RecyclerView mRecyclerView;

    /** A tap on the item at adapter position {@code position} (footer rows are not items). */
    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mRecyclerView = rv;
        if (mDetector == null) {
            mDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) return false;
                    BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
                    int position = mRecyclerView.getChildAdapterPosition(child);
                    if (position < 0 || position >= adapter.getData().size()) return false;
                    SimpleOnItemClick(adapter, child, position);
                    return true;
                }
            });
        }
        // This stub only detects single taps; the library's listener also shows the touched row as
        // pressed while the finger is held down.
        mDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
