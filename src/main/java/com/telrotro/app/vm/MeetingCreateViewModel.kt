/*
 * Keeps the meeting form in a StateFlow that the setters change, and submit sends it once: after
 * its checks it marks submitting, creates the room remotely, saves the merged display room
 * locally, then clears submitting and emits it through created.
 */
package com.telrotro.app.vm

import android.app.Application

import com.telrotro.app.ui.meeting.MeetingFormat
import com.telrotro.shybase.meeting.MeetingLocalStore
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MeetingCreateViewModel : BaseViewModel() {

    /**
     * Each setter replaces the whole state via copy inside update, so concurrent edits don't lose
     * other fields.
     */
    private val _uiState = MutableStateFlow(MeetingCreateUiState())
    val uiState: StateFlow<MeetingCreateUiState> = _uiState.asStateFlow()

    /**
     * One-shot event carrying the saved display room; it is not sent when creation fails.
     */
    val created = SingleLiveEvent<MeetingRoom>()

    fun setTitle(title: String) {
        _uiState.update { it.copy(title = title) }
    }

    fun setStartAt(calendar: java.util.Calendar) {
        _uiState.update { it.copy(startAtMillis = calendar.timeInMillis) }
    }

    fun setDefaultMute(enabled: Boolean) {
        _uiState.update { it.copy(defaultMute = enabled) }
    }

    fun setDefaultAutoJoin(enabled: Boolean) {
        _uiState.update { it.copy(defaultAutoJoin = enabled) }
    }

    fun submit(app: Application) {
        val state = _uiState.value
        val title = state.title.trim()
        if (title.isEmpty()) {
            return
        }
        // A second submit while a request is running is ignored.
        if (state.submitting) {
            return
        }
        _uiState.update { it.copy(submitting = true) }
        // Rebuilds a Calendar from the stored millis so MeetingFormat can build the request
        // payload.
        val calendar = java.util.Calendar.getInstance().apply { timeInMillis = state.startAtMillis }
        val startTime = MeetingFormat.startTimePayload(calendar)
        // On failure the error handler only resets submitting, so the form keeps its input and can
        // be sent again.
        launch(
            error = {
                _uiState.update { s -> s.copy(submitting = false) }
            }
        ) {
            val room = MeetingRepository.create(title, startTime)
            val display = MeetingFormat.mergeDisplay(
                room = room,
                title = title,
                startAt = MeetingFormat.formatMillis(state.startAtMillis)
            )
            MeetingLocalStore.save(app, display)
            _uiState.update { s -> s.copy(submitting = false) }
            created.setValue(display)
        }
    }
}
