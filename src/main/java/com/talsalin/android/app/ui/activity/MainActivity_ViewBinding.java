/*
 * Binds MainActivity's no-scroll pager, badge text, and home, address and my radio buttons with
 * their group, all under one root view, and releases them on unbind. The one-argument constructor
 * passes the window's decor view to the two-argument one. Unbind nulls the target before the
 * fields, so a repeat call fails at the null check.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;
import com.talsalin.android.app.views.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the quoted field. A layout change therefore shows up at binding time rather than as a null
    // later on.
    target.mMainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mMainViewpager'", NoScrollViewPager.class);
    target.mMainBadgeview = Utils.findRequiredViewAsType(source, R.id.main_badgeview, "field 'mMainBadgeview'", TextView.class);
    target.mRbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'mRbHome'", RadioButton.class);
    target.mRbAddress = Utils.findRequiredViewAsType(source, R.id.rb_address, "field 'mRbAddress'", RadioButton.class);
    target.mRbMy = Utils.findRequiredViewAsType(source, R.id.rb_my, "field 'mRbMy'", RadioButton.class);
    target.mRgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'mRgGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewpager = null;
    target.mMainBadgeview = null;
    target.mRbHome = null;
    target.mRbAddress = null;
    target.mRbMy = null;
    target.mRgGroup = null;
  }
}
