package com.telrotro.app.vm

/**
 * 加入会议 UI 状态。
 */
data class MeetingJoinUiState(
    val pageStatus: Int = 1,
    val roomNumber: String = "",
    val title: String = "",
    val startAt: String = "",
    val nickname: String = "",
    val defaultMute: Boolean = true,
    val defaultAutoJoin: Boolean = true,
    val waiting: Boolean = false,
    val rejected: Boolean = false,
)
