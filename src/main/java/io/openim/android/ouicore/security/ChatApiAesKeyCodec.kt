/*
 * Reversibly masks strings by XORing their UTF-8 bytes with a repeating salt and Base64-encoding
 * the result. unwrap reverses wrap, because XOR with the same salt byte restores each original
 * byte.
 */
package io.openim.android.ouicore.security

import apkmanager.stringen.v1.H7f96fc5e

import okio.ByteString
import okio.ByteString.Companion.decodeBase64

/**
 * Lightweight XOR wrap for chat AES key values (not a substitute for TLS).
 */
object ChatApiAesKeyCodec {
    private val wrapSalt = H7f96fc5e._se_v1("").intern().toByteArray(Charsets.UTF_8)

    fun unwrap(encoded: String): String {
        if (encoded.isBlank()) return ""
        // Input that is not valid Base64 makes decodeBase64 return null, which yields an empty
        // string instead of an exception.
        val raw = encoded.trim().decodeBase64()?.toByteArray() ?: return ""
        val out = ByteArray(raw.size)
        for (i in raw.indices) {
            out[i] = (raw[i].toInt() xor wrapSalt[i % wrapSalt.size].toInt()).toByte()
        }
        // Decoding as UTF-8 replaces malformed byte sequences instead of throwing.
        return String(out, Charsets.UTF_8)
    }

    fun wrap(plain: String): String {
        // Empty input gives empty output, which matches unwrap's result for blank input.
        if (plain.isEmpty()) return ""
        val bytes = plain.toByteArray(Charsets.UTF_8)
        val out = ByteArray(bytes.size)
        for (i in bytes.indices) {
            out[i] = (bytes[i].toInt() xor wrapSalt[i % wrapSalt.size].toInt()).toByte()
        }
        return ByteString.of(*out).base64()
    }
}
