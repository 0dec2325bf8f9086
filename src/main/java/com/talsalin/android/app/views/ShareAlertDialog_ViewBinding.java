/*
 * Fills ShareAlertDialog's five @BindView fields from a source view and clears them again on
 * unbind.
 */
package com.talsalin.android.app.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class ShareAlertDialog_ViewBinding implements Unbinder {
  private ShareAlertDialog target;

  @UiThread
  public ShareAlertDialog_ViewBinding(ShareAlertDialog target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type, and the quoted field name is used
    // in the error when it does not.
    target.mShareWx = Utils.findRequiredViewAsType(source, R.id.share_wx, "field 'mShareWx'", LinearLayout.class);
    target.mShareQq = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'mShareQq'", LinearLayout.class);
    target.mShareWb = Utils.findRequiredViewAsType(source, R.id.share_wb, "field 'mShareWb'", LinearLayout.class);
    target.mTxtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'mTxtCancel'", TextView.class);
    target.mLLayoutBg = Utils.findRequiredViewAsType(source, R.id.lLayout_bg, "field 'mLLayoutBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAlertDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first and then each of its view fields is set to null, so the dialog no
    // longer references the bound views.
    this.target = null;

    target.mShareWx = null;
    target.mShareQq = null;
    target.mShareWb = null;
    target.mTxtCancel = null;
    target.mLLayoutBg = null;
  }
}
