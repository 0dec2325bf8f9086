/*
 * Wires MyMoreActivity's four annotated fields to views by id when constructed, and clears them
 * again in unbind. Each lookup is required and typed, so a missing id or a view of the wrong class
 * fails at bind time, not at first use. Calling unbind a second time throws, because the target
 * reference is nulled on the first call.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MyMoreActivity_ViewBinding implements Unbinder {
  private MyMoreActivity target;

  @UiThread
  public MyMoreActivity_ViewBinding(MyMoreActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMoreActivity_ViewBinding(MyMoreActivity target, View source) {
    this.target = target;

    // The quoted field description is only used in the exception message when the view is missing
    // or has the wrong type.
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    target.mItemMyVipLv = Utils.findRequiredViewAsType(source, R.id.item_my_vip_lv, "field 'mItemMyVipLv'", ListView.class);
    target.mLogOut = Utils.findRequiredViewAsType(source, R.id.log_out, "field 'mLogOut'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMoreActivity target = this.target;
    // A null target means unbind has already run, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTv = null;
    target.mItemMyInfoBack = null;
    target.mItemMyVipLv = null;
    target.mLogOut = null;
  }
}
