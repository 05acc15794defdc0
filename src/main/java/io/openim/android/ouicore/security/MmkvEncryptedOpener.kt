/*
 * Opens an MMKV store (the default one when the ID is null) and makes sure it ends up encrypted
 * with the key from LocalStoreKeyManager. openOrMigrate checks a per-store flag: if it is set, the
 * store is opened with the key; if not, the plain store is rekeyed and the flag is set. When
 * rekeying throws, the store is opened with the key, and if that also fails it is wiped by
 * recreateEncrypted.
 */
package io.openim.android.ouicore.security

import android.content.Context
import apkmanager.stringen.v1.StringLookup
import com.tencent.mmkv.MMKV
import io.openim.android.ouicore.utils.XLog

object MmkvEncryptedOpener {

    private const val TAG = ""

    /**
     * The !! turns a null from MMKV into a NullPointerException, so a failed open surfaces as an
     * exception.
     */
    private fun openEncrypted(mmapId: String?, cryptKey: String): MMKV =
        if (mmapId == null) {
            MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE, cryptKey)!!
        } else {
            MMKV.mmkvWithID(mmapId, MMKV.SINGLE_PROCESS_MODE, cryptKey)!!
        }

    private fun openPlain(mmapId: String?): MMKV =
        if (mmapId == null) {
            MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE, null)!!
        } else {
            MMKV.mmkvWithID(mmapId, MMKV.SINGLE_PROCESS_MODE)!!
        }

    /**
     * Drops the existing store and opens a new empty one encrypted with [cryptKey].
     */
    private fun recreateEncrypted(mmapId: String?, cryptKey: String): MMKV {
        // A named store is deleted from disk and reopened. The default store is emptied in place
        // and rekeyed instead. If clearing or rekeying it throws, it falls back to a plain
        // encrypted open.
        if (mmapId != null) {
            MMKV.removeStorage(mmapId)
            return openEncrypted(mmapId, cryptKey)
        }
        return try {
            val defaultMmkv: MMKV = MMKV.defaultMMKV()
            defaultMmkv.clearAll()
            if (!defaultMmkv.reKey(cryptKey)) {
                throw IllegalStateException(StringLookup._se_v1("").intern())
            }
            defaultMmkv
        } catch (e: Exception) {
            openEncrypted(null, cryptKey)
        }
    }

    fun openOrMigrate(
        context: Context,
        mmapId: String?,
        flagKey: String,
        beforeReKey: ((MMKV) -> Unit)? = null
    ): MMKV {
        LocalStoreKeyManager.init(context)
        val cryptKey = LocalStoreKeyManager.mmkvCryptKey(context)
        if (LocalStoreKeyManager.isFlag(context, flagKey)) {
            return openEncrypted(mmapId, cryptKey)
        }
        val storeName = mmapId ?: StringLookup._se_v1("").intern()
        return try {
            val mmkv = openPlain(mmapId)
            // The hook sees the store while it can still be read without a key, before reKey
            // rewrites it with cryptKey.
            beforeReKey?.invoke(mmkv)
            if (!mmkv.reKey(cryptKey)) {
                throw IllegalStateException(StringLookup._se_v1("").intern() + storeName)
            }
            LocalStoreKeyManager.setFlag(context, flagKey)
            if (XLog.isDebug()) {
                XLog.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + storeName)
            }
            mmkv
        } catch (e: Exception) {
            // Reached when the plain open, the hook or reKey throws. The store may already be
            // encrypted, so opening it with the key is tried before any data is discarded.
            try {
                val mmkv = openEncrypted(mmapId, cryptKey)
                LocalStoreKeyManager.setFlag(context, flagKey)
                if (XLog.isDebug()) {
                    XLog.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + storeName)
                }
                mmkv
            } catch (recoveryError: Exception) {
                XLog.reportE(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern() + storeName,
                    recoveryError,
                    StringLookup._se_v1("").intern()
                )
                // Last resort: the store's contents are lost, but the flag is still set, so later
                // starts open it encrypted directly.
                val mmkv = recreateEncrypted(mmapId, cryptKey)
                LocalStoreKeyManager.setFlag(context, flagKey)
                mmkv
            }
        }
    }
}
