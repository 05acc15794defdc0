/*
 * Serializable result of creating a score order; orderNo defaults to an empty string when the
 * field is missing.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class MallScoreOrderCreateResponse(
    val orderNo: String = ""
)
