/*
 * Connects MyHeathFileActivity's back button, list, layout and title fields to the views with
 * matching resource ids, and clears them on unbind. findRequiredViewAsType fails at once if an id
 * is absent or the view has another type.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MyHeathFileActivity_ViewBinding implements Unbinder {
  private MyHeathFileActivity target;

  @UiThread
  public MyHeathFileActivity_ViewBinding(MyHeathFileActivity target) {
    // With no explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHeathFileActivity_ViewBinding(MyHeathFileActivity target, View source) {
    this.target = target;

    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    target.mItemMyVipLv = Utils.findRequiredViewAsType(source, R.id.item_my_vip_lv, "field 'mItemMyVipLv'", ListView.class);
    // mItemLl is bound here even though the activity never reads it.
    target.mItemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'mItemLl'", LinearLayout.class);
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHeathFileActivity target = this.target;
    // target is nulled by the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to its views.
    target.mItemMyInfoBack = null;
    target.mItemMyVipLv = null;
    target.mItemLl = null;
    target.mItemTv = null;
  }
}
