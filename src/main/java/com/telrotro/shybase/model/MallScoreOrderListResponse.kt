/*
 * Serializable list of score order items with a total count, defaulting to an empty list and zero
 * when missing.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class MallScoreOrderListResponse(
    val list: List<MallScoreOrderItem> = emptyList(),
    val total: Int = 0
)
