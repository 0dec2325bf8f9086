/*
 * Binds SetModeActivity's title text, button and list to views by id. unbind clears those fields
 * and releases the activity.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class SetModeActivity_ViewBinding implements Unbinder {
  private SetModeActivity target;

  @UiThread
  public SetModeActivity_ViewBinding(SetModeActivity target) {
    // Uses the window's decor view as the source, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetModeActivity_ViewBinding(SetModeActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another type, so a layout without tv_mode
    // fails when binding.
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    target.mSetLoginModeBt = Utils.findRequiredViewAsType(source, R.id.set_login_mode_bt, "field 'mSetLoginModeBt'", Button.class);
    target.mSafeLoginModeLv = Utils.findRequiredViewAsType(source, R.id.safe_login_mode_lv, "field 'mSafeLoginModeLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetModeActivity target = this.target;
    // A second unbind throws, because the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMode = null;
    target.mSetLoginModeBt = null;
    target.mSafeLoginModeLv = null;
  }
}
