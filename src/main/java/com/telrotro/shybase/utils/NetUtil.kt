/*
 * Builds an SSLSocketFactory from an SSLContext whose only trust manager is this package's
 * TrustManager.
 */
package com.telrotro.shybase.utils

import apkmanager.stringen.v1.H7f96fc5e

import java.security.SecureRandom
import java.security.cert.CertificateException

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

fun createSSLSocketFactory(): SSLSocketFactory {
    var sslSocketFactory: SSLSocketFactory? = null
    try {
        val sc = SSLContext.getInstance(H7f96fc5e._se_v1("").intern())
        sc.init(
            null, arrayOf<TrustManager>(TrustManager()),
            SecureRandom()
        )
        sslSocketFactory = sc.socketFactory
    } catch (ignored: Exception) {
        // Any failure from getInstance or init is rethrown as a bare CertificateException.
        throw CertificateException()
    }
    // Cannot be null here, because the catch block always throws.
    return sslSocketFactory!!
}
