/*
 * Persists a debug AES key string in MMKV. It stores the value trimmed and deletes the entry when
 * the input is null or blank, so read then returns null.
 */
package com.telrotro.app.debug

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.utils.MMKVUtil

/** 调试用 AES 密钥（明文字符串）的存储与读取。 */
object DebugApiAesKeyStore {
    private val KEY = StringLookup._se_v1("").intern()

    fun read(): String? {
        return MMKVUtil.getString(KEY, null)?.trim()?.takeIf { it.isNotEmpty() }
    }

    fun save(plainKey: String?) {
        val t = plainKey?.trim().orEmpty()
        if (t.isEmpty()) {
            MMKVUtil.remove(KEY)
        } else {
            MMKVUtil.putString(KEY, t)
        }
    }
}
