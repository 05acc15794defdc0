package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 历史会议记录的一项。 */
@Serializable
data class MeetingHistoryItem(
    val id: Long = 0,
    val roomNumber: String = "",
    val title: String = "",
    val name: String = "",
    val hostUid: String = "",
    val status: String = "",
    val startTime: String = "",
    val startedAt: String = "",
    val createdAt: String = "",
    val endedAt: String = "",
)
