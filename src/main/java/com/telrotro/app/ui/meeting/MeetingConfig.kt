package com.telrotro.app.ui.meeting

/** 会议相关常量。 */
object MeetingConfig {
    /** 会议中轮询会议信息的间隔（毫秒） */
    const val POLL_INFO_MS = 3_000L
}
