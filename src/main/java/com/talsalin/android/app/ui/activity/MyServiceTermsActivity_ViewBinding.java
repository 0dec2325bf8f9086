/*
 * Finds the title TextView, the WebView and the Toolbar by id under a root view, casts each to its
 * field type and assigns it to the activity's fields. unbind clears its target first and then
 * nulls the same three fields, so a second unbind throws IllegalStateException.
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

public class MyServiceTermsActivity_ViewBinding implements Unbinder {
  private MyServiceTermsActivity target;

  @UiThread
  public MyServiceTermsActivity_ViewBinding(MyServiceTermsActivity target) {
    // The decor view is the root of the activity's whole window, so all three ids are searched
    // there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyServiceTermsActivity_ViewBinding(MyServiceTermsActivity target, View source) {
    this.target = target;

    target.mItemWebview = Utils.findRequiredViewAsType(source, R.id.item_webview, "field 'mItemWebview'", WebView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
  }

  /**
   * Subclasses that override this must call it, so the activity's fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyServiceTermsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemWebview = null;
    target.mItemTitle = null;
    target.mItemToolbar = null;
  }
}
