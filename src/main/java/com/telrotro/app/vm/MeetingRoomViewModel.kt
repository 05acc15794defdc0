/*
 * Gives the screen a thin facade over the process-wide MeetingSession object. The state flow and
 * the one-shot toast and finish events are the session's own instances, and every action method
 * hands its call straight to the session. Because the session outlives this view model, start
 * packs the join arguments into MeetingJoinParams, and onCleared decides whether the session is
 * released.
 */
package com.telrotro.app.vm

import android.app.Application

import com.telrotro.app.ui.meeting.MeetingJoinParams
import com.telrotro.app.ui.meeting.MeetingSession
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import kotlinx.coroutines.flow.StateFlow

class MeetingRoomViewModel : BaseViewModel() {
    /**
     * This is the session's own flow, so any view model created while the session lives reads the
     * same current state.
     */
    val uiState: StateFlow<MeetingRoomUiState> = MeetingSession.uiState
    val toast: SingleLiveEvent<String> = MeetingSession.toast
    val finished: SingleLiveEvent<String> = MeetingSession.finished

    fun start(
        title: String,
        startAt: String,
        roomNumber: String,
        role: String,
        meetingToken: String,
        livekitUrl: String,
        livekitToken: String,
        memberId: Long,
        publishMic: Boolean,
    ) {
        // The arguments are passed by position, so their order must match the MeetingJoinParams
        // constructor; swapping two String parameters would still compile but put values in the
        // wrong fields.
        MeetingSession.start(
            MeetingJoinParams(
                title,
                startAt,
                roomNumber,
                role,
                meetingToken,
                livekitUrl,
                livekitToken,
                memberId,
                publishMic,
            ),
        )
    }

    /**
     * This takes the Application rather than a screen context, which matches a session that can
     * outlive this screen.
     */
    fun attach(app: Application) = MeetingSession.attach(app)

    fun refreshFromServer() = MeetingSession.refreshFromServer()

    fun toggleMic() = MeetingSession.toggleMic()

    fun toggleSpeaker() = MeetingSession.toggleSpeaker()

    fun raiseHand() = MeetingSession.raiseHand()

    fun setJoinMode(mode: String) = MeetingSession.setJoinMode(mode)

    fun approveJoin(memberId: Long, approve: Boolean) = MeetingSession.approveJoin(memberId, approve)

    fun approveHand(item: MeetingHandRequest, approve: Boolean) =
        MeetingSession.approveHand(item, approve)

    fun muteAll() = MeetingSession.muteAll()

    fun forceMute(memberId: Long) = MeetingSession.forceMute(memberId)

    fun kick(memberId: Long) = MeetingSession.kick(memberId)

    fun setAdmin(memberId: Long, isAdmin: Boolean) = MeetingSession.setAdmin(memberId, isAdmin)

    fun endMeeting() = MeetingSession.endMeeting()

    fun leave(reason: String = "") = MeetingSession.leave(reason)

    fun isHostOrAdmin(): Boolean = MeetingSession.isHostOrAdmin()

    fun getSelfMemberId(): Long = MeetingSession.selfMemberId

    override fun onCleared() {
        // A minimized session stays alive; otherwise it is released here.
        if (!MeetingSession.minimized) {
            MeetingSession.release()
        }
        super.onCleared()
    }
}
