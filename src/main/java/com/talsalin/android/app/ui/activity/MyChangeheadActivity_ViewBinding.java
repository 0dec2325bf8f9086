/*
 * Binds MyChangeheadActivity's change button, back button, image and title text to views of its
 * layout, and nulls them on unbind. All lookups run under one root view: either the one given to
 * the constructor or the activity window's decor view. After unbind the binding is spent, and a
 * second call throws.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MyChangeheadActivity_ViewBinding implements Unbinder {
  private MyChangeheadActivity target;

  @UiThread
  public MyChangeheadActivity_ViewBinding(MyChangeheadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChangeheadActivity_ViewBinding(MyChangeheadActivity target, View source) {
    this.target = target;

    // Each view must exist under its id with the stated type; otherwise binding stops with an
    // exception that quotes the field name.
    target.mItemChange = Utils.findRequiredViewAsType(source, R.id.item_change, "field 'mItemChange'", Button.class);
    target.mItemBack = Utils.findRequiredViewAsType(source, R.id.item_back, "field 'mItemBack'", ImageButton.class);
    target.mItemIv = Utils.findRequiredViewAsType(source, R.id.item_iv, "field 'mItemIv'", ImageView.class);
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChangeheadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemChange = null;
    target.mItemBack = null;
    target.mItemIv = null;
    target.mItemTv = null;
  }
}
