// Stand-in for NoHttp's NoHttp: the app context and the one CookieManager all requests share.
package com.yanzhenjie.nohttp;

import android.content.Context;

import java.net.CookieManager;

public class NoHttp {
    private static final CookieManager COOKIE_MANAGER = new CookieManager();
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static CookieManager getCookieManager() {
        return COOKIE_MANAGER;
    }
}
