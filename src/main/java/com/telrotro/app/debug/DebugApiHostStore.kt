/*
 * Persists an API host string in MMKV, trimmed. A null or blank host removes the entry, and read
 * turns a missing or blank value into null.
 */
package com.telrotro.app.debug

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.utils.MMKVUtil

/**
 * 调试用：持久化 API 根地址，空值时清除。
 */
object DebugApiHostStore {
    private val KEY = StringLookup._se_v1("").intern()

    fun read(): String? {
        return MMKVUtil.getString(KEY, null)?.trim()?.takeIf { it.isNotEmpty() }
    }

    fun save(host: String?) {
        val t = host?.trim().orEmpty()
        if (t.isEmpty()) {
            MMKVUtil.remove(KEY)
        } else {
            MMKVUtil.putString(KEY, t)
        }
    }
}
