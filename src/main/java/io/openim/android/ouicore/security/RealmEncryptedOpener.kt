/*
 * Gets the Realm key from LocalStoreKeyManager, runs a one-time migration guarded by a flag, then
 * opens the database with that key. migratePlainIfNeeded also completes an earlier migration that
 * left only the encrypted temporary copy. It treats a missing file, or one the key already opens,
 * as done. If the open fails, open deletes the database and tries again. As a final step it resets
 * the master key and opens with a freshly fetched key; any exception from that last attempt
 * reaches the caller.
 */
package io.openim.android.ouicore.security

import android.content.Context
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.utils.XLog
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

/**
 * Opens the app's Realm database with encryption enabled.
 *
 * Migration path for existing installs:
 * 1. Open the unencrypted database file
 * 2. [Realm.writeEncryptedCopyTo] to a temporary file with the key
 * 3. Replace the default file with the encrypted copy
 * 4. Future opens use [RealmConfiguration.Builder.encryptionKey]
 */
object RealmEncryptedOpener {

    const val REALM_NAME = ""
    private const val TMP_ENCRYPTED_NAME = ""
    private const val TAG = ""

    /**
     * The migration probe and open both use this builder, so they target the same file with the
     * same key.
     */
    private fun encryptedConfig(key: ByteArray): RealmConfiguration =
        RealmConfiguration.Builder()
            .name(StringLookup._se_v1("").intern())
            .encryptionKey(key)
            .build()

    /**
     * Used when renameTo fails; it returns false instead of throwing, so the caller decides what
     * to clean up.
     */
    private fun copyReplace(from: File, to: File): Boolean =
        try {
            from.copyTo(to, overwrite = true)
            true
        } catch (e: Exception) {
            false
        }

    private fun migratePlainIfNeeded(context: Context, key: ByteArray) {
        val flagKey = StringLookup._se_v1("").intern()
        if (LocalStoreKeyManager.isFlag(context, flagKey)) {
            return
        }

        val plainConfig = RealmConfiguration.Builder().name(StringLookup._se_v1("").intern()).build()
        val realmFile = File(plainConfig.path)
        val tmpFile = File(realmFile.parentFile, StringLookup._se_v1("").intern())
        val realmExists = realmFile.exists()
        val tag = StringLookup._se_v1("").intern()

        // Only the encrypted temp copy survives from an earlier run. Moving it into place finishes
        // that migration without touching Realm.
        if (!realmExists && tmpFile.exists() && (tmpFile.renameTo(realmFile) || copyReplace(tmpFile, realmFile))) {
            tmpFile.delete()
            LocalStoreKeyManager.setFlag(context, flagKey)
            if (XLog.isDebug()) {
                XLog.d(tag, "")
            }
            return
        }
        // With no database file there is nothing to migrate, so the flag is set and the first open
        // creates the file encrypted.
        if (!realmFile.exists()) {
            LocalStoreKeyManager.setFlag(context, flagKey)
            if (XLog.isDebug()) {
                XLog.d(tag, "")
            }
            return
        }

        // An open with the key succeeds only if the file is already encrypted; a plaintext file
        // throws and falls through to migration.
        try {
            // Already encrypted.
            Realm.getInstance(encryptedConfig(key)).close()
            LocalStoreKeyManager.setFlag(context, flagKey)
            if (XLog.isDebug()) {
                XLog.d(tag, StringLookup._se_v1("").intern())
            }
            return
        } catch (_: Exception) {
            // Expected for plaintext realms — continue with migration below.
        }

        try {
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
            // The encrypted copy is written in full to the temp file before the plain database is
            // deleted on the next step.
            Realm.getInstance(plainConfig).use { realm ->
                realm.writeEncryptedCopyTo(tmpFile, key)
            }
            Realm.deleteRealm(plainConfig)
            if (!tmpFile.renameTo(realmFile)) {
                // Keep the encrypted copy and the flag unset: a start that finds no database file moves it in.
                if (!copyReplace(tmpFile, realmFile)) {
                    realmFile.delete()
                    return
                }
                tmpFile.delete()
            }
            LocalStoreKeyManager.setFlag(context, flagKey)
            if (XLog.isDebug()) {
                XLog.d(tag, StringLookup._se_v1("").intern())
            }
        } catch (e: Exception) {
            XLog.reportE(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern(),
                e,
                StringLookup._se_v1("").intern()
            )
            // Migration failed: both files are removed, so open finds no database and creates an
            // empty encrypted one.
            try {
                Realm.deleteRealm(plainConfig)
            } catch (_: Exception) {
            }
            tmpFile.delete()
            // Recreate empty encrypted database on next open.
            LocalStoreKeyManager.setFlag(context, flagKey)
        }
    }

    fun open(context: Context): Realm {
        LocalStoreKeyManager.init(context)
        val key = LocalStoreKeyManager.realmEncryptionKey(context)
        migratePlainIfNeeded(context, key)
        val config = encryptedConfig(key)
        // If the encrypted open throws, the database is deleted and the same config is tried once
        // more.
        return try {
            Realm.getInstance(config)
        } catch (e: Exception) {
            XLog.reportE(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern(),
                e,
                StringLookup._se_v1("").intern()
            )
            try {
                Realm.deleteRealm(config)
            } catch (_: Exception) {
            }
            LocalStoreKeyManager.setFlag(context, StringLookup._se_v1("").intern())
            try {
                Realm.getInstance(config)
            } catch (retryError: Exception) {
                XLog.reportE(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern(),
                    retryError,
                    StringLookup._se_v1("").intern()
                )
                // The key is read again after the reset rather than reusing the earlier value of
                // key.
                LocalStoreKeyManager.resetMasterKey(context)
                Realm.getInstance(encryptedConfig(LocalStoreKeyManager.realmEncryptionKey(context)))
            }
        }
    }
}
