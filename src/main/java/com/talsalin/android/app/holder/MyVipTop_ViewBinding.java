/*
 * Assigns MyVipTop's three LinearLayout fields from an inflated view and clears them again on
 * unbind.
 */
package com.talsalin.android.app.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MyVipTop_ViewBinding implements Unbinder {
  private MyVipTop target;

  @UiThread
  public MyVipTop_ViewBinding(MyVipTop target, View source) {
    this.target = target;

    // A missing id, or a view of another type, stops binding with an error that names the field.
    target.mProfessionalDoctorLl = Utils.findRequiredViewAsType(source, R.id.professional_doctor_ll, "field 'mProfessionalDoctorLl'", LinearLayout.class);
    target.mDeepLl = Utils.findRequiredViewAsType(source, R.id.deep_ll, "field 'mDeepLl'", LinearLayout.class);
    target.mMedicalServiceLl = Utils.findRequiredViewAsType(source, R.id.medical_service_ll, "field 'mMedicalServiceLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipTop target = this.target;
    // Because target is cleared first, a repeated unbind throws instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfessionalDoctorLl = null;
    target.mDeepLl = null;
    target.mMedicalServiceLl = null;
  }
}
