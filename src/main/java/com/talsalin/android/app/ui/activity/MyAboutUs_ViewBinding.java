/*
 * Butter Knife view binding for MyAboutUs. The constructor looks up the web view, the title and
 * the toolbar under a root view and assigns them to the activity's fields. unbind sets those
 * fields back to null.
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

public class MyAboutUs_ViewBinding implements Unbinder {
  private MyAboutUs target;

  @UiThread
  public MyAboutUs_ViewBinding(MyAboutUs target) {
    // With no root view given, the whole window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAboutUs_ViewBinding(MyAboutUs target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // appears in that error message.
    target.mItemWebview = Utils.findRequiredViewAsType(source, R.id.item_webview, "field 'mItemWebview'", WebView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAboutUs target = this.target;
    // Since target is nulled right after this check, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemWebview = null;
    target.mItemTitle = null;
    target.mItemToolbar = null;
  }
}
