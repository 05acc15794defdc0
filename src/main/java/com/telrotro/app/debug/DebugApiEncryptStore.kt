/*
 * Keeps an optional boolean override in MMKV. readOverride returns null when the key is absent,
 * which keeps an unset override distinct from a stored false, and saving null removes the entry.
 */
package com.telrotro.app.debug

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.utils.MMKVUtil

/** 调试用：请求加密开关的临时覆盖，未设置时返回 null。 */
object DebugApiEncryptStore {
    private val KEY = StringLookup._se_v1("").intern()

    fun readOverride(): Boolean? {
        if (!MMKVUtil.contains(KEY)) return null
        return MMKVUtil.getBoolean(KEY, false)
    }

    fun saveOverride(enabled: Boolean?) {
        if (enabled == null) {
            MMKVUtil.remove(KEY)
        } else {
            MMKVUtil.putBoolean(KEY, enabled)
        }
    }
}
