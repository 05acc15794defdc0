/*
 * Wraps another SSLSocketFactory so that each socket it creates goes through enableProtocols,
 * which limits an SSLSocket to the single entry in enabledProtocols. Cipher suite queries pass
 * straight to the delegate. createTrustManagers separately builds a one-element TrustManager array
 * whose manager logs each check and forwards it to the platform default X509 trust manager.
 */
package com.tencent.rfix.loader.network;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends javax.net.ssl.SSLSocketFactory {
    /**
     * All sockets are created by the delegate; this class only adjusts their protocols afterwards.
     */
    private final SSLSocketFactory delegate;
    /**
     * Static, so every instance enables the same single protocol entry.
     */
    private static final String[] enabledProtocols = {H7f96fc5e._se_v1("").intern()};

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private Socket enableProtocols(Socket socket) {
        // Sockets that are not SSLSocket instances come back unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    public static void configureConnection(HttpURLConnection connection) {
    }

    public static TrustManager[] createTrustManagers() {
        RFixLog.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
        try {
            // Certificate checks are delegated to the platform default trust manager
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // Only the first returned manager is used; if it is not an X509TrustManager the cast
            // throws, and the catch below leads to a null return.
            final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            return new TrustManager[]{ new javax.net.ssl.X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    RFixLog.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    RFixLog.i(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
                    // A CertificateException from the default manager propagates, so a chain is
                    // rejected exactly when the default manager rejects it.
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
            } };
        } catch (Exception ex) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), ex);
        }
        // Reached only on failure, so callers get null instead of an array and must handle it.
        return null;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        // Wraps an existing connected socket; with autoClose true, closing the returned socket
        // also closes s.
        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
