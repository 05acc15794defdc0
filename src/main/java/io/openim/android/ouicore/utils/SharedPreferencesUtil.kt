/*
 * Wraps one encrypted MMKV store behind a singleton. get(context) first sets up the key manager
 * and MMKV, then opens the store through MmkvEncryptedOpener, copies a legacy SharedPreferences
 * file into it once, and returns the shared utility. The instance getters and setCache read
 * through mmkvInstance, which throws until get has run, so get must be called before any of them.
 * Setup, clear and remove hold LOCK; the getters and setCache do not. A boolean flag in the store
 * records that the legacy import is done, and clear writes it back.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import apkmanager.stringen.v1.StringLookup
import com.tencent.mmkv.MMKV
import io.openim.android.ouicore.security.LocalStoreKeyManager
import io.openim.android.ouicore.security.MmkvEncryptedOpener

/**
 * SharedPreferences工具类
 * 用于管理应用的共享偏好设置
 */
class SharedPreferencesUtil private constructor() {

    companion object {
        private const val SP_NAME = ""
        private const val MMKV_ID = ""

        private const val KEY_IMPORTED = ""

        /** MMKV 实例（全局单例） */
        private var mmkv: MMKV? = null

        /** SharedPreferencesUtil 单例 */
        private var instance: SharedPreferencesUtil? = null

        /**
         * Non-null access to mmkv for the instance methods; reading it before get has set mmkv
         * throws IllegalStateException.
         */
        private val mmkvInstance: MMKV
            get() = mmkv ?: throw IllegalStateException(StringLookup.lookup("").intern())

        /** 同步初始化锁 */
        private val LOCK = Any()


        /**
         * 获取上下文对应的SharedPreferences实例（单例）
         *
         * - 初次获取会执行 MMKV 初始化、从旧 SP 迁移数据（仅首次）
         * - 返回单例工具类
         *
         * @param context 应用或 Activity 上下文
         * @return SharedPreferencesUtil 实例
         */
        fun get(context: Context): SharedPreferencesUtil {
            // Falls back to the given context only when applicationContext is null, so MMKV and
            // the legacy prefs normally get the long-lived app context whichever Activity calls
            // first.
            val appContext = context.applicationContext ?: context

            synchronized(LOCK) {
                // Only the first call runs this setup, in this order: key manager,
                // MMKV.initialize, then opening the store. Later calls go straight to the instance
                // check.
                if (mmkv == null) {
                    LocalStoreKeyManager.init(appContext)
                    MMKV.initialize(appContext)

                    // The lambda does the one-time legacy import on the store it receives: if the
                    // flag is false, it copies the old file's entries, sets the flag and clears
                    // the old file.
                    mmkv = MmkvEncryptedOpener.openOrMigrate(
                        appContext,
                        StringLookup.lookup("").intern(),
                        StringLookup.lookup("").intern()
                    ) { newStore ->
                        val importedKey = StringLookup.lookup("").intern()
                        val isImported = newStore.decodeBool(importedKey, false)
                        if (!isImported) {
                            val oldSp = appContext.getSharedPreferences(StringLookup.lookup("").intern(), Context.MODE_PRIVATE)
                            val allData = oldSp.all
                            // An empty old file is not imported, but the flag is still set below,
                            // so the check does not repeat on later launches.
                            if (allData.isNotEmpty()) {
                                newStore.importFromSharedPreferences(oldSp)
                            }
                            newStore.encode(importedKey, true)
                            // The flag is written before the asynchronous apply() clear, so an
                            // interrupted clear cannot cause a second import.
                            oldSp.edit().clear().apply()
                        }
                    }

                    // Repeats the import check on the returned store. If the lambda already set
                    // the flag this block does nothing; otherwise the import runs here.
                    val isImported = mmkv!!.decodeBool(StringLookup.lookup("").intern(), false)
                    if (!isImported) {
                        val oldSp = appContext.getSharedPreferences(StringLookup.lookup("").intern(), Context.MODE_PRIVATE)
                        val allData = oldSp.all
                        if (allData.isNotEmpty()) {
                            mmkv!!.importFromSharedPreferences(oldSp)
                        }
                        mmkv!!.encode(StringLookup.lookup("").intern(), true)
                        oldSp.edit().clear().apply()
                    }
                }

                // Creating the instance inside the same lock gives every concurrent caller the
                // same object.
                if (instance == null) {
                    instance = SharedPreferencesUtil()
                }
                return instance!!
            }
        }

        /**
         * 返回空的键值对集合
         *
         * @param context 上下文
         * @return 空的可变键值对集合
         */
        fun getAll(context: Context?): Map<String, *> {
            return mutableMapOf<String, Any?>()
        }

        /**
         * 清除所有偏好设置
         *
         * @param context 上下文
         */
        fun clear(context: Context) {
            // get takes LOCK again while this thread holds it; Java monitors are reentrant, so the
            // nested synchronized does not deadlock.
            synchronized(LOCK) {
                get(context)
                // clearAll removes every key, including the import flag. Without rewriting it, the
                // next process start would find the flag false and run the legacy import again.
                mmkv?.clearAll()
                // 清空后重新写入已迁移标记
                mmkv?.encode(StringLookup.lookup("").intern(), true)
            }
        }

        /**
         * 删除指定键的偏好设置
         *
         * @param context 上下文
         * @param key 要删除的键名
         */
        fun remove(context: Context, key: String?) {
            synchronized(LOCK) {
                get(context)
                // Calling get first ensures mmkv is set, so mmkvInstance does not throw here.
                mmkvInstance.removeValueForKey(key)
            }
        }
    }

