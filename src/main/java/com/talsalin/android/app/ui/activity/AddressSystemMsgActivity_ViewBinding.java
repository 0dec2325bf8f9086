/*
 * Binds AddressSystemMsgActivity's title text and toolbar from the window's decor view or a given
 * root, throwing on a missing id or a view of the wrong type. unbind nulls both fields and the
 * target; calling it again throws.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class AddressSystemMsgActivity_ViewBinding implements Unbinder {
  private AddressSystemMsgActivity target;

  @UiThread
  public AddressSystemMsgActivity_ViewBinding(AddressSystemMsgActivity target) {
    // Delegates with the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressSystemMsgActivity_ViewBinding(AddressSystemMsgActivity target, View source) {
    this.target = target;

    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSystemMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTitle = null;
    target.mItemToolbar = null;
  }
}
