/*
 * Holds one immutable snapshot of what the meeting room screen shows: meeting details, the local
 * mic and speaker toggles, member and participant lists, pending hand and join requests, and the
 * connection flag.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.model.MeetingMember

/**
 * The defaults describe a room that is not yet connected, with one member, mic off and speaker on;
 * as a data class, a changed state is made with copy and compared by value.
 */
data class MeetingRoomUiState(
    val title: String = "",
    val startAt: String = "",
    val roomNumber: String = "",
    val role: String = StringLookup._se_v1("").intern(),
    val memberCount: Int = 1,
    val micEnabled: Boolean = false,
    val speakerOn: Boolean = true,
    val joinMode: String = StringLookup._se_v1("").intern(),
    val members: List<MeetingMember> = emptyList(),
    val participants: List<MeetingParticipantTile> = emptyList(),
    val handRequests: List<MeetingHandRequest> = emptyList(),
    val handRaised: Boolean = false,
    val speakGranted: Boolean = false,
    val joinRequests: List<MeetingMember> = emptyList(),
    val connected: Boolean = false,
)
