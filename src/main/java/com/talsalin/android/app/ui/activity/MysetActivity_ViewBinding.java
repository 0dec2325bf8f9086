/*
 * Binds MysetActivity's back button, list and title text to views of its layout, and nulls them on
 * unbind. Lookups run under the given root view or the window's decor view. Unbind clears the
 * target first, so a repeated call throws.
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

public class MysetActivity_ViewBinding implements Unbinder {
  private MysetActivity target;

  @UiThread
  public MysetActivity_ViewBinding(MysetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MysetActivity_ViewBinding(MysetActivity target, View source) {
    this.target = target;

    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    // The list must sit under item_my_vip_lv in this layout; a missing id or another view type
    // makes binding throw.
    target.mItemMyVipLv = Utils.findRequiredViewAsType(source, R.id.item_my_vip_lv, "field 'mItemMyVipLv'", ListView.class);
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MysetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemMyInfoBack = null;
    target.mItemMyVipLv = null;
    target.mItemTv = null;
  }
}
