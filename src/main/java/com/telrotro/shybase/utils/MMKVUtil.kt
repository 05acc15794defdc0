/*
 * Wraps one process-wide, encrypted MMKV instance. init must run first: it sets up MMKV, then
 * opens the store through MmkvEncryptedOpener and caches it in kv. Every put, get, remove and
 * contains call reads kv through kv(), which throws IllegalStateException if init has not run yet.
 */
package com.telrotro.shybase.utils

import android.content.Context

import apkmanager.stringen.v1.H7f96fc5e

import com.tencent.mmkv.MMKV

import io.openim.android.ouicore.security.LocalStoreKeyManager
import io.openim.android.ouicore.security.MmkvEncryptedOpener

object MMKVUtil {
    /**
     * Volatile so that the unlocked read in ensureKv sees an instance that another thread
     * published inside the lock.
     */
    @Volatile
    private var kv: MMKV? = null
    private val lock = Any()

    /**
     * 初始化 MMKV 并打开存储实例。
     */
    fun init(context: Context): String {
        val path = MMKV.initialize(context)
        ensureKv(context)
        return path
    }

    /**
     * Double-checked locking: a fast read without the lock, then a second check inside
     * synchronized, so concurrent init calls open the store only once. If openOrMigrate throws, kv
     * stays null and the next call tries again.
     */
    private fun ensureKv(context: Context): MMKV {
        kv?.let { return it }
        return synchronized(lock) {
            kv ?: run {
                // Runs inside the lock and before the open call, so the key manager is set up
                // before the store is opened.
                LocalStoreKeyManager.init(context)
                val created = MmkvEncryptedOpener.openOrMigrate(context, null, H7f96fc5e._se_v1("").intern())
                kv = created
                created
            }
        }
    }

    /**
     * Never opens the store by itself, because no Context is available here; calling any accessor
     * before init ends here with IllegalStateException.
     */
    private fun kv(): MMKV = kv
        ?: error(H7f96fc5e._se_v1("").intern())

    // ===============save=====================
    fun putInt(key: String, value: Int): Boolean {
        return kv().encode(key, value)
    }

    fun putLong(key: String, value: Long): Boolean {
        return kv().encode(key, value)
    }

    fun putFloat(key: String, value: Float): Boolean {
        return kv().encode(key, value)
    }

    fun putDouble(key: String, value: Double): Boolean {
        return kv().encode(key, value)
    }

    fun putString(key: String, value: String): Boolean {
        return kv().encode(key, value)
    }

    fun putBoolean(key: String, value: Boolean): Boolean {
        return kv().encode(key, value)
    }

    // ===============get=====================
    fun getInt(key: String, defValue: Int): Int {
        return kv().decodeInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long): Long {
        return kv().decodeLong(key, defValue)
    }

    fun getFloat(key: String, defValue: Float): Float {
        return kv().decodeFloat(key, defValue)
    }

    /**
     * The default can be null, so a missing key with a null default returns null.
     */
    fun getString(key: String, defValue: String?): String? {
        return kv().decodeString(key, defValue)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return kv().decodeBool(key, defValue)
    }

    fun getDouble(key: String, defValue: Double): Double {
        return kv().decodeDouble(key, defValue)
    }

    // ===============put/remove/contain=====================
    fun put(key: String, value: Any): Boolean {
        // Chooses the typed putter from the runtime type. Any other type, such as Short or
        // ByteArray, falls through to return false and nothing is stored.
        when (value) {
            is Int -> return putInt(key, value)
            is Long -> return putLong(key, value)
            is Float -> return putFloat(key, value)
            is Double -> return putDouble(key, value)
            is String -> return putString(key, value)
            is Boolean -> return putBoolean(key, value)
        }
        return false
    }

    fun remove(key: String) {
        kv().removeValueForKey(key)
    }

    fun contains(key: String): Boolean {
        return kv().contains(key)
    }
}
