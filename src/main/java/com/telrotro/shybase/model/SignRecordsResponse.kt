/*
 * Serializable year, month and per-day sign records; absent fields decode as zero or empty.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class SignRecordsResponse(
    val year: Int = 0,
    val month: Int = 0,
    val records: List<SignRecordDay> = emptyList()
)
