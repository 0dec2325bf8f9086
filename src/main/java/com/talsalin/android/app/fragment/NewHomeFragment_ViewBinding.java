/*
 * Binds the views of the home screen layout to the fields of NewHomeFragment, then releases them.
 * The constructor looks up each id under the given root view, checks its type and stores it in the
 * matching fragment field. Each lookup fails with an exception if the id is absent or the view has
 * another type, so a layout change that drops or retypes a view breaks binding at once. unbind
 * clears every field and the stored target, so the fields are usable only between construction and
 * unbind, and a second unbind throws.
 */
package com.talsalin.android.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class NewHomeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null once unbind has run, which is how a repeated unbind is detected.
   */
  private NewHomeFragment target;

  /**
   * Must run on the UI thread; source is the root of the inflated layout, and every id below must
   * occur somewhere under it.
   */
  @UiThread
  public NewHomeFragment_ViewBinding(NewHomeFragment target, View source) {
    this.target = target;

    // The quoted description names the field, so a missing or mistyped view reports which field
    // could not be bound; lookups stop at the first failure, leaving later fields unset.
    target.mLlHeathSteward = Utils.findRequiredViewAsType(source, R.id.ll_heath_steward, "field 'mLlHeathSteward'", LinearLayout.class);
    target.mLlLookAdvice = Utils.findRequiredViewAsType(source, R.id.ll_look_advice, "field 'mLlLookAdvice'", LinearLayout.class);
    target.mLlHeathFile = Utils.findRequiredViewAsType(source, R.id.ll_heath_file, "field 'mLlHeathFile'", LinearLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mLlAppointmentExamination = Utils.findRequiredViewAsType(source, R.id.ll_appointment_examination, "field 'mLlAppointmentExamination'", LinearLayout.class);
    target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTextView3'", TextView.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTextView2'", TextView.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
    target.mNaviegationLl = Utils.findRequiredViewAsType(source, R.id.naviegation_ll, "field 'mNaviegationLl'", LinearLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", CoordinatorLayout.class);
    target.mDoctorSpeak = Utils.findRequiredViewAsType(source, R.id.doctor_speak, "field 'mDoctorSpeak'", LinearLayout.class);
    target.mImageButton = Utils.findRequiredViewAsType(source, R.id.imageButton, "field 'mImageButton'", ImageButton.class);
    target.mHealthExpertTeamLl = Utils.findRequiredViewAsType(source, R.id.health_expert_team_ll, "field 'mHealthExpertTeamLl'", LinearLayout.class);
    target.mHealthExpertStewardLl = Utils.findRequiredViewAsType(source, R.id.health_expert_steward_ll, "field 'mHealthExpertStewardLl'", LinearLayout.class);
    target.mItemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'mItemView'", LinearLayout.class);
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'mIv1'", ImageView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTv1'", TextView.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'mIv2'", ImageView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mTv2'", TextView.class);
    target.mIv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'mIv3'", ImageView.class);
    target.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mTv3'", TextView.class);
    target.mDoctorHead = Utils.findRequiredViewAsType(source, R.id.doctor_head, "field 'mDoctorHead'", ImageView.class);
    // Every field assigned here must also be nulled in unbind, or the fragment keeps a view alive
    // after its layout is gone.
    target.mItemAppbarlayouy = Utils.findRequiredViewAsType(source, R.id.item_appbarlayouy, "field 'mItemAppbarlayouy'", AppBarLayout.class);
  }

  /**
   * Subclasses overriding this must call it, or the fields set above stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewHomeFragment target = this.target;
    // Guard against a second call: target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so even if a later step failed, the binding would
    // count as released.
    this.target = null;

    // Nulling the fields lets the old view tree be collected while the fragment itself lives on,
    // for example on a back stack.
    target.mLlHeathSteward = null;
    target.mLlLookAdvice = null;
    target.mLlHeathFile = null;
    target.mTextView = null;
    target.mLlAppointmentExamination = null;
    target.mTextView3 = null;
    target.mTextView2 = null;
    target.mMarqueeView = null;
    target.mNaviegationLl = null;
    target.mTabs = null;
    target.mViewpager = null;
    target.mMainContent = null;
    target.mDoctorSpeak = null;
    target.mImageButton = null;
    target.mHealthExpertTeamLl = null;
    target.mHealthExpertStewardLl = null;
    target.mItemView = null;
    target.mIv1 = null;
    target.mTv1 = null;
    target.mIv2 = null;
    target.mTv2 = null;
    target.mIv3 = null;
    target.mTv3 = null;
    target.mDoctorHead = null;
    target.mItemAppbarlayouy = null;
  }
}
