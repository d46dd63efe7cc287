/*
 * TLS helpers for HTTPS connections. createSocketFactory builds a TLS SSLContext around one
 * X509TrustManager, such as the ProxyTrustManager, whose checks go to the platform's default trust
 * manager with logging added. When the default rejects a server chain, extra checks run only to
 * log more detail and the original exception is rethrown. The hostname verifier passes each host
 * to OkHttp's standard verifier after logging it.
 */
package app.net;

import com.zenroza.requestapi.LoginManager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.Util;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * https service helper
 */
public class SslHelper {
    public static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers send no client certificate, and a null SecureRandom lets the
            // platform pick its default source.
            sslContext.init(null, new TrustManager[] {trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError("No System TLS", e); // The system has no TLS. Just give up.
        }
    }

    /**
     * 自定义证书认证
     */
    public static class ProxyTrustManager implements X509TrustManager {
        public X509TrustManager delegate; // the default trust manager

        public ProxyTrustManager() {
            TrustManagerFactory trustManagerFactory = null;
            try {
                trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default CA certificates.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // Exactly one X509 trust manager is required, since delegate can hold only one.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                this.delegate = (X509TrustManager) trustManagers[0];
            } catch (GeneralSecurityException e) {
                AppLog.errorStack("SSLHelper", e, "ProxyDefaultTrustManager");
                // Logged first, then turned into an unchecked AssertionError, which ends
                // construction.
                throw new AssertionError("No System TLS", e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            try {
                AppLog.debug("SSLHelper", "checkClientTrusted  authType=%s   size=%s chain=>%s", authType, chain.length, Arrays.asList(chain));
                delegate.checkClientTrusted(chain, authType);
            } catch (Throwable e) {
                AppLog.errorStack("SSLHelper", e, "checkClientTrusted");
                // rethrow throws the caught exception, checked ones such as CertificateException
                // included, from a method with no throws clause, so the TLS stack sees the
                // original exception.
                ProxyTrustManager.<RuntimeException>rethrow(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static <E extends Throwable> void rethrow(Throwable t) throws E {
            // Erasure turns E into Throwable here, so the cast never fails at run time and the
            // compiler accepts a checked throwable as unchecked.
            throw (E) t;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            try {
                AppLog.debug("SSLHelper", "checkServerTrusted  authType=%s   size=%s chain=>%s", authType, chain.length, Arrays.asList(chain));
                delegate.checkServerTrusted(chain, authType);
            } catch (Throwable e) {
                AppLog.errorStack("SSLHelper", e, "checkServerTrusted default");
                try {
                    //为证书添加自定义逻辑
                    for (X509Certificate certificate : chain) {
                        // Each certificate's validity period is checked against the time from
                        // LoginManager; results only go to the log.
                        certificate.checkValidity(new Date(LoginManager.getInstance().getCurrentTime()));
                        int basicConstraints = certificate.getBasicConstraints();
                        AppLog.debug("SSLHelper", "certificate.getBasicConstraints basicConstraints=>%s", basicConstraints);
                        if (basicConstraints != -1) {
                            AppLog.warn("SSLHelper", "certificate not a CA");
                        }
                    }
                } catch (Throwable e1) {
                    AppLog.errorStack("SSLHelper", e1, "checkServerTrusted custom");
                }
                // Whatever the custom checks find, the default's exception is rethrown, so no
                // chain the default rejects is accepted here.
                ProxyTrustManager.<RuntimeException>rethrow(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    /**
     * 按默认规则校验https主机名
     */
    public static final class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            AppLog.info("SSLHelper", "TrustAllHostnameVerifier s=>" + hostname);
            // The verdict is the OkHttp verifier's own; this class only adds the log line.
            return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
        }
    }
}
