package com.garrerex.jumkey.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds an X509TrustManager that trusts only the one certificate read from a named app asset. The
 * certificate is parsed, placed in a fresh in-memory KeyStore and handed to the platform's default
 * TrustManagerFactory.
 */
public class CertificateAuthority {

    public static X509TrustManager getCertificate(Context context, String name) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        // Load the certificate from the app assets
        InputStream caInput = context.getAssets().open(name);
        Certificate ca;
        try {
            // The finally block closes the asset stream even when parsing throws; the
            // CertificateException then propagates to the caller.
            ca = cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with a null stream and password creates an empty keystore; setCertificateEntry
        // throws KeyStoreException on one that has not been loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

// Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        final TrustManager[] trustManagers = tmf.getTrustManagers();
        // The factory must yield exactly one X509 trust manager, which becomes the return value;
        // anything else raises IllegalStateException listing what was found.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }
}
