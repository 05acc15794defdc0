/*
 * Loads lucky wheel records from BigWheelRepository page by page and publishes them as
 * LuckyWheelRecordsUiState through a StateFlow. The companion helpers sort items: a winning item
 * stays in progress until its reward type or status marks it done, and every non-winning item is
 * done, so IN_PROGRESS and DONE never overlap. loadRecords replaces the stored records with the
 * filtered page, while selectTab only changes state, so records are refiltered only when
 * loadRecords runs again.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.BigWheelRecordItem
import com.telrotro.shybase.repository.BigWheelRepository
import com.telrotro.shybase.vm.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LuckyWheelRecordsViewModel : BaseViewModel() {

    companion object {
        const val PAGE_SIZE = 20

        fun isInProgress(item: BigWheelRecordItem): Boolean {
            if (item.isWinning != 1) return false
            return !isDone(item)
        }

        fun isDone(item: BigWheelRecordItem): Boolean {
            if (item.isWinning != 1) return true
            val type = item.rewardType.lowercase()
            if (type == StringLookup._se_v1("").intern() ||
                type == StringLookup._se_v1("").intern() ||
                type == StringLookup._se_v1("").intern()
            ) return true
            // For a winning item whose reward type did not match, status 3 or any status from 5
            // upward ends it; status 4, for example, keeps it in progress.
            if (item.status == 3 || item.status >= 5) return true
            return false
        }

        fun filterByTab(list: List<BigWheelRecordItem>, tab: LuckyWheelRecordTab): List<BigWheelRecordItem> {
            return when (tab) {
                LuckyWheelRecordTab.ALL -> list
                LuckyWheelRecordTab.IN_PROGRESS -> list.filter { isInProgress(it) }
                LuckyWheelRecordTab.DONE -> list.filter { isDone(it) }
            }
        }
    }

    private val _uiState = MutableStateFlow(LuckyWheelRecordsUiState())
    val uiState: StateFlow<LuckyWheelRecordsUiState> = _uiState.asStateFlow()

    fun loadRecords(page: Int) {
        launch(showLoading = page == 1) {
            val recordPage = BigWheelRepository.getRecords(page, PAGE_SIZE)
            // The tab is read once, before the state update
            val records = filterByTab(recordPage.list, _uiState.value.tab)
            // rawPageSize keeps the unfiltered count, because the filtered list can be shorter
            // than PAGE_SIZE even when the server has more pages.
            _uiState.update {
                it.copy(
                    page = page,
                    records = records,
                    rawPageSize = recordPage.list.size,
                    total = recordPage.total
                )
            }
        }
    }

    fun selectTab(tab: LuckyWheelRecordTab) {
        if (_uiState.value.tab == tab) return
        _uiState.update { it.copy(tab = tab, page = 0) }
    }
}
