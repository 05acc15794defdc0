/*
 * Holds one serializable page of BigWheelRecordItem entries with total count and paging values.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Defaults fill any field missing from decoded input; page numbering starts at 1.
 */
@Serializable
data class BigWheelRecordPage(
    val list: List<BigWheelRecordItem> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 20,
)
