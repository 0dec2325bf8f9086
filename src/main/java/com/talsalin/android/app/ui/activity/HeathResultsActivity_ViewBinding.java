/*
 * Connects the title, toolbar, tab bar and pager fields of HeathResultsActivity to the views with
 * matching ids under a source view. unbind sets those fields back to null.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class HeathResultsActivity_ViewBinding implements Unbinder {
  private HeathResultsActivity target;

  @UiThread
  public HeathResultsActivity_ViewBinding(HeathResultsActivity target) {
    // Without an explicit source view, the lookup covers the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeathResultsActivity_ViewBinding(HeathResultsActivity target, View source) {
    this.target = target;

    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
    target.mHostTab = Utils.findRequiredViewAsType(source, R.id.host_tab, "field 'mHostTab'", TabLayout.class);
    // A missing id or a view of the wrong class stops binding with an error that names the field.
    target.mHostViewpager = Utils.findRequiredViewAsType(source, R.id.host_viewpager, "field 'mHostViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeathResultsActivity target = this.target;
    // Unbinding twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTitle = null;
    target.mItemToolbar = null;
    target.mHostTab = null;
    target.mHostViewpager = null;
  }
}
