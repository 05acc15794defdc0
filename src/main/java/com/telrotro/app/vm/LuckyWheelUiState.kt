/*
 * Main lucky wheel screen state: activity info, prizes, remaining chances, score balance, a short
 * preview of records, and whether a spin is running.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.BigWheelActivityInfo
import com.telrotro.shybase.model.BigWheelPrize
import com.telrotro.shybase.model.BigWheelRecordItem

data class LuckyWheelUiState(
    val pageStatus: Int = 0,
    val activity: BigWheelActivityInfo? = null,
    val prizes: List<BigWheelPrize> = emptyList(),
    val chanceCount: Int = 0,
    val scoreBalance: Double = 0.0,
    val previewRecords: List<BigWheelRecordItem> = emptyList(),
    val spinning: Boolean = false
)
