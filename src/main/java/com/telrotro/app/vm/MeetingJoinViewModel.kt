/*
 * Holds the meeting-join screen's state in a StateFlow and sends one-shot events for entering the
 * room and showing messages. bind seeds the room fields and nickname, loadPreview refreshes them
 * from MeetingRepository.info, and applyJoin calls MeetingRepository.join and then posts a
 * message, sets waiting or emits the result. While waiting is true, each pollWaiting call re-reads
 * room info and may call retryJoin, clear waiting or post a message, and cancelWaiting clears
 * waiting. bind must run first, because loadPreview and applyJoin return early on a blank room
 * number.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringLookup

import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MeetingJoinResult
import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.base.BaseApp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MeetingJoinViewModel : BaseViewModel() {
    /**
     * Only this class writes the mutable flow; observers read the read-only uiState view.
     */
    private val _uiState = MutableStateFlow(MeetingJoinUiState())
    val uiState: StateFlow<MeetingJoinUiState> = _uiState.asStateFlow()

    /**
     * enterRoom carries the full join result to the observer, and toast carries the resolved
     * message text.
     */
    val enterRoom = SingleLiveEvent<MeetingJoinResult>()
    val toast = SingleLiveEvent<String>()

    /**
     * A nickname that is already set is kept; when it is blank, the cached user's name is used,
     * e.g. "guest1". With no cached user it stays empty, so applyJoin stops at the nickname check.
     */
    fun bind(roomNumber: String, title: String, startAt: String) {
        _uiState.update { current ->
            current.copy(
                roomNumber = roomNumber,
                title = title,
                startAt = startAt,
                nickname = current.nickname.ifBlank { UserCache.instance.user?.name.orEmpty() }
            )
        }
    }

    fun loadPreview() {
        val roomNumber = _uiState.value.roomNumber
        if (roomNumber.isBlank()) return
        launch(showLoading = false) {
            val info = MeetingRepository.info(roomNumber)
            val room = info.room
            // Each blank field from the server keeps the current value, so a room.title of ""
            // leaves the bound title in place.
            _uiState.update { current ->
                current.copy(
                    roomNumber = room.roomNumber.ifBlank { current.roomNumber },
                    title = room.title.ifBlank { current.title },
                    startAt = room.startAt.ifBlank { current.startAt }
                )
            }
        }
    }

    fun setDefaultMute(enabled: Boolean) {
        _uiState.update { it.copy(defaultMute = enabled) }
    }

    fun setDefaultAutoJoin(enabled: Boolean) {
        _uiState.update { it.copy(defaultAutoJoin = enabled) }
    }

    fun applyJoin() {
        // The state is read once, so edits made while join runs do not affect this request.
        val state = _uiState.value
        if (state.roomNumber.isBlank()) return
        // The nickname is checked before any network call, so a blank name never reaches
        // MeetingRepository.join.
        if (state.nickname.isBlank()) {
            toast.setValue(BaseApp.inst().getString(R.string.meeting_join_nickname_hint))
            return
        }
        launch {
            val result = MeetingRepository.join(state.roomNumber, name = state.nickname)
            // when takes the first branch that matches; the waiting branch also requires a blank
            // livekitToken, and any other result is emitted to enterRoom.
            when {
                result.member.status.equals(StringLookup._se_v1("").intern(), true) -> {
                    toast.setValue(BaseApp.inst().getString(R.string.meeting_join_failed))
                }

                result.member.status.equals(StringLookup._se_v1("").intern(), true) && result.livekitToken.isBlank() -> {
                    _uiState.update { it.copy(waiting = true) }
                }

                else -> {
                    enterRoom.setValue(result)
                }
            }
        }
    }

    fun pollWaiting() {
        val state = _uiState.value
        if (!state.waiting) return
        launch(showLoading = false) {
            val info = MeetingRepository.info(state.roomNumber)
            // With no cached user the uid is "" and me is usually null; String?.equals on null
            // returns false for a non-null argument, so neither member branch fires and waiting
            // stays true.
            val uid = UserCache.instance.user?.uid ?: ""
            val me = info.members.firstOrNull { it.uid == uid }
            when {
                info.room.status.equals(StringLookup._se_v1("").intern(), true) -> {
                    _uiState.update { it.copy(waiting = false) }
                    toast.setValue(BaseApp.inst().getString(R.string.meeting_ended))
                }

                me?.status.equals(StringLookup._se_v1("").intern(), true) -> {
                    retryJoin()
                }

                me?.status.equals(StringLookup._se_v1("").intern(), true) -> {
                    _uiState.update { it.copy(waiting = false, rejected = true) }
                    toast.setValue(BaseApp.inst().getString(R.string.meeting_join_rejected))
                }
            }
        }
    }

    /**
     * This runs inside pollWaiting's coroutine; if the token is blank and the status does not
     * match, waiting stays true, so the next poll tries again.
     */
    private suspend fun retryJoin() {
        val state = _uiState.value
        val result = MeetingRepository.join(state.roomNumber, name = state.nickname)
        if (result.livekitToken.isNotBlank() || result.member.status.equals(StringLookup._se_v1("").intern(), true)) {
            _uiState.update { it.copy(waiting = false) }
            enterRoom.setValue(result)
        }
    }

    /**
     * Only clears the flag; no repository call is made, so a join already sent is not withdrawn.
     */
    fun cancelWaiting() {
        _uiState.update { it.copy(waiting = false) }
    }
}
