/*
 * Binds MyInfoActivity's back button, list, image and info row layout to views of its layout, and
 * nulls them again on unbind. Lookups run under one root view: the one given, or the window's
 * decor view. Unbind clears the target before the fields, so it can run only once.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    this.target = target;

    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    target.mItemMyInfoLv = Utils.findRequiredViewAsType(source, R.id.item_my_info_lv, "field 'mItemMyInfoLv'", ListView.class);
    // The lookup goes by the id item_iv alone; the quoted field name only labels the error message
    // if the view is missing or not an ImageView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_iv, "field 'mImageView'", ImageView.class);
    target.mItemInfoRl = Utils.findRequiredViewAsType(source, R.id.item_info_rl, "field 'mItemInfoRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemMyInfoBack = null;
    target.mItemMyInfoLv = null;
    target.mImageView = null;
    target.mItemInfoRl = null;
  }
}
