/** Stand-in for RDelivery's signing helper (outside code, not served): the SHA-256 hex digest of a string. */
package com.tencent.rdelivery.util

import java.security.MessageDigest

object SecureHelper {
    fun digest(raw: String): String =
        MessageDigest.getInstance("SHA-256").digest(raw.toByteArray()).joinToString("") { "%02x".format(it) }
}
