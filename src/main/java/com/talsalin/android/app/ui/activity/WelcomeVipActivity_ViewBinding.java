/*
 * Fills the four annotated view fields of WelcomeVipActivity by id from a root view and clears
 * them again on unbind. Each lookup is required, so a missing id or wrong view type fails at bind
 * time. unbind may run only once; a second call throws.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;
import com.talsalin.android.app.views.LineEditText;

public class WelcomeVipActivity_ViewBinding implements Unbinder {
  private WelcomeVipActivity target;

  @UiThread
  public WelcomeVipActivity_ViewBinding(WelcomeVipActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeVipActivity_ViewBinding(WelcomeVipActivity target, View source) {
    this.target = target;

    target.mWelcomeVipBack = Utils.findRequiredViewAsType(source, R.id.welcome_vip_back, "field 'mWelcomeVipBack'", ImageButton.class);
    target.mWelcomeVipLetName = Utils.findRequiredViewAsType(source, R.id.welcome_vip_let_name, "field 'mWelcomeVipLetName'", LineEditText.class);
    target.mWelcomeVipLetPhone = Utils.findRequiredViewAsType(source, R.id.welcome_vip_let_phone, "field 'mWelcomeVipLetPhone'", LineEditText.class);
    target.mActivityNext = Utils.findRequiredViewAsType(source, R.id.activity_next, "field 'mActivityNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeVipActivity target = this.target;
    // target is nulled after the first unbind, so this check rejects repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWelcomeVipBack = null;
    target.mWelcomeVipLetName = null;
    target.mWelcomeVipLetPhone = null;
    target.mActivityNext = null;
  }
}
