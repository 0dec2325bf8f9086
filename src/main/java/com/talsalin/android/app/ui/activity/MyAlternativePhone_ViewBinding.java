/*
 * Butter Knife view binding for MyAlternativePhone. It fills the same four fields and ids as the
 * binding for MyAlternativePhoneActivity, because both activities use the item_alternative_phone
 * layout. unbind releases those view references.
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

public class MyAlternativePhone_ViewBinding implements Unbinder {
  private MyAlternativePhone target;

  @UiThread
  public MyAlternativePhone_ViewBinding(MyAlternativePhone target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAlternativePhone_ViewBinding(MyAlternativePhone target, View source) {
    this.target = target;

    // A required lookup that fails on id or type throws, and the quoted field name appears in the
    // message.
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    target.mItemBack = Utils.findRequiredViewAsType(source, R.id.item_back, "field 'mItemBack'", ImageButton.class);
    target.mItemBtn = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'mItemBtn'", Button.class);
    target.mItemCet = Utils.findRequiredViewAsType(source, R.id.item_cet, "field 'mItemCet'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAlternativePhone target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTv = null;
    target.mItemBack = null;
    target.mItemBtn = null;
    target.mItemCet = null;
  }
}
