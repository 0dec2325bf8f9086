/*
 * Looks up the title TextView, the back ImageButton, the submit Button and the ClearEditText by id
 * under a root view, and assigns them, cast to their field types, to the activity's fields. unbind
 * drops its target first and then nulls the four fields, so a second call finds no target and
 * throws IllegalStateException.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;
import com.talsalin.android.app.views.ClearEditText;

public class MyWorkAddressActivity_ViewBinding implements Unbinder {
  private MyWorkAddressActivity target;

  @UiThread
  public MyWorkAddressActivity_ViewBinding(MyWorkAddressActivity target) {
    // The window's decor view is the default root, covering the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWorkAddressActivity_ViewBinding(MyWorkAddressActivity target, View source) {
    this.target = target;

    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    target.mItemBack = Utils.findRequiredViewAsType(source, R.id.item_back, "field 'mItemBack'", ImageButton.class);
    target.mItemBtn = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'mItemBtn'", Button.class);
    target.mItemCet = Utils.findRequiredViewAsType(source, R.id.item_cet, "field 'mItemCet'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorkAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTv = null;
    target.mItemBack = null;
    target.mItemBtn = null;
    target.mItemCet = null;
  }
}
