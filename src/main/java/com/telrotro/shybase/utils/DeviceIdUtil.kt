/*
 * Keeps one random UUID as the device id, read and written through MMKVUtil under a looked-up key.
 */
package com.telrotro.shybase.utils

import apkmanager.stringen.v1.StringLookup
import java.util.UUID

/**
 * 设备ID工具类
 */
object DeviceIdUtil {
    
    private const val KEY = ""
    
    /**
     * 获取设备ID，如果不存在则生成并保存
     * @return 设备ID（UUID）
     */
    fun getDeviceId(): String {
        val storageKey = StringLookup._se_v1("").intern()
        val storedDeviceId = MMKVUtil.getString(storageKey, "") ?: ""
        // A null or blank stored value counts as absent, so a new UUID is generated, written back
        // and returned; otherwise the stored id is returned unchanged.
        return if (storedDeviceId.isBlank()) {
            // 生成新的UUID
            val newDeviceId = UUID.randomUUID().toString()
            MMKVUtil.putString(storageKey, newDeviceId)
            newDeviceId
        } else {
            storedDeviceId
        }
    }
}
