/*
 * Records screen state: chosen tab, loaded page, tab-filtered records, unfiltered page size and
 * server total.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.BigWheelRecordItem

data class LuckyWheelRecordsUiState(
    val tab: LuckyWheelRecordTab = LuckyWheelRecordTab.ALL,
    val page: Int = 0,
    val records: List<BigWheelRecordItem>? = null,
    val rawPageSize: Int = 0,
    val total: Int = 0
)
