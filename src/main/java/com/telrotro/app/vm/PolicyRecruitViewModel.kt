/*
 * Sends a recruit enrollment form through EnrollmentRepository and exposes a submitting flag as a
 * StateFlow. The outcome is reported through one-shot success and error events. A call made while
 * submitting is set returns without sending.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.EnrollmentRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PolicyRecruitViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(PolicyRecruitUiState())
    val uiState = _uiState.asStateFlow()
    val submitSuccess = SingleLiveEvent<Unit>()
    val actionError = SingleLiveEvent<String>()

    fun submit(name: String, phone: String, liveUrl: String, introduction: String) {
        if (_uiState.value.submitting) return
        // On failure the flag is cleared so the form can be sent again, and the message, or an
        // empty string if it is null, is posted to actionError.
        launch(showLoading = false, error = {
            _uiState.update { it.copy(submitting = false) }
            actionError.setValue(it.message.orEmpty())
        }) {
            _uiState.update { it.copy(submitting = true) }
            EnrollmentRepository.submit(name, phone, liveUrl, introduction)
            _uiState.update { it.copy(submitting = false) }
            // Fires only after the repository call returns without throwing.
            submitSuccess.setValue(Unit)
        }
    }
}
