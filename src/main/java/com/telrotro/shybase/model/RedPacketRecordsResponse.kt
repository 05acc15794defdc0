/*
 * Holds one serializable page of RedRecord entries, with its page number and limit.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when page, limit or records are absent.
 */
@Serializable
data class RedPacketRecordsResponse(
    val page: Int = 1,
    val limit: Int = 100,
    val records: List<RedRecord> = emptyList(),
)
