// Stand-in for NoHttpUtils' RxNoHttpUtils: the app's HTTP client (init, requests, body cache) on OkHttp.
package com.liqi.nohttputils;

import android.content.Context;

import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * Requests go out through one shared OkHttpClient on a fixed pool of daemon threads, with a
 * semaphore of runRequestSize permits. startInit builds these from a Config, and so does the first
 * ensureInit when startInit never ran; calling init again shuts down the old pool. Response bodies
 * are cached in memory and, with dbEnable, in files under the cache dir named by the MD5 of their
 * key.
 */
public class RxNoHttpUtils {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();
    private static Config sConfig;
    static OkHttpClient sClient;
    static ExecutorService sExecutor;
    static Semaphore sRunning;

    public static Config rxNoHttpInit(Context context) {
        return new Config(context);
    }

    public static RxRequest rxNohttpRequest() {
        return new RxRequest();
    }

    /** Empties the body cache, in memory and on disk. */
    public static void removeAllCacheData() {
        CACHE.clear();
        File[] files = cacheDir() == null ? null : cacheDir().listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    private static synchronized void init(Config c) {
        sConfig = c;
        if (c.context != null) NoHttp.initialize(c.context);
        Logger.setDebug(c.debug, c.debugName);
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(c.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(c.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(c.readTimeout, TimeUnit.MILLISECONDS);
        if (c.cookieEnable) b.cookieJar(COOKIES);
        sClient = b.build();
        if (sExecutor != null) sExecutor.shutdown();
        sExecutor = Executors.newFixedThreadPool(c.threadPoolSize, r -> {
            Thread t = new Thread(r, "nohttp");
            t.setDaemon(true);
            return t;
        });
        sRunning = new Semaphore(c.runRequestSize);
    }

    /** A request made before startInit() runs with the defaults of Config. */
    static synchronized void ensureInit() {
        if (sConfig == null) init(new Config(NoHttp.getContext()));
    }

    private static File cacheDir() {
        Context c = NoHttp.getContext();
        return c == null ? null : new File(c.getCacheDir(), "nohttp_cache");
    }

    private static File cacheFile(String key) {
        return new File(cacheDir(), ByteString.encodeUtf8(key).md5().hex());
    }

    static void putCache(String key, byte[] body) throws Exception {
        CACHE.put(key, body);
        if (cacheDir() == null || !sConfig.dbEnable) return;
        cacheDir().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cacheFile(key))) {
            out.write(body);
        }
    }

    static byte[] getCache(String key) throws Exception {
        byte[] body = CACHE.get(key);
        if (body != null || cacheDir() == null || !sConfig.dbEnable) return body;
        File f = cacheFile(key);
        if (!f.isFile()) return null;
        try (BufferedSource in = Okio.buffer(Okio.source(f))) {
            body = in.readByteArray();
        }
        CACHE.put(key, body);
        return body;
    }

    /** Keeps OkHttp's cookies in NoHttp.getCookieManager()'s store, host-only ones under the host. */
    private static final CookieJar COOKIES = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie c : cookies) {
                HttpCookie h = new HttpCookie(c.name(), c.value());
                h.setDomain(c.domain());
                h.setPath(c.path());
                h.setSecure(c.secure());
                h.setHttpOnly(c.httpOnly());
                h.setVersion(0);
                h.setMaxAge(!c.persistent() ? -1 : Math.max(0, (c.expiresAt() - System.currentTimeMillis()) / 1000));
                NoHttp.getCookieManager().getCookieStore().add(url.uri(), h);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> out = new ArrayList<>();
            CookieStore store = NoHttp.getCookieManager().getCookieStore();
            for (HttpCookie h : store.get(url.uri())) {
                if (h.getPath() != null && !url.encodedPath().startsWith(h.getPath())) continue;
                if (h.getSecure() && !url.isHttps()) continue;
                out.add(new Cookie.Builder().name(h.getName()).value(h.getValue()).domain(url.host()).build());
            }
            return out;
        }
    };

    /** Global settings; startInit() applies them. */
    public static class Config {
        final Context context;
        boolean cookieEnable = true, dbEnable = true, debug;
        String debugName = "NoHttp";
        int connectTimeout = 10000, readTimeout = 10000, threadPoolSize = 3, runRequestSize = 3;

        Config(Context context) {
            this.context = context;
        }

        public Config setCookieEnable(boolean enable) {
            cookieEnable = enable;
            return this;
        }

        /** The library kept cookies and cache in a database; here it means the cache is also kept in files. */
        public Config setDbEnable(boolean enable) {
            dbEnable = enable;
            return this;
        }

        public Config isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config setDebugName(String name) {
            debugName = name;
            return this;
        }

        public Config setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Config setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        /** Threads that run requests. */
        public Config setThreadPoolSize(int size) {
            threadPoolSize = size;
            return this;
        }

        /** Requests on the network at the same time. */
        public Config setRunRequestSize(int size) {
            runRequestSize = size;
            return this;
        }

        /** The library's message code for its Rx handler; nothing here depends on it. */
        public Config setRxRequestUtilsWhy(int why) {
            return this;
        }

        public void startInit() {
            init(this);
        }
    }
}
