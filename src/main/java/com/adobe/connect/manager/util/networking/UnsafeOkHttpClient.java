/*
 * Builds OkHttp clients whose TLS setup wraps the platform's default X509 trust manager in one
 * that logs each check and then leaves the decision to the default. It also adds an HTTP logging
 * interceptor at the caller's level, followed by UserAgentInterceptor, and sets connect, read and
 * write timeouts. Each call creates a fresh SSLContext and client, and nothing is cached. Any
 * setup failure is logged and rethrown unchecked.
 */
package com.adobe.connect.manager.util.networking;

import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.util.networking.interceptors.UserAgentInterceptor;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class UnsafeOkHttpClient {

    private static final String TAG = UnsafeOkHttpClient.class.getSimpleName();
    /**
     * Seconds, used for the connect, read and write timeouts alike.
     */
    private static int timeOut = 30;

    /**
     * Prepares and returns okhttp3.OkHttpClient that has a custom SSLSocketFactory and
     * a logging X509TrustManager.
     *
     * @return OkHttpClient
     */
    public static OkHttpClient getUnsafeOkHttpClient(List<Cookie> cookieList, HttpLoggingInterceptor.Level level) {
        try {
            // Platform default trust manager that does the actual validation
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // Index 0 is cast to X509TrustManager; any other type there throws ClassCastException,
            // which the catch below wraps in a RuntimeException.
            final X509TrustManager defaultTrustManager =
                    (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            // Create a trust manager that logs and delegates certificate chain validation
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {

                            // Logs only the chain length and auth type, not certificate contents;
                            // a null chain is logged as length 0 and still passed on.
                            TimberJ.i(TAG, "checkClientTrusted chain length: "
                                    + ((chain != null) ? chain.length : 0) + ", authType: " +
                                    authType);
                            defaultTrustManager.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            TimberJ.i(TAG, "checkServerTrusted chain length: "
                                    + ((chain != null) ? chain.length : 0) + ", authType: " +
                                    authType);
                            // The delegate's CertificateException propagates unchanged, so the
                            // handshake fails exactly when the default manager rejects the chain.
                            defaultTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            TimberJ.i(TAG, "getAcceptedIssuers");
                            // Reports the default manager's accepted issuers, so the wrapper's
                            // answer matches the checks it delegates.
                            return defaultTrustManager.getAcceptedIssuers();
                        }
                    }
            };
            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // The trust manager array holds only the logging wrapper, so every peer chain this
            // context sees goes through it.
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // DETAILED LOGGING
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(level);

            // OKHTTP CLIENT BUILDER
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp gets the same wrapper instance that is installed in the SSLContext, so its
            // certificate-chain handling matches the checks made during the handshake.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            // Application interceptors run in the order they are added, so the logger sees each
            // request before UserAgentInterceptor does; anything that interceptor adds is missing
            // from the logged request.
            builder.addInterceptor(httpLoggingInterceptor);
            builder.addInterceptor(new UserAgentInterceptor());
            builder.connectTimeout(timeOut, TimeUnit.SECONDS);
            builder.readTimeout(timeOut, TimeUnit.SECONDS);
            builder.writeTimeout(timeOut, TimeUnit.SECONDS);

            return builder.build();
        } catch (Exception e) {
            // Catches the algorithm, key store and key management exceptions from the setup above;
            // callers get a RuntimeException that wraps the cause.
            TimberJ.e(TAG, "Error in getUnsafeOkHttpClient -> ", new Throwable(e.getMessage()));
            throw new RuntimeException(e);
        }
    }

    private static List<Cookie> pruneCookies(List<Cookie> cookies) {
        ListIterator<Cookie> iter = cookies.listIterator();
        while (iter.hasNext()) {

            if (iter.next() == null) {
                TimberJ.w(TAG, "Removing NULL from cookie list!");
                iter.remove();
            }
        }
        return cookies;
    }
}
