package io.openim.android.ouicore.entity

import kotlinx.serialization.Serializable

/** 好友群发任务的创建结果。 */
@Serializable
data class FriendBroadcastResponse(
    val task_id: String? = null,
    val total_count: Int = 0,
)
