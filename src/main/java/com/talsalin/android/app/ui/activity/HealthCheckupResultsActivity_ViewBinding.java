/*
 * Connects HealthCheckupResultsActivity's title, toolbar, tab bar and pager fields to the views in
 * its layout and clears them on unbind. Each field gets a required lookup that throws at bind time
 * if its id is absent or has the wrong type.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class HealthCheckupResultsActivity_ViewBinding implements Unbinder {
    private HealthCheckupResultsActivity target;

    @UiThread
    public HealthCheckupResultsActivity_ViewBinding(HealthCheckupResultsActivity target) {
        // The decor view holds the whole window, so the content layout's ids are found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthCheckupResultsActivity_ViewBinding(HealthCheckupResultsActivity target, View source) {
        this.target = target;

        target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
        target.mItemToolbar = Utils.findRequiredViewAsType(source, R.id.item_toolbar, "field 'mItemToolbar'", Toolbar.class);
        target.mHostTab = Utils.findRequiredViewAsType(source, R.id.host_tab, "field 'mHostTab'", TabLayout.class);
        target.mHostViewpager = Utils.findRequiredViewAsType(source, R.id.host_viewpager, "field 'mHostViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthCheckupResultsActivity target = this.target;
        // After the first unbind, target is null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, code that touches these fields fails with a NullPointerException.
        target.mItemTitle = null;
        target.mItemToolbar = null;
        target.mHostTab = null;
        target.mHostViewpager = null;
    }
}
