/*
 * Builds a TLS socket factory for two-way authentication. A PKCS12 key store supplies the key and
 * certificate this side presents, and a BKS trust store decides which peer certificates are
 * accepted. Both stores are opened from the app's assets and loaded with the same password, then
 * fed into a key manager factory and a trust manager factory and combined in one SSLContext. Every
 * caught checked failure is printed and becomes a null return, so callers must test the result.
 * The nested hostname verifier logs the host and defers to the platform default.
 */
package app.bridge.http;

import android.content.Context;

import app.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds an SSL socket factory from the key store and trust store bundled in the assets.
 */
public class SslHelper {
    public static SSLSocketFactory createSslSocketFactory(Context context) {

        KeyStore trustStore;
        KeyStore keyStore;

        try {
            keyStore = KeyStore.getInstance("PKCS12");
            trustStore = KeyStore.getInstance("bks");

            // Both streams are opened before either is loaded; a missing asset throws IOException,
            // which the outer catch turns into a null result.
            InputStream inPKCS12 = context.getResources().getAssets().open("server.pfx");
            InputStream inBKS = context.getResources().getAssets().open("client.truststore");

            try {
                keyStore.load(inPKCS12, "keystore_password".toCharArray());
                trustStore.load(inBKS, "keystore_password".toCharArray());
            } catch (Exception e) {
                // A load failure is only printed, so execution goes on to the factory setup with
                // the store in whatever state the failed load left it.
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing the first still lets
                // the second close.
                try {
                    inPKCS12.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    inBKS.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            // The key manager needs the password again to recover the private key; a wrong one
            // raises UnrecoverableKeyException and the method returns null.
            keyManagerFactory.init(keyStore, "keystore_password".toCharArray());

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes the context use the default source of randomness.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

            return sslContext.getSocketFactory();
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
        }

        return null;
    }

    public static final class TrustAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            Logger.info("SSLHelper","TrustAllHostnameVerifier s=>"+ s);
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }
}
