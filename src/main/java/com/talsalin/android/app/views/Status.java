package com.talsalin.android.app.views;

/**
 * States of a swipe layout: closed, open, or being dragged.
 */
public enum Status {
    // 关闭 ； 打开 ； 拖动状态
    CLOSE, OPEN, DRAGING
}
