/*
 * Looks up HomeTagFragment's list and "more" link in the view passed to ButterKnife.bind, throwing
 * if either is missing or of another type. unbind nulls both fields and forgets the target, so
 * calling it twice throws IllegalStateException.
 */
package com.talsalin.android.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class HomeTagFragment_ViewBinding implements Unbinder {
  private HomeTagFragment target;

  @UiThread
  public HomeTagFragment_ViewBinding(HomeTagFragment target, View source) {
    this.target = target;

    target.mHomeTagRv = Utils.findRequiredViewAsType(source, R.id.home_tag_rv, "field 'mHomeTagRv'", RecyclerView.class);
    target.mHomeTagMore = Utils.findRequiredViewAsType(source, R.id.home_tag_more, "field 'mHomeTagMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTagFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeTagRv = null;
    target.mHomeTagMore = null;
  }
}
