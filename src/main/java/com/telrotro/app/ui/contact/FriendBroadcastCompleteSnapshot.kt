/*
 * Keeps at most one friend broadcast result in a process-wide singleton: set stores it, replacing
 * any unread result, and consume returns it and clears it, so a second consume returns null.
 */
package com.telrotro.app.ui.contact

import com.telrotro.shybase.model.FRIEND_BROADCAST_STATUS_DONE
import io.openim.android.ouicore.ex.MultipleChoice

/** 保存一次好友群发的结果快照，读取一次后清空。 */
object FriendBroadcastCompleteSnapshot {
    /**
     * Volatile makes a snapshot written on one thread visible to consume on another.
     */
    @Volatile
    private var pending: Data? = null

    /** 写入快照，覆盖尚未读取的旧快照 */
    fun set(data: Data) {
        pending = data
    }

    /** 读取并清空当前快照 */
    fun consume(): Data? {
        val v = pending
        pending = null
        return v
    }

    /**
     * Unless given, status is done and all counts are zero.
     */
    data class Data(
        val preview: String,
        val contentType: Int,
        val contentJson: String = "",
        val sendAllFriends: Boolean,
        val recipients: List<MultipleChoice>,
        val estimatedCount: Int,
        val taskId: String = "",
        val status: Int = FRIEND_BROADCAST_STATUS_DONE,
        val successCount: Int = 0,
        val failCount: Int = 0,
        val totalCount: Int = 0,
        val failReason: String = ""
    )
}
