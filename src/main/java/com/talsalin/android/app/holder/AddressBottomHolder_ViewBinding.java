/*
 * Links AddressBottomHolder's three ImageView fields to views inside an inflated layout and clears
 * them again. ButterKnife.bind creates this object and unbind reverses it.
 */
package com.talsalin.android.app.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class AddressBottomHolder_ViewBinding implements Unbinder {
  private AddressBottomHolder target;

  @UiThread
  public AddressBottomHolder_ViewBinding(AddressBottomHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view is
    // not an ImageView, so a layout mismatch shows up at bind time.
    target.mHealthInstruments = Utils.findRequiredViewAsType(source, R.id.health_instruments, "field 'mHealthInstruments'", ImageView.class);
    target.mCooperativeHospital = Utils.findRequiredViewAsType(source, R.id.cooperative_hospital, "field 'mCooperativeHospital'", ImageView.class);
    target.mOverseasService = Utils.findRequiredViewAsType(source, R.id.overseas_service, "field 'mOverseasService'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressBottomHolder target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHealthInstruments = null;
    target.mCooperativeHospital = null;
    target.mOverseasService = null;
  }
}
