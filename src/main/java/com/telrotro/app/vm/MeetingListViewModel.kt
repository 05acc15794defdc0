/*
 * Keeps the meeting-room list screen state in a private MutableStateFlow and exposes it read-only.
 * Each load call sets pageStatus to 0, fetches the first history page, and then publishes the
 * resulting rooms with pageStatus 1.
 */
package com.telrotro.app.vm

import android.app.Application

import com.telrotro.app.ui.meeting.MeetingFormat
import com.telrotro.shybase.meeting.MeetingLocalStore
import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.vm.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** 会议室列表：优先用服务器会议记录刷新本地存储, 拉取失败或结果为空时退回上次缓存。 */
class MeetingListViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(MeetingListUiState())
    val uiState = _uiState.asStateFlow()

    fun load(app: Application) {
        launch(false, {
            // This alternate block shows the locally cached rooms with pageStatus 1 without
            // contacting the server.
            _uiState.update { it.copy(pageStatus = 1, rooms = MeetingLocalStore.load(app)) }
        }) {
            // Rooms keep their previous value while loading, so stale entries stay visible until
            // the result arrives.
            _uiState.update { it.copy(pageStatus = 0) }
            // Any thrown error and an empty result both fall back to the cache. For example, 3
            // server records replace the store, while 0 records leave it untouched.
            val rooms = runCatching {
                // Only page 1 is requested, holding at most FIRST_PAGE_SIZE (5) records.
                MeetingRepository.history(1, FIRST_PAGE_SIZE).list.map { MeetingFormat.toRoom(it) }
            }.getOrNull()?.takeIf { it.isNotEmpty() }?.also { MeetingLocalStore.replaceAll(app, it) }
                ?: MeetingLocalStore.load(app)
            _uiState.update { it.copy(pageStatus = 1, rooms = rooms) }
        }
    }

    companion object {
        const val FIRST_PAGE_SIZE = 5
    }
}
