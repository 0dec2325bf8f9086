/*
 * Binds AddressFragment's annotated view fields by looking up each id in the inflated root view,
 * and clears them again on unbind. findRequiredViewAsType fails if an id is missing or its view
 * has a different type, naming the field in the error, so the layout and the field types must
 * agree.
 */
package com.talsalin.android.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  @UiThread
  public AddressFragment_ViewBinding(AddressFragment target, View source) {
    // Keeps the target so unbind can later null the same fields.
    this.target = target;

    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    target.mItemMyInfoBack = Utils.findRequiredViewAsType(source, R.id.item_my_info_back, "field 'mItemMyInfoBack'", ImageButton.class);
    target.mAddressServe = Utils.findRequiredViewAsType(source, R.id.address_serve, "field 'mAddressServe'", ListView.class);
    target.mItemAddressHead = Utils.findRequiredViewAsType(source, R.id.item_address_head, "field 'mItemAddressHead'", ImageView.class);
    target.mItemAddressName = Utils.findRequiredViewAsType(source, R.id.item_address_name, "field 'mItemAddressName'", TextView.class);
    target.mItemAddressContent = Utils.findRequiredViewAsType(source, R.id.item_address_content, "field 'mItemAddressContent'", TextView.class);
    target.mItemAddressSysMsgTime = Utils.findRequiredViewAsType(source, R.id.item_address_sys_msg_time, "field 'mItemAddressSysMsgTime'", TextView.class);
    target.mItemAddressLL = Utils.findRequiredViewAsType(source, R.id.item_address_LL, "field 'mItemAddressLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFragment target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the old view hierarchy
    // is no longer held through them.
    target.mItemTv = null;
    target.mItemMyInfoBack = null;
    target.mAddressServe = null;
    target.mItemAddressHead = null;
    target.mItemAddressName = null;
    target.mItemAddressContent = null;
    target.mItemAddressSysMsgTime = null;
    target.mItemAddressLL = null;
  }
}
