/*
 * Builds an OkHttpClient that trusts one X.509 certificate read from the given stream. The
 * certificate goes into an empty in-memory KeyStore, which feeds a TrustManagerFactory and then an
 * SSLContext. With a null stream, or when any step throws, the builder keeps OkHttp's default TLS
 * setup and the exception is only printed.
 */
package com.talsalin.android.app.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * OkHttp client for Glide that trusts the server certificate read from the stream; without a
 * stream it keeps the default trust.
 */
public class GlideHttpsUtils {

    public static OkHttpClient getOkHttpClient(InputStream certificate) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (certificate != null) {
            try {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) starts an empty KeyStore, which must be done before any entry
                // can be set.
                keyStore.load(null, null);
                // The alias is only a name inside this store.
                keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(certificate));
                certificate.close();
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore);
                // The first trust manager is cast to X509. OkHttp needs this same manager next to
                // the socket factory to clean certificate chains.
                X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // With no key managers the client presents no certificate of its own. A null
                // SecureRandom picks the default source.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }
}
