package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** Result when joining a meeting — contains member info and LiveKit credentials */
@Serializable
data class MeetingJoinResult(
    val member: MeetingMember = MeetingMember(),
    val roomStatus: String = "",
    val livekitUrl: String = "",
    val livekitToken: String = "",
    val meetingToken: String = "",
)
