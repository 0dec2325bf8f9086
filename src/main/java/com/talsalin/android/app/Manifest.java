/*
 * Holds the name of the app's JPush message permission as a constant.
 */
package com.talsalin.android.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talsalin.android.app.permission.JPUSH_MESSAGE";
    }
}
