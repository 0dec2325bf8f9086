/*
 * Base for holders outside RecyclerView: the constructor builds the row view through initView and
 * tags it with the holder so the holder can be recovered from the view, and bindData fills it with
 * one item.
 */
package com.talsalin.android.app.base;

import android.content.Context;
import android.view.View;

@SuppressWarnings("all")
public abstract class BaseHolder<T> {

    private Context mContext;
    public View rootView;

    public BaseHolder(Context context) {
        this.mContext = context;
        // initView runs inside this superclass constructor, so fields that a subclass assigns in
        // its own constructor are not set yet when it runs.
        rootView = initView();
        rootView.setTag(this);//tag标记viewholder对象
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 在BaseHolder初始化时调用
     */
    public abstract View initView();

    public abstract void bindData(T data);

}
