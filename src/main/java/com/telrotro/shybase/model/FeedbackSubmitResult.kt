/*
 * Serializable holder for a single Long id, where the default of 0 lets decoding succeed when id
 * is missing.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackSubmitResult(
    val id: Long = 0
)