    /**
     * 获取布尔值偏好设置
     *
     * @param key 键名
     * @return 布尔值，默认为false
     */
    fun getBoolean(key: String?): Boolean {
        // A missing key returns the default given here: false for booleans, and 0 for the float,
        // int and long getters.
        return mmkvInstance.decodeBool(key, false)
    }

    /**
     * 获取布尔值偏好设置
     *
     * @param key 键名
     * @param defValue 默认值
     * @return 布尔值
     */
    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return mmkvInstance.decodeBool(key, defValue)
    }

    /**
     * 获取浮点值偏好设置
     *
     * @param key 键名
     * @return 浮点值，默认为0
     */
    fun getFloat(key: String?): Float {
        return mmkvInstance.decodeFloat(key, 0f)
    }

    /**
     * 获取整数值偏好设置
     *
     * @param key 键名
     * @return 整数值，默认为0
     */
    fun getInteger(key: String?): Int {
        return mmkvInstance.decodeInt(key, 0)
    }

    /**
     * 获取长整型值偏好设置
     *
     * @param key 键名
     * @return 长整型值，默认为0
     */
    fun getLong(key: String?): Long {
        return mmkvInstance.decodeLong(key, 0)
    }

    /**
     * 获取字符串值偏好设置
     *
     * @param key 键名
     * @return 字符串值，默认为空字符串
     */
    fun getString(key: String?): String? {
        return mmkvInstance.decodeString(key, "")
    }

    /**
     * 检查偏好设置是否为空
     *
     * @param key 键名
     * @return 如果键存在返回true，否则返回false
     */
    fun isEmpty(key: String?): Boolean {
        return mmkvInstance.containsKey(key)
    }

    /**
     * 设置偏好设置缓存
     * 根据值的类型自动调用相应的存储方法
     *
     * @param key 键名
     * @param value 要存储的值（String/Int/Float/Boolean/Long）
     */
    fun setCache(key: String?, value: Any?) {
        // Only these five types are written. Any other value, such as a Double 1.5 or null,
        // matches no branch and is ignored, leaving the stored value unchanged.
        when (value) {
            is String -> mmkvInstance.encode(key, value)
            is Int -> mmkvInstance.encode(key, value)
            is Float -> mmkvInstance.encode(key, value)
            is Boolean -> mmkvInstance.encode(key, value)
            is Long -> mmkvInstance.encode(key, value)
        }
    }
}
