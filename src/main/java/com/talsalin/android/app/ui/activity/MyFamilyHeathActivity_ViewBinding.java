/*
 * Binds MyFamilyHeathActivity's back button, title text and list to views of its layout, and
 * releases them on unbind. Lookups run under the given root view or the window's decor view.
 * Unbind clears the target first, so a repeated unbind throws IllegalStateException.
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

public class MyFamilyHeathActivity_ViewBinding implements Unbinder {
  private MyFamilyHeathActivity target;

  @UiThread
  public MyFamilyHeathActivity_ViewBinding(MyFamilyHeathActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFamilyHeathActivity_ViewBinding(MyFamilyHeathActivity target, View source) {
    this.target = target;

    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    // Unlike the MyVipActivity binding, this list comes from item_my_vip_lv, so this activity's
    // layout must define that id.
    target.mItemMyVipLv = Utils.findRequiredViewAsType(source, R.id.item_my_vip_lv, "field 'mItemMyVipLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFamilyHeathActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemMyInfoBack = null;
    target.mItemTv = null;
    target.mItemMyVipLv = null;
  }
}
