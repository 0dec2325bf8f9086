/*
 * Fills LoginFingerPrintActivity's nine view fields by resource id and later releases them. The
 * constructor looks up each id in the source view, casts it to the field's type and assigns it.
 * unbind clears the stored target and sets every field to null; calling it a second time throws.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;
import com.talsalin.android.app.views.PWInputView;
import com.zuowei.circleimageview.CircleImageView;

public class LoginFingerPrintActivity_ViewBinding implements Unbinder {
  private LoginFingerPrintActivity target;

  @UiThread
  public LoginFingerPrintActivity_ViewBinding(LoginFingerPrintActivity target) {
    // The window's decor view is used as the root, so every id is searched for in the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginFingerPrintActivity_ViewBinding(LoginFingerPrintActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in its message.
    target.mLoginPasswordPwinput = Utils.findRequiredViewAsType(source, R.id.login_password_pwinput, "field 'mLoginPasswordPwinput'", PWInputView.class);
    target.mLoginChangeFingerprint = Utils.findRequiredViewAsType(source, R.id.login_change_fingerprint, "field 'mLoginChangeFingerprint'", Button.class);
    target.mLoginIcon = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'mLoginIcon'", CircleImageView.class);
    target.mLoginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'mLoginName'", TextView.class);
    target.mLoginForgetPassword = Utils.findRequiredViewAsType(source, R.id.login_forget_password, "field 'mLoginForgetPassword'", Button.class);
    target.mLoginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mLoginPassword'", LinearLayout.class);
    target.mLoginFingerIv = Utils.findRequiredViewAsType(source, R.id.login_finger_iv, "field 'mLoginFingerIv'", ImageButton.class);
    target.mLoginFinger = Utils.findRequiredViewAsType(source, R.id.login_finger, "field 'mLoginFinger'", LinearLayout.class);
    target.mLoginChangeUser = Utils.findRequiredViewAsType(source, R.id.login_change_user, "field 'mLoginChangeUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFingerPrintActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginPasswordPwinput = null;
    target.mLoginChangeFingerprint = null;
    target.mLoginIcon = null;
    target.mLoginName = null;
    target.mLoginForgetPassword = null;
    target.mLoginPassword = null;
    target.mLoginFingerIv = null;
    target.mLoginFinger = null;
    target.mLoginChangeUser = null;
  }
}
