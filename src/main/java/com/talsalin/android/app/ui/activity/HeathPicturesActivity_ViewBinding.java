/*
 * Connects the four view fields of HeathPicturesActivity to the views with matching ids under a
 * source view, and clears them again on unbind.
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

public class HeathPicturesActivity_ViewBinding implements Unbinder {
  private HeathPicturesActivity target;

  @UiThread
  public HeathPicturesActivity_ViewBinding(HeathPicturesActivity target) {
    // With no source view given, the search runs over the activity window's decor view, so the
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeathPicturesActivity_ViewBinding(HeathPicturesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is of another type. The
    // quoted field name is what the error reports.
    target.mHeathPicRecyclerview = Utils.findRequiredViewAsType(source, R.id.heath_pic_recyclerview, "field 'mHeathPicRecyclerview'", RecyclerView.class);
    target.mHeathPicTitle = Utils.findRequiredViewAsType(source, R.id.heath_pic_title, "field 'mHeathPicTitle'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeathPicturesActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeathPicRecyclerview = null;
    target.mHeathPicTitle = null;
    target.mItemTitle = null;
    target.mItemToolbar = null;
  }
}
