// Stand-in for AgentWeb's AgentWebConfig: puts a cookie into the WebView's cookie store.
package com.just.library;

import android.webkit.CookieManager;

public class AgentWebConfig {

    /** url may be a bare host (a cookie's domain): it is then taken as http://host. */
    public static void syncCookie(String url, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url.contains("://") ? url : "http://" + url, cookie);
        manager.flush();
    }
}
