/*
 * Fills PicturePreviewActivity's pager and index label, either from the window's decor view or
 * from a given root view. Each lookup throws when the id is absent or the view has another type.
 * unbind nulls both fields and the target; a second call throws.
 */
package com.talsalin.android.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class PicturePreviewActivity_ViewBinding implements Unbinder {
  private PicturePreviewActivity target;

  @UiThread
  public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target) {
    // The one-argument form searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target, View source) {
    this.target = target;

    target.mPreviewViewpager = Utils.findRequiredViewAsType(source, R.id.preview_viewpager, "field 'mPreviewViewpager'", ViewPager.class);
    target.mPreviewIndex = Utils.findRequiredViewAsType(source, R.id.preview_index, "field 'mPreviewIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicturePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewViewpager = null;
    target.mPreviewIndex = null;
  }
}
