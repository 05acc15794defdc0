/*
 * Loads and submits identity verification data through MineRepository, exposing load progress as a
 * StateFlow of VerificationUiState and outcomes through SingleLiveEvent fields. Loading updates
 * the state before and after the fetch, while a failed submission is reported and then rethrown.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.bugly.ApiLogReport
import com.telrotro.shybase.model.VerData
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class VerificationViewModel : BaseViewModel() {

    companion object {
        private const val TAG = ""
    }

    private val _uiState = MutableStateFlow(VerificationUiState())
    val uiState: StateFlow<VerificationUiState> = _uiState.asStateFlow()
    val submitSuccess = SingleLiveEvent<Unit>()
    val verificationLoaded = SingleLiveEvent<VerData?>()

    fun loadVerification() {
        launch(false) {
            // The state's first field is set to 0 before the request starts; success then sets it
            // to 1 together with the fetched data, and any exception sets it to 3.
            _uiState.update { it.copy(0) }
            try {
                val verData = MineRepository.verificationGet()
                _uiState.update { it.copy(1, verData) }
                verificationLoaded.value = verData
            } catch (e: Exception) {
                _uiState.update { it.copy(3) }
            }
        }
    }

    fun submit(realName: String, idCardNumber: String, idCardFrontUrl: String = "", idCardBackUrl: String = "") {
        launch {
            try {
                MineRepository.verificationSubmit(realName, idCardNumber, idCardFrontUrl, idCardBackUrl)
                submitSuccess.setValue(Unit)
            } catch (e: Exception) {
                val message = StringLookup._se_v1("").intern()
                ApiLogReport.report(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern(),
                    e,
                    message
                )
                // Rethrowing after the report means the failure still leaves the coroutine body
                // instead of being swallowed here.
                throw e
            }
        }
    }
}
