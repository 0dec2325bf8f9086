// Stand-in for NoHttp's Logger: logcat output under the configured tag while debug is on.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    private static boolean sDebug;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug, String tag) {
        sDebug = debug;
        sTag = tag;
    }

    public static void e(Object msg) {
        if (sDebug) Log.e(sTag, msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
    }

    public static void d(Object msg) {
        if (sDebug) Log.d(sTag, String.valueOf(msg));
    }
}
