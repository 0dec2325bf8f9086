/*
 * Connects HomeHeathNewMore's three annotated fields to their views and releases them again. The
 * constructor looks up each id under the source view and assigns the typed view into the
 * activity's fields, and unbind clears them once.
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class HomeHeathNewMore_ViewBinding implements Unbinder {
  private HomeHeathNewMore target;

  @UiThread
  public HomeHeathNewMore_ViewBinding(HomeHeathNewMore target) {
    // The decor view is the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeHeathNewMore_ViewBinding(HomeHeathNewMore target, View source) {
    this.target = target;
    // Throws with the quoted field name if heath_more_xl is missing or is not an XRecyclerView.
    target.mHeathMoreXl = Utils.findRequiredViewAsType(source, R.id.heath_more_xl, "field 'mHeathMoreXl'", XRecyclerView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHeathNewMore target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeathMoreXl = null;
    target.mItemTitle = null;
    target.mItemToolbar = null;
  }
}
