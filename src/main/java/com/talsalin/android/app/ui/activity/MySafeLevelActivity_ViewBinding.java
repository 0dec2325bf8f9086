/*
 * Connects MySafeLevelActivity's five view fields to the views with the matching ids, and clears
 * them again on unbind.
 */
package com.talsalin.android.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsalin.android.app.R;

public class MySafeLevelActivity_ViewBinding implements Unbinder {
    private MySafeLevelActivity target;

    @UiThread
    public MySafeLevelActivity_ViewBinding(MySafeLevelActivity target) {
        // Uses the window's decor view as the root, so the lookup spans the activity's whole view
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySafeLevelActivity_ViewBinding(MySafeLevelActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the field name if the id is missing or the view is of
        // another type.
        target.mSafeLevelBt = Utils.findRequiredViewAsType(source, R.id.safe_level_bt, "field 'mSafeLevelBt'", Button.class);
        target.mSafeLevelLv = Utils.findRequiredViewAsType(source, R.id.safe_level_lv, "field 'mSafeLevelLv'", ListView.class);
        target.mSafeLevelTv = Utils.findRequiredViewAsType(source, R.id.safe_level_tv, "field 'mSafeLevelTv'", TextView.class);
        target.mSafeLevelTv2 = Utils.findRequiredViewAsType(source, R.id.safe_level_tv2, "field 'mSafeLevelTv2'", TextView.class);
        target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySafeLevelActivity target = this.target;
        // Calling unbind twice throws. target is cleared first so the second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSafeLevelBt = null;
        target.mSafeLevelLv = null;
        target.mSafeLevelTv = null;
        target.mSafeLevelTv2 = null;
        target.mItemTitle = null;
    }
}
