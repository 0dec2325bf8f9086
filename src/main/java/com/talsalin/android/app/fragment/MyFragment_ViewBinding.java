/*
 * Binds MyFragment's header layout and list from the view passed to ButterKnife.bind in initView,
 * failing at once if either id is missing or has another type. unbind clears both fields and may
 * run only once; a second call throws.
 */
package com.talsalin.android.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.mMyHeadLl = Utils.findRequiredViewAsType(source, R.id.my_head_ll, "field 'mMyHeadLl'", LinearLayout.class);
    target.mMyLv = Utils.findRequiredViewAsType(source, R.id.my_lv, "field 'mMyLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyHeadLl = null;
    target.mMyLv = null;
  }
}
