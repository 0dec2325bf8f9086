/*
 * Binds MyAddressActivity's back button, title text and list to views of its layout, and clears
 * them on unbind. The binding holds the activity until unbind. Unbind nulls that reference before
 * the fields, so calling it twice throws IllegalStateException.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MyAddressActivity_ViewBinding implements Unbinder {
  private MyAddressActivity target;

  @UiThread
  public MyAddressActivity_ViewBinding(MyAddressActivity target) {
    // This form roots the lookups at the window's decor view, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAddressActivity_ViewBinding(MyAddressActivity target, View source) {
    this.target = target;

    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    target.mItemLv = Utils.findRequiredViewAsType(source, R.id.item_lv, "field 'mItemLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemMyInfoBack = null;
    target.mItemTv = null;
    target.mItemLv = null;
  }
}
