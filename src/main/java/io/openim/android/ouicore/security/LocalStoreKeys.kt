/*
 * Validates a 64-byte master key, derives a 16-character MMKV encryption key string from it, and
 * decides from a stored flag whether plain local data still needs migrating.
 */
package io.openim.android.ouicore.security

import apkmanager.stringen.v1.H7f96fc5e

import java.nio.charset.StandardCharsets

/**
 * Helpers for local store migration flags and MMKV key material shaping.
 */
object LocalStoreKeys {

    const val MASTER_KEY_BYTES = 64
    const val MMKV_CRYPT_KEY_BYTES = 16

    const val FLAG_VALUE_V1 = ""

    const val FLAG_MMKV_OUICORE = "local_store_mmkv_ouicore_encrypted"
    const val FLAG_MMKV_SHYBASE = "local_store_mmkv_shybase_encrypted"
    const val FLAG_REALM = "local_store_realm_encrypted"

    fun mmkvCryptKeyString(masterKey: ByteArray): String {
        val key = requireMasterKey(masterKey)
        // Takes the first 16 bytes of the validated key and maps each byte to one ISO-8859-1
        // character, so the string has exactly 16 characters and every byte value is kept.
        return String(key, 0, MMKV_CRYPT_KEY_BYTES, StandardCharsets.ISO_8859_1)
    }

    fun requireMasterKey(masterKey: ByteArray): ByteArray {
        // Any size other than 64 throws IllegalArgumentException, with the actual size appended to
        // the message.
        require(masterKey.size == MASTER_KEY_BYTES) { H7f96fc5e._se_v1("").intern() + masterKey.size }
        // Returns a copy, so changes to the result never reach the caller's array.
        return masterKey.copyOf()
    }

    /**
     * Migration is needed only when plain data exists and the flag does not exactly equal the
     * migrated marker; a null flag counts as not migrated.
     */
    fun shouldMigratePlain(flagValue: String?, plainExists: Boolean): Boolean =
        !isMigratedFlag(flagValue) && plainExists

    fun isMigratedFlag(value: String?): Boolean = value == H7f96fc5e._se_v1("").intern()
}
