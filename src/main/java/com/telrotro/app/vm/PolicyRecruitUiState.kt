/*
 * UI state for the recruit form; submitting is true while an enrollment request runs.
 */
package com.telrotro.app.vm

data class PolicyRecruitUiState(
    val submitting: Boolean = false,
)
