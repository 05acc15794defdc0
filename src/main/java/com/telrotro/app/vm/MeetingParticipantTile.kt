/*
 * One participant's display state: identity, self and host roles, speaking and microphone flags.
 */
package com.telrotro.app.vm

data class MeetingParticipantTile(
    val memberId: Long,
    val name: String,
    val isSelf: Boolean,
    val isHost: Boolean,
    val speaking: Boolean,
    val micEnabled: Boolean,
)
