/*
 * ViewDragHelper drags only the first child, and only horizontally, between 0 and minus the second
 * child's width. The second child is shifted by the same dx, so it stays against the item's right
 * edge. status records whether the item is closed, fully open or in between, and each change is
 * reported to the SwipeViewListener. A release and open()/close() settle through
 * smoothSlideViewTo, with computeScroll driving each frame. The two child references are set only
 * in onFinishInflate, so the children must come from XML inflation before layout or touches.
 */
package com.talsalin.android.app.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑删除的条目: the first child is the item, the second the hidden (delete) view lying just right
 * of it. Swiping the item left pulls the hidden view in; a tap on the closed item is a click, a
 * tap on the open one closes it.
 */
public class SwipeListLayout extends FrameLayout {

    private View hiddenView;
    private View itemView;
    /**
     * The full swipe distance. It is read again on every layout, so the clamp and open() use the
     * current width.
     */
    private int hiddenViewWidth;
    private ViewDragHelper mDragHelper;
    private Status status = Status.CLOSE;
    private SwipeViewListener mSwipeViewListener;
    private OnSwipeLayoutClickListener mClickListener;
    private float downX, downY;
    /**
     * Movement smaller than this many pixels on both axes counts as a tap.
     */
    private int touchSlop;

    public interface OnSwipeLayoutClickListener {
        void onClick();
    }

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the item can be dragged; a touch on the hidden view does not start a drag.
                return child == itemView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper claim horizontal drags that pass its touch
                // slop, even over children that take clicks.
                return hiddenViewWidth;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within [-hiddenViewWidth, 0]. With a 120 px hidden view, a requested
                // left of -150 becomes -120 and +30 becomes 0.
                return Math.max(-hiddenViewWidth, Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Moves the hidden view by the same amount, so it follows the item without a new
                // layout.
                hiddenView.offsetLeftAndRight(dx);
                Status old = status;
                status = left == 0 ? Status.CLOSE : left == -hiddenViewWidth ? Status.OPEN : Status.DRAGING;
                // Skips reporting when there is no listener, or when the item stays at the same
                // end. Every step of a drag is still reported as onDraging.
                if (mSwipeViewListener == null || status == old && status != Status.DRAGING) {
                    return;
                }
                // Leaving CLOSE or OPEN fires the matching start callback before the new state's
                // callback. Going from DRAGING to DRAGING fires only onDraging, and a jump
                // straight from CLOSE to OPEN fires onStartOpen and then onOpen.
                if (old == Status.CLOSE) {
                    mSwipeViewListener.onStartOpen(SwipeListLayout.this);
                } else if (old == Status.OPEN) {
                    mSwipeViewListener.onStartClose(SwipeListLayout.this);
                }
                if (status == Status.DRAGING) {
                    mSwipeViewListener.onDraging(SwipeListLayout.this);
                } else if (status == Status.CLOSE) {
                    mSwipeViewListener.onClose(SwipeListLayout.this);
                } else {
                    mSwipeViewListener.onOpen(SwipeListLayout.this);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // a fling decides, otherwise the nearer end
                if (xvel < 0 || xvel == 0 && itemView.getLeft() < -hiddenViewWidth / 2) {
                    // Any leftward fling opens and any rightward one closes. At zero speed with a
                    // 120 px hidden view, the item opens only once it is past -60.
                    open();
                } else {
                    close();
                }
            }
        });
    }

    public void setSwipeViewListener(SwipeViewListener listener) {
        mSwipeViewListener = listener;
    }

    public void setOnSwipeLayoutClickListener(OnSwipeLayoutClickListener listener) {
        mClickListener = listener;
    }

    public void open() {
        slideTo(-hiddenViewWidth);
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        // smoothSlideViewTo returns true while motion remains. Posting an animation frame then
        // makes computeScroll carry the motion on.
        if (mDragHelper.smoothSlideViewTo(itemView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame posts the next one until settling ends; passing true defers the final change
        // to the idle state.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order sets the roles: index 0 is the item and index 1 is the hidden view.
        itemView = getChildAt(0);
        hiddenView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        hiddenViewWidth = hiddenView.getMeasuredWidth();
        int width = right - left;
        int height = bottom - top;
        // the item keeps its swiped position across layouts
        int itemLeft = itemView.getLeft();
        itemView.layout(itemLeft, 0, itemLeft + width, height);
        // The hidden view starts where the item ends, so it lies outside the layout's bounds while
        // the item is closed.
        hiddenView.layout(itemLeft + width, 0, itemLeft + width + hiddenViewWidth, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the drag helper decides on interception, so taps on clickable children still reach
        // them until a drag is detected.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper first so it can capture and drag; the tap and direction
        // checks below run alongside it.
        mDragHelper.processTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // a sideways swipe is ours, not the list's
                if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                    // Once asked, the parent stops intercepting for the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs both offsets below touchSlop. With a slop of 8 px, a movement of 5
                // px by 3 px is a tap.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    if (status == Status.CLOSE) {
                        if (mClickListener != null) {
                            mClickListener.onClick();
                        }
                    } else {
                        // Tapping an item that is open or half open closes it instead of counting
                        // as a click.
                        close();
                    }
                }
                break;
        }
        // Taking every event keeps the rest of the gesture coming here, which both the helper and
        // the tap check need.
        return true;
    }
}
