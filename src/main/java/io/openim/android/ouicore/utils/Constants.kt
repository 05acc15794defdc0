/*
 * This object holds app constants and switches from the remote config that other code reads
 * directly. The switch fields and id sets are volatile, so writes from the config loader are seen
 * on other threads. The customer-service id sets are replaced whole on each apply and never
 * edited, so a reader sees either the old set or the new one.
 */
package io.openim.android.ouicore.utils

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.OfficialServiceItem
import java.io.File

/**
 * 应用常量与远程配置下发的开关（由 AppConfigManager 写入）。
 */
object Constants {
    /** 媒体文件目录（应用私有目录下，以分隔符结尾）。 */
    val AUDIO_DIR: String get() = mediaDir("audio")
    /**
     * The path is recomputed on every read from BaseApp's files directory, and the directory
     * itself is not created.
     */
    val VIDEO_DIR: String get() = mediaDir("video")
    val PICTURE_DIR: String get() = mediaDir("picture")
    val file_DIR: String get() = mediaDir("file")

    @Volatile
    var voice_switch: Int = 1

    @Volatile
    var video_switch: Int = 1

    @Volatile
    var h5_url_button: String = ""

    @Volatile
    var group_lookMemberInfo: Int = 0

    @Volatile
    var group_applyMemberFriend: Int = 0

    @Volatile
    var register_captcha_enabled: Int = 0

    @Volatile
    private var gfUserIds: Set<String> = emptySet()

    @Volatile
    private var gfGroupIds: Set<String> = emptySet()

    /** 官方服务号（通讯录置顶展示）。 */
    @Volatile
    var officialServiceListForContact: List<OfficialServiceItem> = emptyList()
        private set

    /** 配置中的客服用户 / 客服群 id，逗号分隔。 */
    fun applyGfIdsFromConfig(userIds: String?, groupIds: String?) {
        // Both sets are rebuilt on every call, and a null argument empties its set.
        gfUserIds = splitIds(userIds)
        gfGroupIds = splitIds(groupIds)
    }

    fun applyOfficialServiceList(list: List<OfficialServiceItem?>) {
        // Null entries and entries with a blank userID are dropped.
        officialServiceListForContact = list.filterNotNull().filter { !it.userID.isNullOrBlank() }
    }

    /**
     * The id is trimmed before the lookup to match the trimmed ids stored by splitIds, so " u1 "
     * matches a config of "u1, u2".
     */
    fun isGfUser(userId: String?): Boolean = !userId.isNullOrBlank() && userId.trim() in gfUserIds

    fun isGfGroup(groupId: String?): Boolean = !groupId.isNullOrBlank() && groupId.trim() in gfGroupIds

    object MsgType {
        /** 本地插入的旧版通话记录（自定义消息的 contentType）。 */
        const val LOCAL_CALL_HISTORY = 902
    }

    /**
     * For example, "a, ,b,a" yields {a, b}: blank entries are dropped and duplicates merged.
     */
    private fun splitIds(raw: String?): Set<String> =
        raw.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    private fun mediaDir(name: String): String =
        File(BaseApp.inst().filesDir, name).absolutePath + File.separator
}
