/*
 * Assigns VeriPassworidDialogFragment's back button, text view and PWInputView from the given root
 * view; each lookup throws if the id is missing or the view has another type. unbind nulls all
 * three fields and the target. A second unbind throws IllegalStateException, so callers keep a
 * single unbinder and call it once.
 */
package com.talsalin.android.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;
import com.talsalin.android.app.views.PWInputView;

public class VeriPassworidDialogFragment_ViewBinding implements Unbinder {
  private VeriPassworidDialogFragment target;

  @UiThread
  public VeriPassworidDialogFragment_ViewBinding(VeriPassworidDialogFragment target, View source) {
    this.target = target;

    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    target.mItemPwinput = Utils.findRequiredViewAsType(source, R.id.item_pwinput, "field 'mItemPwinput'", PWInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VeriPassworidDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemMyInfoBack = null;
    target.mItemTv = null;
    target.mItemPwinput = null;
  }
}
