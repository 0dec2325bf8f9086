/*
 * Binds the tab's single WebView to Tab_fragment's field and clears it again. A missing or
 * differently typed tab_web view makes the constructor throw, and after one unbind a second one
 * throws.
 */
package com.talsalin.android.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class Tab_fragment_ViewBinding implements Unbinder {
  private Tab_fragment target;

  @UiThread
  public Tab_fragment_ViewBinding(Tab_fragment target, View source) {
    this.target = target;

    target.mTabWeb = Utils.findRequiredViewAsType(source, R.id.tab_web, "field 'mTabWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab_fragment target = this.target;
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabWeb = null;
  }
}
