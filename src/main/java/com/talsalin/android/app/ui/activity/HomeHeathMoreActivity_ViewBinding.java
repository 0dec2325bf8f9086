/*
 * Connects HomeHeathMoreActivity's four annotated fields to their views and releases them again.
 * The constructor looks up each id under a source view and assigns the typed result straight into
 * the activity's fields. unbind clears those fields and may be called once.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class HomeHeathMoreActivity_ViewBinding implements Unbinder {
  private HomeHeathMoreActivity target;

  @UiThread
  public HomeHeathMoreActivity_ViewBinding(HomeHeathMoreActivity target) {
    // Uses the whole window's decor view as the search root, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeHeathMoreActivity_ViewBinding(HomeHeathMoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error message.
    target.mItemViewpager = Utils.findRequiredViewAsType(source, R.id.item_viewpager, "field 'mItemViewpager'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHeathMoreActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.mItemViewpager = null;
    target.mRecyclerView = null;
    target.mItemToolbar = null;
    target.mCollapsingToolbarLayout = null;
  }
}
