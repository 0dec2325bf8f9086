/*
 * Binds ItemVeriPasswordActivity's back button, title text and password input to views of its
 * layout, and nulls them again on unbind. The binding keeps the activity only so that unbind can
 * reach it. Unbind clears that reference first, so a second call throws instead of running twice.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;
import com.talsalin.android.app.views.PWInputView;

public class ItemVeriPasswordActivity_ViewBinding implements Unbinder {
  private ItemVeriPasswordActivity target;

  @UiThread
  public ItemVeriPasswordActivity_ViewBinding(ItemVeriPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemVeriPasswordActivity_ViewBinding(ItemVeriPasswordActivity target, View source) {
    this.target = target;

    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    // PWInputView is an app view, and the lookup also checks the class, so the layout must put a
    // PWInputView under this id.
    target.mItemPwinput = Utils.findRequiredViewAsType(source, R.id.item_pwinput, "field 'mItemPwinput'", PWInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemVeriPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemMyInfoBack = null;
    target.mItemTv = null;
    target.mItemPwinput = null;
  }
}
