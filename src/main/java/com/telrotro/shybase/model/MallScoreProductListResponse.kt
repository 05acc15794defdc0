/*
 * Holds a serializable list of mall score products and a total count.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * If a field is absent, decoding falls back to an empty list and zero.
 */
@Serializable
data class MallScoreProductListResponse(
    val list: List<MallScoreProduct> = emptyList(),
    val total: Int = 0
)
