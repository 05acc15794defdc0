/*
 * Serializable page of meeting history items; absent fields decode as an empty first page of five.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class MeetingHistoryResult(
    val list: List<MeetingHistoryItem> = emptyList(),
    val total: Long = 0,
    val page: Int = 1,
    val pageSize: Int = 5,
)
