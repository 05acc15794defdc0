/*
 * Encrypts byte arrays with a public key that is built once and then cached. On first use,
 * encryptData builds the key through generatePublicKey, which Base64-decodes an X.509-encoded key
 * text and converts it with a KeyFactory; later calls reuse the cached key. Each call makes a new
 * Cipher, sets it up with OAEP parameters using MGF1 with SHA-256 and the default empty label, and
 * encrypts the whole input in one doFinal. Failures reach the caller as the checked security
 * exceptions listed on the methods.
 */
package com.tencent.bugly.common.reporter.upload

import android.util.Base64

import apkmanager.stringen.v1.StringLookup

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

object EncryptionUtil {

    private const val publicKeyText = ""

    /**
     * Null until the first encryptData call; after that it holds the key built by
     * generatePublicKey.
     */
    private var publicKey: PublicKey? = null

    /**
     * generate Public Key
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun generatePublicKey(): PublicKey {
        val encodedPublicKey = StringLookup._se_v1("").intern()
        // X509EncodedKeySpec expects the DER bytes of a SubjectPublicKeyInfo structure, so the
        // decoded text must have that form or generatePublic throws InvalidKeySpecException.
        val x509Spec = X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT))
        val keyFactory = KeyFactory.getInstance(StringLookup._se_v1("").intern())
        return keyFactory.generatePublic(x509Spec)
    }

    /**
     * @param data data to be encrypted
     * @return encrypted data
     */
    @Throws(
        InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        NoSuchAlgorithmException::class, InvalidKeySpecException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    fun encryptData(data: ByteArray): ByteArray {
        // get public key
        if (publicKey == null) {
            // If key generation throws, the field stays null and the next call tries again.
            publicKey = generatePublicKey()
        }

        // A new Cipher on each call, because a Cipher keeps state between init and doFinal.
        val cipher = Cipher.getInstance(StringLookup._se_v1("").intern())

        val oaepParams = OAEPParameterSpec(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT)

        cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepParams)
        return cipher.doFinal(data)
    }
}
