/*
 * Looks up MyDoctorActivity's web view, toolbar and progress bar by id in a root view and assigns
 * them to its fields, then nulls them on unbind. The one-argument constructor roots the lookup at
 * the window's decor view, so the content view must already be set.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MyDoctorActivity_ViewBinding implements Unbinder {
  private MyDoctorActivity target;

  @UiThread
  public MyDoctorActivity_ViewBinding(MyDoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDoctorActivity_ViewBinding(MyDoctorActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the field name
    // appears in the error message.
    target.mItemWebview = Utils.findRequiredViewAsType(source, R.id.item_webview, "field 'mItemWebview'", WebView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDoctorActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemWebview = null;
    target.mToolbar = null;
    target.mPbProgress = null;
  }
}
