/*
 * Binds VisitingRecordActivity's four view fields by looking up their ids under a root view, and
 * clears them again on unbind. The single-argument constructor uses the window's decor view as
 * that root.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class VisitingRecordActivity_ViewBinding implements Unbinder {
  private VisitingRecordActivity target;

  /**
   * Uses the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  @UiThread
  public VisitingRecordActivity_ViewBinding(VisitingRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitingRecordActivity_ViewBinding(VisitingRecordActivity target, View source) {
    this.target = target;

    // A missing view, or a view of the wrong type, throws; the quoted field name goes into that
    // error message.
    target.mHeathPicRecyclerview = Utils.findRequiredViewAsType(source, R.id.heath_pic_recyclerview, "field 'mHeathPicRecyclerview'", RecyclerView.class);
    target.mHeathPicTitle = Utils.findRequiredViewAsType(source, R.id.heath_pic_title, "field 'mHeathPicTitle'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitingRecordActivity target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeathPicRecyclerview = null;
    target.mHeathPicTitle = null;
    target.mItemTitle = null;
    target.mItemToolbar = null;
  }
}
