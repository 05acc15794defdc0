/*
 * Holds the withdrawal-account screen state. It exposes a StateFlow of WithdrawalAccountUiState
 * with the page status, the account list and the verification data, plus one-shot events for add,
 * edit, delete and image upload. Each public method starts a coroutine through launch, calls
 * MineRepository, then either updates the state or fires its event. Deleting reloads the list
 * afterwards, while add and edit only fire their events.
 */
package com.telrotro.app.vm

import com.telrotro.app.R
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WithdrawalAccountViewModel : BaseViewModel() {

    /**
     * Only this view model writes the state, through update with copy, so fields a call does not
     * name keep their previous values.
     */
    private val _uiState = MutableStateFlow(WithdrawalAccountUiState())
    val uiState: StateFlow<WithdrawalAccountUiState> = _uiState.asStateFlow()

    val addSuccess = SingleLiveEvent<Unit>()
    val editSuccess = SingleLiveEvent<Unit>()
    val deleteSuccess = SingleLiveEvent<Unit>()
    val imageUploaded = SingleLiveEvent<UpLoadImage>()

    fun loadAccounts() {
        launch(showLoading = false) {
            // state: 0 while loading, 1 when loaded, 3 on failure
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                val data = MineRepository.getWithdrawalAccount()
                _uiState.update { it.copy(pageStatus = 1, accounts = data.list) }
            } catch (e: Exception) {
                XLog.e("", "", e)
                // The list is emptied so a failed reload does not leave older accounts showing
                // next to the failure status.
                _uiState.update { it.copy(pageStatus = 3, accounts = emptyList()) }
            }
        }
    }

    fun loadVerification() {
        launch(showLoading = false) {
            try {
                val data = MineRepository.verificationGet()
                _uiState.update { it.copy(verification = data) }
            } catch (e: Exception) {
                // On failure the state is left unchanged
            }
        }
    }

    fun uploadImage(file: File) {
        launch {
            // A null upload result throws here, so imageUploaded is not posted for it and no state
            // field records the failure.
            val data = MineRepository.uploadImage(file) ?: throw IllegalArgumentException("".toString())
            imageUploaded.postValue(data)
        }
    }

    fun addWithdrawal(
        userName: String, cardNumber: String, bankName: String,
        openBranch: String = "", cardType: Int, isDefault: Int = 0, qrcode: String = ""
    ) {
        launch {
            MineRepository.addWithdrawal(userName, cardNumber, bankName, openBranch, cardType, isDefault, qrcode)
            addSuccess.setValue(Unit)
        }
    }

    fun editWithdrawal(
        userName: String, cardNumber: String, cardType: Int, id: Int, qrcode: String = ""
    ) {
        launch {
            // Only cardType 3 gets the Alipay name; any other value gets the WeChat string. For
            // example, 3 gives Alipay, and 2 or 1 give WeChat.
            val name = if (cardType == 3) BaseApp.inst().getString(R.string.pay_channel_alipay)
            else BaseApp.inst().getString(R.string.pay_channel_wechat)
            MineRepository.editWithdrawal(userName, cardNumber, name, cardType, id, qrcode)
            editSuccess.setValue(Unit)
        }
    }

    fun deleteWithdrawal(id: Int) {
        launch {
            MineRepository.deleteWithdrawal(id)
            deleteSuccess.setValue(Unit)
            // This starts a separate coroutine, so pageStatus goes back to 0 and then to 1 or 3
            // after deleteSuccess has fired.
            loadAccounts()
        }
    }
}
