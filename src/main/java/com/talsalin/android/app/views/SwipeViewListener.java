/*
 * Callbacks reporting a SwipeListLayout's open, closed and dragging states and the start of each
 * move.
 */
package com.talsalin.android.app.views;

public interface SwipeViewListener {

    void onClose(SwipeListLayout layout);

    void onDraging(SwipeListLayout layout);

    void onOpen(SwipeListLayout layout);

    void onStartOpen(SwipeListLayout layout);

    void onStartClose(SwipeListLayout layout);

}
