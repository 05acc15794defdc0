package com.telrotro.app.vm

import com.telrotro.shybase.model.MeetingHistoryItem

/**
 * 历史会议分页列表。
 * [recordsPage] 记录该份 [records] 数据当时所处的页码。
 */
data class MeetingHistoryUiState(
    val recordsPage: Int = 0,
    val records: List<MeetingHistoryItem>? = null,
    val total: Long = 0L,
    val pageSize: Int = MeetingHistoryViewModel.PAGE_SIZE,
    val loadFailed: Boolean = false,
)
