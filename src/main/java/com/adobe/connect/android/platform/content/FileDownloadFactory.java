/*
 * Builds the Retrofit FileDownload client that DownloadingImplementation creates in its
 * constructor. The OkHttp client behind it checks server certificate chains with the platform's
 * default X509 trust manager, logging each check first. It also uses the platform's default
 * hostname verifier and logs requests at the level it is given. Setup errors are logged and
 * rethrown unchecked, so a failure surfaces in whoever builds the client.
 */
package com.adobe.connect.android.platform.content;

import com.adobe.connect.common.util.TimberJ;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * FileDownloadFactory
 */
public class FileDownloadFactory {
    private static final String    TAG = FileDownloadFactory.class.getSimpleName();
    private static final String DUMMY_URL = "http://downloads.example/";


    /**
     * @return FileDownload instance
     * @hide prepare download Instance
     */
    public static FileDownload prepareClient() {
        FileDownload instance = null;

        // BASIC logs the request and response lines with body sizes, without headers or bodies.
        final OkHttpClient unsafeClient = getUnsafeOkHttpClient(HttpLoggingInterceptor.Level.BASIC);
        instance = new Retrofit.Builder()
                .baseUrl(DUMMY_URL)
                .client(unsafeClient)
                .build().create(FileDownload.class);
        return instance;
    }

    /**
     * Builds an OkHttpClient that checks server certificates and host names against the platform defaults.
     *
     * @param logLevel logLevel
     * @return OkHttpClient
     */
    public static OkHttpClient getUnsafeOkHttpClient(HttpLoggingInterceptor.Level logLevel) {
        try {
            // Create a trust manager that validates server certificate chains with the platform default
            final X509TrustManager platformTrustManager = defaultTrustManager();
            // Client chains are only logged; server chains are logged and then passed to the
            // platform manager, whose CertificateException rejects the connection.
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            TimberJ.i(TAG, "checkClientTrusted chain length: " + (chain != null ? chain.length : 0) + ", authType: " + authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            TimberJ.i(TAG, "checkServerTrusted chain length: " + (chain != null ? chain.length : 0) + ", authType: " + authType);
                            platformTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            TimberJ.i(TAG, "getAcceptedIssuers");
                            // Returns an empty array instead of the platform manager's issuers.
                            return new X509Certificate[]{};
                        }
                    }
            };
            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(logLevel);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the trust manager along with the socket factory, and it must be the
            // same one the SSLContext was initialised with.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            builder.addInterceptor(loggingInterceptor);
            // Host names are checked by the platform default verifier, separately from the
            // certificate chain check.
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            return builder.build();
        } catch (Exception e) {
            String message = "Error in getUnsafeOkHttpClient -> " + e.getMessage();
            TimberJ.e(TAG, message);
            // Wrapping the exception as unchecked means prepareClient and the
            // DownloadingImplementation constructor need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Initialising the factory with a null KeyStore loads the system's default trusted
     * certificates; the first X509TrustManager it offers is returned, and if it offers none an
     * IllegalStateException is thrown.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

}
