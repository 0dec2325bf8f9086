/*
 * Binds SetLoginModeActivity's button and list fields to views found by id. unbind clears those
 * fields so the activity no longer holds the views.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class SetLoginModeActivity_ViewBinding implements Unbinder {
  private SetLoginModeActivity target;

  @UiThread
  public SetLoginModeActivity_ViewBinding(SetLoginModeActivity target) {
    // With no explicit source, ids are looked up in the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLoginModeActivity_ViewBinding(SetLoginModeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or is of another type, and names the field
    // in the message.
    target.mSetLoginModeBt = Utils.findRequiredViewAsType(source, R.id.set_login_mode_bt, "field 'mSetLoginModeBt'", Button.class);
    target.mSafeLoginModeLv = Utils.findRequiredViewAsType(source, R.id.safe_login_mode_lv, "field 'mSafeLoginModeLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLoginModeActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetLoginModeBt = null;
    target.mSafeLoginModeLv = null;
  }
}
