/*
 * Binds the four view fields of MyChagePasswordActivity to views found by id in a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as that root, so the content view must already be set. Unbind may run once; it then drops the
 * target reference.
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
import com.talsalin.android.app.views.PWInputView;

public class MyChagePasswordActivity_ViewBinding implements Unbinder {
  private MyChagePasswordActivity target;

  @UiThread
  public MyChagePasswordActivity_ViewBinding(MyChagePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChagePasswordActivity_ViewBinding(MyChagePasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error message.
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    target.mItemBack = Utils.findRequiredViewAsType(source, R.id.item_back, "field 'mItemBack'", ImageButton.class);
    target.mItemNext = Utils.findRequiredViewAsType(source, R.id.item_next, "field 'mItemNext'", Button.class);
    target.mItemPwinput = Utils.findRequiredViewAsType(source, R.id.item_pwinput, "field 'mItemPwinput'", PWInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChagePasswordActivity target = this.target;
    // A second unbind call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTv = null;
    target.mItemBack = null;
    target.mItemNext = null;
    target.mItemPwinput = null;
  }
}
