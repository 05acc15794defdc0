/*
 * Immutable state for a feedback form's upload, submit and attached-media fields.
 */
package com.telrotro.app.vm

data class PolicyFeedbackUiState(
    val uploading: Boolean = false,
    val submitting: Boolean = false,
    val mediaUrl: String = "",
    val mediaType: Int = 0,
)
