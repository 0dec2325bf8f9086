// Plain stand-in for the push service (JPush's JPushInterface): no push connection, it keeps the flags.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean sDebug, sInited;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        sInited = true;
    }
}
