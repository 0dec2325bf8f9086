/*
 * Connects MyFeedBackActivity's title, back button, content field and send button to the views
 * with matching resource ids. findRequiredViewAsType fails if a view is missing or of the wrong
 * type, and unbind nulls those fields.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MyFeedBackActivity_ViewBinding implements Unbinder {
  private MyFeedBackActivity target;

  @UiThread
  public MyFeedBackActivity_ViewBinding(MyFeedBackActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFeedBackActivity_ViewBinding(MyFeedBackActivity target, View source) {
    this.target = target;

    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    target.mItemContentEt = Utils.findRequiredViewAsType(source, R.id.item_content_et, "field 'mItemContentEt'", EditText.class);
    target.mItemSend = Utils.findRequiredViewAsType(source, R.id.item_send, "field 'mItemSend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedBackActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to its views.
    target.mItemTv = null;
    target.mItemMyInfoBack = null;
    target.mItemContentEt = null;
    target.mItemSend = null;
  }
}
