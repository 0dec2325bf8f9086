/*
 * Groups generic dialog click callbacks for one button, left and right buttons, and an item
 * position, each passing an item of type T and the clicked View.
 */
package com.talsalin.android.app.views;

import android.view.View;

/**
 * description: Dialog 点击条目的接口
 */

public interface DialogInterface {

    public interface OnSingleClickListener<T>{
        public void clickSingleButton(T t,View v);
    }

    public interface OnLeftAndRightClickListener<T>{
        public void clickLeftButton(T t,View v);
        public void clickRightButton(T t,View v);
    }

    /**
     * 第几个item项被点击
     * @param <T>
     */
    public interface  OnItemClickListener<T> {
        public void onItemClick(T t,View v,int position);
    }

}
