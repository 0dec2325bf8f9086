/*
 * Wraps the default EventBus instance with guarded register and unregister calls and a sticky
 * post.
 */
package com.talsalin.android.app.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The default EventBus; registering twice or unregistering a stranger is skipped.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, hence this check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postSticky(Object event) {
        // The bus keeps the last sticky event of each type and delivers it to subscribers that
        // register later.
        EventBus.getDefault().postSticky(event);
    }
}
