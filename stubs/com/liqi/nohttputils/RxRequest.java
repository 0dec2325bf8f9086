// Stand-in for NoHttpUtils' request builder: one GET/POST run off the main thread, answered on it.
package com.liqi.nohttputils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.liqi.nohttputils.interfa.DialogGetListener;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.liqi.nohttputils.nohttp.BinaryFactory;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RxRequest {
    private static final Gson GSON = new Gson();
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private boolean mPost;
    private String mUrl;
    private InputStream mCertificate;
    private DialogGetListener mDialogGetListener;
    private String mCacheKey;
    private CacheMode mCacheMode = CacheMode.NONE_CACHE_REQUEST_NETWORK;
    private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    private Class<?> mType;
    private OnIsRequestListener<?> mListener;

    RxRequest() {
    }

    public RxRequest get() {
        mPost = false;
        return this;
    }

    public RxRequest post() {
        mPost = true;
        return this;
    }

    public RxRequest url(String url) {
        mUrl = url;
        return this;
    }

    /** A String, a number or a BinaryFactory.Binary (a file upload: the request goes multipart). */
    public RxRequest addParameter(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    /** Trusts the X.509 certificate in the stream for https; null: the default trust. */
    public RxRequest addHttpsIsCertificate(InputStream certificate) {
        mCertificate = certificate;
        return this;
    }

    public RxRequest setDialogGetListener(DialogGetListener listener) {
        mDialogGetListener = listener;
        return this;
    }

    public RxRequest setCacheKey(String key) {
        mCacheKey = key;
        return this;
    }

    public RxRequest setCacheMode(CacheMode mode) {
        mCacheMode = mode;
        return this;
    }

    /** The scale type only mattered for a target size, which the app never gives. */
    public RxRequest setBitmapConfigType(Bitmap.Config config, ImageView.ScaleType scaleType) {
        mBitmapConfig = config;
        return this;
    }

    /** T: String (the body), Bitmap (the decoded body) or a bean parsed from the JSON body. */
    public <T> RxRequest builder(Class<T> type, OnIsRequestListener<T> listener) {
        mType = type;
        mListener = listener;
        return this;
    }

    public void requestRxNoHttp() {
        final Handler main = new Handler(Looper.getMainLooper());
        @SuppressWarnings("unchecked")
        final OnIsRequestListener<Object> listener = (OnIsRequestListener<Object>) mListener;
        Runnable start = () -> {
            final Dialog dialog = mDialogGetListener == null ? null : mDialogGetListener.getDialog();
            if (dialog != null) dialog.show();
            RxNoHttpUtils.ensureInit();
            RxNoHttpUtils.sExecutor.execute(() -> {
                Object result = null;
                Throwable error = null;
                try {
                    result = convert(fetch());
                } catch (Throwable t) {
                    error = t;
                    Logger.e(t);
                }
                final Object r = result;
                final Throwable e = error;
                main.post(() -> {
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    if (e != null) listener.onError(e);
                    else listener.onNext(r);
                });
            });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) start.run();
        else main.post(start);
    }

    /** The body from the network; with REQUEST_NETWORK_FAILED_READ_CACHE the cached one when that fails. */
    private byte[] fetch() throws Exception {
        String key = mCacheKey != null ? mCacheKey : mUrl;
        // Only REQUEST_NETWORK_FAILED_READ_CACHE uses the cache in this stub, unlike NoHttp, whose
        // other cache modes, such as IF_NONE_CACHE_REQUEST_NETWORK and ONLY_READ_CACHE, read or
        // fill its cache; here every other mode is a plain network request and its body is never
        // stored.
        boolean cached = mCacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        try {
            OkHttpClient client = RxNoHttpUtils.sClient;
            if (mCertificate != null && mUrl.startsWith("https")) client = trusting(client, mCertificate);
            else if (mCertificate != null) mCertificate.close();
            Semaphore running = RxNoHttpUtils.sRunning;
            running.acquire();
            Response response;
            byte[] body;
            try {
                response = client.newCall(request()).execute();
                body = response.body().bytes();
            } finally {
                running.release();
            }
            Logger.d((mPost ? "POST " : "GET ") + response.request().url() + " -> " + response.code());
            if (response.code() >= 500) throw new IOException("HTTP " + response.code() + " " + mUrl);
            if (cached && response.isSuccessful()) RxNoHttpUtils.putCache(key, body);
            return body;
        } catch (IOException e) {
            byte[] body = cached ? RxNoHttpUtils.getCache(key) : null;
            if (body == null) throw e;
            return body;
        }
    }

    private Request request() throws IOException {
        if (!mPost) {
            StringBuilder url = new StringBuilder(mUrl);
            for (Map.Entry<String, Object> p : mParams.entrySet()) {
                char last = url.charAt(url.length() - 1);
                url.append(url.indexOf("?") < 0 ? "?" : last == '?' || last == '&' ? "" : "&")
                        .append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(text(p.getValue()), "UTF-8"));
            }
            return new Request.Builder().url(url.toString()).get().build();
        }
        // form-encoded, or multipart when a file is among the parameters
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        FormBody.Builder form = new FormBody.Builder();
        boolean hasFile = false;
        for (Map.Entry<String, Object> p : mParams.entrySet()) {
            if (p.getValue() instanceof BinaryFactory.Binary) {
                hasFile = true;
                File f = ((BinaryFactory.Binary) p.getValue()).file;
                String type = URLConnection.guessContentTypeFromName(f.getName());
                multipart.addFormDataPart(p.getKey(), f.getName(), RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
            } else {
                multipart.addFormDataPart(p.getKey(), text(p.getValue()));
                form.add(p.getKey(), text(p.getValue()));
            }
        }
        return new Request.Builder().url(mUrl).post(hasFile ? multipart.build() : form.build()).build();
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private Object convert(byte[] body) throws IOException {
        Object result;
        if (mType == String.class) {
            result = new String(body, "UTF-8");
        } else if (mType == Bitmap.class) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = mBitmapConfig;
            result = BitmapFactory.decodeByteArray(body, 0, body.length, options);
        } else {
            result = GSON.fromJson(new String(body, "UTF-8"), mType);
        }
        if (result == null) throw new IOException("no " + mType.getSimpleName() + " in the answer of " + mUrl);
        return result;
    }

    private static OkHttpClient trusting(OkHttpClient client, InputStream certificate) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        try {
            store.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(certificate));
        } finally {
            certificate.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        X509TrustManager tm = (X509TrustManager) tmf.getTrustManagers()[0];
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new TrustManager[]{tm}, null);
        return client.newBuilder().sslSocketFactory(ssl.getSocketFactory(), tm).build();
    }
}
