/*
 * Fetches one page of meeting history from MeetingRepository and publishes it as an immutable
 * snapshot through uiState. Each load replaces the list with that page's records, tagged with the
 * page number.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 历史会议列表 ViewModel。
 *
 * 通过 [load] 加载指定页，状态通过 [uiState] 对外暴露。
 */
class MeetingHistoryViewModel : BaseViewModel() {

    companion object {
        /** 默认页大小 */
        const val PAGE_SIZE = 5
    }

    private val _uiState = MutableStateFlow(MeetingHistoryUiState())
    val uiState: StateFlow<MeetingHistoryUiState> = _uiState.asStateFlow()

    fun load(page: Int) {
        // The first argument is true only when page is 1.
        launch(
            page == 1,
            { _ ->
                // 失败时清空列表并重置总数与页大小
                _uiState.update {
                    // Only the page, records and failure flag change here; total and pageSize keep
                    // their previous values.
                    it.copy(recordsPage = page, records = null, loadFailed = true)
                }
            },
        ) {
            val res = MeetingRepository.history(page, PAGE_SIZE)
            _uiState.update {
                // A non-positive server pageSize falls back to PAGE_SIZE, so 0 becomes 5.
                it.copy(
                    recordsPage = page,
                    records = res.list,
                    total = res.total,
                    pageSize = res.pageSize.takeIf { s -> s > 0 } ?: PAGE_SIZE,
                    loadFailed = false,
                )
            }
        }
    }
}
