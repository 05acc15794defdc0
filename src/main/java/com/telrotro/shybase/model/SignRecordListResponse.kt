/*
 * Serializable total count and item list; absent fields decode as zero or empty.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class SignRecordListResponse(
    val total: Int = 0,
    val list: List<SignRecordListItem> = emptyList()
)
