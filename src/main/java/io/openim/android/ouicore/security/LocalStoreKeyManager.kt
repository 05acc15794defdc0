/*
 * A single random master key lives in a file in the app's private files directory and is loaded
 * into memory once per process. The Realm and MMKV keys are both derived from it through
 * LocalStoreKeys. Each key accessor goes through master, which calls init first, so callers never
 * need to call init themselves. Migration flags are kept apart in their own SharedPreferences
 * file.
 */
package io.openim.android.ouicore.security

import android.content.Context
import java.io.File
import java.security.SecureRandom

/**
 * 本地存储（MMKV / Realm）的主密钥与迁移标记。
 *
 * 主密钥为 [LocalStoreKeys.MASTER_KEY_BYTES] 字节随机数，首次 [init] 时生成并保存在应用私有目录；
 * 迁移标记保存在独立的 SharedPreferences 中（不依赖被迁移的存储本身）。
 */
object LocalStoreKeyManager {
    private const val KEY_DIR = "local_store"
    private const val KEY_FILE = "master.key"
    private const val FLAG_PREFS = "local_store_flags"

    /**
     * The field is volatile so that a key set under the lock is seen by readers on other threads.
     */
    @Volatile
    private var masterKey: ByteArray? = null

    @Synchronized
    fun init(context: Context) {
        // Once a key is in memory it is kept for the whole process, and the file is not read
        // again.
        if (masterKey != null) return
        val file = keyFile(context)
        val stored = if (file.isFile) file.readBytes() else null
        // A missing file, or one whose length is not MASTER_KEY_BYTES, is replaced by a freshly
        // generated key that overwrites it.
        masterKey = if (stored != null && stored.size == LocalStoreKeys.MASTER_KEY_BYTES) {
            stored
        } else {
            writeNewKey(file)
        }
    }

    /**
     * This overwrites the stored key unconditionally, so anything encrypted with the previous key
     * will not open with the new one.
     */
    @Synchronized
    fun resetMasterKey(context: Context) {
        masterKey = writeNewKey(keyFile(context))
    }

    fun realmEncryptionKey(context: Context): ByteArray = LocalStoreKeys.requireMasterKey(master(context))

    fun mmkvCryptKey(context: Context): String = LocalStoreKeys.mmkvCryptKeyString(master(context))

    fun flagValue(context: Context, name: String): String? = prefs(context).getString(name, null)

    fun isFlag(context: Context, name: String): Boolean = LocalStoreKeys.isMigratedFlag(flagValue(context, name))

    fun setFlag(context: Context, name: String) {
        prefs(context).edit().putString(name, LocalStoreKeys.FLAG_VALUE_V1).apply()
    }

    private fun master(context: Context): ByteArray {
        init(context)
        // This cannot be null here, because init either sets the key or throws from writeNewKey.
        return masterKey!!
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(FLAG_PREFS, Context.MODE_PRIVATE)

    private fun keyFile(context: Context) = File(File(context.applicationContext.filesDir, KEY_DIR), KEY_FILE)

    private fun writeNewKey(file: File): ByteArray {
        // The key is filled with SecureRandom bytes, MASTER_KEY_BYTES of them.
        val key = ByteArray(LocalStoreKeys.MASTER_KEY_BYTES).also(SecureRandom()::nextBytes)
        // mkdirs leaves an existing directory alone, and writeBytes throws if the file cannot be
        // written.
        file.parentFile?.mkdirs()
        file.writeBytes(key)
        return key
    }
}
