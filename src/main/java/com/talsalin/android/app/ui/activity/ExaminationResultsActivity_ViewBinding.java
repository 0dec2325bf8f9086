/*
 * Connects ExaminationResultsActivity's eight view fields to the views in its layout and clears
 * them again on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument form takes any root view. findRequiredViewAsType throws, naming the field, if an id
 * is absent or has the wrong type, so a layout mismatch shows up at bind time and not as a later
 * null.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;
import com.talsalin.android.app.views.StarRatingView;

import rorbin.q.radarview.RadarView;

public class ExaminationResultsActivity_ViewBinding implements Unbinder {
    /**
     * Set only between binding and unbind; null afterwards marks the binding as released.
     */
    private ExaminationResultsActivity target;

    @UiThread
    public ExaminationResultsActivity_ViewBinding(ExaminationResultsActivity target) {
        // Must run after the content view is set, so that the layout's ids exist under the decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExaminationResultsActivity_ViewBinding(ExaminationResultsActivity target, View source) {
        this.target = target;

        target.mResultsStarRating = Utils.findRequiredViewAsType(source, R.id.results_star_rating, "field 'mResultsStarRating'", StarRatingView.class);
        target.mResultsSpider = Utils.findRequiredViewAsType(source, R.id.results_spider, "field 'mResultsSpider'", RadarView.class);
        target.mResultsButton = Utils.findRequiredViewAsType(source, R.id.results_button, "field 'mResultsButton'", Button.class);
        target.mPicButton = Utils.findRequiredViewAsType(source, R.id.pic_button, "field 'mPicButton'", Button.class);
        target.mResultsWebview = Utils.findRequiredViewAsType(source, R.id.results_webview, "field 'mResultsWebview'", WebView.class);
        target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
        target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
        target.mResultsNestedscrollview = Utils.findRequiredViewAsType(source, R.id.results_nestedscrollview, "field 'mResultsNestedscrollview'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationResultsActivity target = this.target;
        // A second unbind throws instead of doing nothing, which exposes a double release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views, and any later use of a
        // field fails at once with a NullPointerException.
        target.mResultsStarRating = null;
        target.mResultsSpider = null;
        target.mResultsButton = null;
        target.mPicButton = null;
        target.mResultsWebview = null;
        target.mItemTitle = null;
        target.mItemToolbar = null;
        target.mResultsNestedscrollview = null;
    }
}
