package com.telrotro.app.ui.meeting

/** 进房所需字段。 */
data class MeetingJoinParams(
    val title: String,
    val startAt: String,
    val roomNumber: String,
    val role: String,
    val meetingToken: String,
    val livekitUrl: String,
    val livekitToken: String,
    val memberId: Long,
    val publishMic: Boolean,
)
