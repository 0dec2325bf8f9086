/*
 * Counts started activities through the application's lifecycle callbacks and tells every listener
 * when that count moves between zero and non-zero. init creates an instance and registers it with
 * the application.
 */
package com.talsalin.android.app.ui.newchat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app goes to the background (no started activity left) and when it
 * comes back (an activity starts again). A configuration change does not count as leaving.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Copy-on-write, so each loop runs over a snapshot and a listener may add another listener
     * during a callback without breaking the loop.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Activities between onStart and onStop. For example, A starts (1), B starts (2), A stops (1):
     * no background event is sent.
     */
    private int started;
    /**
     * Whether the last event sent was foreground, so the same event never fires twice in a row.
     */
    private boolean foreground;

    /**
     * Register before any activity starts, because activities already started at that point are
     * not in the count.
     */
    public static ForegroundCallbacks init(Application application) {
        ForegroundCallbacks callbacks = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(callbacks);
        return callbacks;
    }

    public ForegroundCallbacks() {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        // Only the first start after the app went to the background notifies the listeners.
        if (!foreground) {
            foreground = true;
            for (Listener listener : listeners) listener.onBecameForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        // During a rotation the activity stops with isChangingConfigurations true, so started may
        // reach 0 without a background event. Its restart then finds foreground still true and
        // sends nothing.
        if (started == 0 && foreground && !activity.isChangingConfigurations()) {
            foreground = false;
            for (Listener listener : listeners) listener.onBecameBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
