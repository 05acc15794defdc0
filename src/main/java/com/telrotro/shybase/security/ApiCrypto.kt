/*
 * Encrypts and decrypts payloads with a caller-supplied string key, using a fresh random 12-byte
 * nonce and a 128-bit authentication tag. encrypt emits Base64 of the nonce followed by the
 * ciphertext with its tag. decrypt splits that same layout, so both sides must share the key.
 */
package com.telrotro.shybase.security

import apkmanager.stringen.v1.H7f96fc5e

import java.security.SecureRandom
import java.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object ApiCrypto {
    private const val TAG_BITS = 128
    const val NONCE_SIZE = 12
    const val TAG_SIZE = 16
    private val secureRandom = SecureRandom()

    fun encryptUtf8(plainJson: String, key: String): String =
        encrypt(plainJson.toByteArray(Charsets.UTF_8), key)

    fun encrypt(plain: ByteArray, key: String): String {
        // A new nonce is drawn for every message, since GCM must not reuse a nonce under the same
        // key.
        val nonce = ByteArray(NONCE_SIZE).also(secureRandom::nextBytes)
        val cipher = Cipher.getInstance(H7f96fc5e._se_v1("").intern())
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(keyBytes(key), H7f96fc5e._se_v1("").intern()),
            GCMParameterSpec(TAG_BITS, nonce),
        )
        val ciphertext = cipher.doFinal(plain)
        return Base64.getEncoder().encodeToString(nonce + ciphertext)
    }

    fun decryptUtf8(encoded: String, key: String): String =
        String(decrypt(encoded, key), Charsets.UTF_8)

    fun decrypt(encoded: String, key: String): ByteArray {
        val payload = Base64.getDecoder().decode(encoded)
        // The shortest valid input is 28 bytes: a 12-byte nonce plus a 16-byte tag with empty
        // plaintext.
        require(payload.size >= NONCE_SIZE + TAG_SIZE) {
            H7f96fc5e._se_v1("").intern() + payload.size
        }
        val nonce = payload.copyOfRange(0, NONCE_SIZE)
        val ciphertext = payload.copyOfRange(NONCE_SIZE, payload.size)
        val cipher = Cipher.getInstance(H7f96fc5e._se_v1("").intern())
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(keyBytes(key), H7f96fc5e._se_v1("").intern()),
            GCMParameterSpec(TAG_BITS, nonce),
        )
        // doFinal verifies the tag and throws if the data or key does not match.
        return cipher.doFinal(ciphertext)
    }

    fun keyBytes(key: String): ByteArray {
        val bytes = key.toByteArray(Charsets.UTF_8)
        // The UTF-8 bytes are used directly as the key. For example, 16 ASCII characters give 16
        // bytes, but non-ASCII characters take several bytes each.
        require(bytes.size == 16 || bytes.size == 24 || bytes.size == 32) {
            H7f96fc5e._se_v1("").intern() + bytes.size
        }
        return bytes
    }
}
