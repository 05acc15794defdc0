/*
 * Checks the input rules of ApiCrypto: a key string must convert to a valid AES key length, and a
 * payload too short to hold a nonce and a tag is refused.
 */
package com.telrotro.shybase.security

import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The checks of the AES request envelope that come before any cipher is made. */
class ApiCryptoTest {

    @Test
    fun keyMustBeAnAesKeyLength() {
        // A 32-character key gives 32 bytes; 15 characters is not an AES key length and throws.
        assertEquals(32, ApiCrypto.keyBytes("0123456789abcdef0123456789abcdef").size)
        assertThrows(IllegalArgumentException::class.java) { ApiCrypto.keyBytes("0123456789abcde") }
    }

    @Test
    fun payloadShorterThanNonceAndTagIsRefused() {
        // Decodes to one byte fewer than nonce plus tag, so the payload is refused even with a
        // 16-character key.
        val short = Base64.getEncoder().encodeToString(ByteArray(ApiCrypto.NONCE_SIZE + ApiCrypto.TAG_SIZE - 1))
        assertThrows(IllegalArgumentException::class.java) {
            ApiCrypto.decrypt(short, "0123456789abcdef")
        }
    }
}
