/*
 * Caches the server app config in three places: a volatile in-memory field, mirrored switch fields
 * in Constants, and a JSON string in MMKV. fetchAndApply pulls from MineRepository and goes
 * through apply, which updates memory and Constants before writing to disk. loadDiskIfPresent
 * restores the last written config without a network call. Some getters read Constants rather than
 * cached, so they return whatever last wrote those fields.
 */
package com.telrotro.shybase.config

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.MMKVUtil

import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * 应用全局配置缓存。
 * - 磁盘：使用 [MMKVUtil] 持久化，进程重启后可从磁盘恢复。
 * - 内存：由 [apply] 同步 [Constants] 中与配置相关的字段。
 */
object AppConfigManager {

    private const val TAG = ""
    private const val DISK_KEY = ""

    /**
     * Unknown keys are ignored, and invalid values such as null for non-null fields fall back to
     * defaults, so changed server payloads still parse. encodeDefaults writes every field into the
     * stored JSON.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }

    /**
     * Volatile, so a config applied on one thread is visible to readers of snapshot on other
     * threads.
     */
    @Volatile
    private var cached: AppConfig? = null

    /** 仅更新内存与 [Constants] 中由后台开关映射的字段，不写 MMKV。 */
    private fun applyInMemory(config: AppConfig) {
        // cached is assigned last, so hasAppliedConfig only becomes true after all the Constants
        // fields have been set.
        Constants.applyGfIdsFromConfig(config.gf_user_id, config.gf_group_id)
        Constants.voice_switch = config.voice_switch
        Constants.video_switch = config.video_switch
        Constants.h5_url_button = config.h5_url_button
        Constants.group_lookMemberInfo = config.group_lookMemberInfo
        Constants.group_applyMemberFriend = config.group_applyMemberFriend
        Constants.register_captcha_enabled = config.register_captcha_enabled
        cached = config
    }

    /**
     * 从 MMKV 恢复上次写入的配置到内存与 [Constants]。
     * 无缓存或空串时返回 false；反序列化失败时清理磁盘并返回 false。
     * @return true 表示已成功应用磁盘中的配置
     */
    @JvmStatic
    fun loadDiskIfPresent(): Boolean {
        val tag = StringLookup._se_v1("").intern()
        val diskKey = StringLookup._se_v1("").intern()
        // Once a config is already in memory, this returns true without reading disk, so a freshly
        // fetched config is never replaced by the stored one.
        if (cached != null) return true
        // A failed read is treated the same as a missing entry.
        val raw = runCatching { MMKVUtil.getString(diskKey, null) }.getOrNull()
        if (raw.isNullOrBlank()) return false
        return try {
            val parsed = json.decodeFromString<AppConfig>(raw)
            applyInMemory(parsed)
            XLog.i(tag, StringLookup._se_v1("").intern())
            true
        } catch (e: Exception) {
            XLog.w(tag, "${StringLookup._se_v1("").intern()}${e.message}")
            runCatching { MMKVUtil.remove(diskKey) }
            false
        }
    }

    fun snapshot(): AppConfig? = cached

    /** 配置尚未拉取到时禁止调用。 */
    fun requireSnapshot(): AppConfig =
        cached ?: throw IllegalStateException(StringLookup._se_v1("").intern())

    fun hasAppliedConfig(): Boolean = cached != null

    /** 将已获取的配置写入内存、[Constants] 与磁盘。 */
    @JvmStatic
    fun apply(config: AppConfig): AppConfig {
        applyInMemory(config)
        // A failed disk write is only logged. Memory and Constants were already updated, so the
        // running process still uses the new config.
        persistDisk(config)
        return config
    }

    private fun persistDisk(config: AppConfig) {
        runCatching {
            MMKVUtil.putString(StringLookup._se_v1("").intern(), json.encodeToString(config))
        }.onFailure { e ->
            XLog.w(StringLookup._se_v1("").intern(), "${StringLookup._se_v1("").intern()}${e.message}")
        }
    }

    /** 主动拉取并写入全局缓存 */
    suspend fun fetchAndApply(): AppConfig {
        // An exception from getConfig propagates to the caller, and in that case nothing is
        // applied.
        val result = MineRepository.getConfig()
        return apply(result)
    }

    /**
     * 服务端返回的 [AppConfig.file_upload_max_size] 为 MB；未拉取到配置或非正数时使用默认值。
     */
    private const val DEFAULT_FILE_UPLOAD_MAX_MB = 20

    /** 1 MB = 1048576 字节 */
    fun fileUploadMaxBytes(): Long = fileUploadMaxMb().toLong() * 1024L * 1024L

    /**
     * A missing or non-positive size falls back to 20. For example, a value of 0 gives 20 MB, and
     * fileUploadMaxBytes then returns 20 × 1048576 = 20971520.
     */
    fun fileUploadMaxMb(): Int =
        snapshot()?.file_upload_max_size?.takeIf { it > 0 } ?: DEFAULT_FILE_UPLOAD_MAX_MB

    /**
     * Compares against 1, so any other stored value, including the default before a config is
     * applied, counts as disabled.
     */
    fun isRegisterCaptchaEnabled(): Boolean =
        Constants.register_captcha_enabled == 1

    /** 语音/视频通话开关，由 [apply] 写入的配置决定。 */
    fun isVoiceCallEnabled(): Boolean = Constants.voice_switch == 1

    fun isVideoCallEnabled(): Boolean = Constants.video_switch == 1

    /** 直播页标题（去除首尾空白）。 */
    fun liveTabTitleOrEmpty(): String = Constants.h5_url_button.trim()
}
