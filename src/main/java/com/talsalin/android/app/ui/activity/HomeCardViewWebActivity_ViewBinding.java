/*
 * Connects the title text, web view and toolbar fields of HomeCardViewWebActivity to views by id
 * under a source view, and nulls them on unbind.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class HomeCardViewWebActivity_ViewBinding implements Unbinder {
  private HomeCardViewWebActivity target;

  @UiThread
  public HomeCardViewWebActivity_ViewBinding(HomeCardViewWebActivity target) {
    // The one-argument constructor searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeCardViewWebActivity_ViewBinding(HomeCardViewWebActivity target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mItemWebview = Utils.findRequiredViewAsType(source, R.id.item_webview, "field 'mItemWebview'", WebView.class);
    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCardViewWebActivity target = this.target;
    // A repeated unbind throws, because the target reference is gone after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mItemWebview = null;
    target.mItemToolbar = null;
  }
}
