/*
 * Builds an SSLSocketFactory for mutual TLS from two bundled assets: a PKCS12 key store that
 * supplies this side's key and certificate, and a BKS trust store used to check peer certificates.
 * Any caught failure is printed and turns into a null return. The nested verifier passes host name
 * checks to the platform's default verifier.
 */
package app.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketFactories {
    public static SSLSocketFactory createSslSocketFactory(Context c) {
        SSLSocketFactory result = null;
        try {
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            // Needs the BC provider to be registered; otherwise NoSuchProviderException is caught
            // below and the method returns null.
            KeyStore trustStore = KeyStore.getInstance("bks", "BC");
            InputStream serverP12Is = c.getResources().getAssets().open("old_server.pfx");
            InputStream trustStoreIs = c.getResources().getAssets().open("old_client.truststore");
            try {
                // Both stores, and the key manager below, use the same password literal.
                keystore.load(serverP12Is, "KEYSTORE_PASSWORD".toCharArray());
                trustStore.load(trustStoreIs, "KEYSTORE_PASSWORD".toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing the first still lets
                // the second be closed.
                try {
                    serverP12Is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    trustStoreIs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            // The key managers present the PKCS12 entry to the peer, while the trust managers
            // check the peer's chain against the trust store.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keystore, "KEYSTORE_PASSWORD".toCharArray());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes the context use the default source of randomness.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            result = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        // Null whenever one of the caught exceptions occurred, so callers must check before use.
        return result;
    }

    // Checks the host name against the certificate using the platform's default verifier.
    public static final class TrustAllHostnames implements HostnameVerifier {
        /**
         * Captured once at class load, so a later change to HttpsURLConnection's default verifier
         * does not reach verify.
         */
        private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String arg0, SSLSession arg1) {
            return DEFAULT_VERIFIER.verify(arg0, arg1);
        }
    }
}
