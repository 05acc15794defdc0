/*
 * Holds the state of a single recharge-order screen and turns a submitted amount into a created
 * deposit. `load` seeds the state from the cached user balance and the category passed in.
 * `submit` depends on that earlier call, because it reads the category id back from the state. A
 * successful create merges the deposit's payment details into `uiState` and then fires
 * `submitSuccess` once with the full deposit.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.Deposit
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QlRechargeDetailViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(QlRechargeDetailUiState())
    val uiState: StateFlow<QlRechargeDetailUiState> = _uiState.asStateFlow()

    val submitSuccess = SingleLiveEvent<Deposit>()

    fun load(categoryId: Int, categoryName: String, categoryDesc: String) {
        val user: MineUseInfo? = UserCache.instance.user
        val balance: Double = user?.balance ?: 0.0
        _uiState.update {
            // These arguments are positional, so they fill the first four constructor parameters
            // of the state in declaration order; reordering those parameters silently changes the
            // mapping.
            it.copy(
                QlRechargeViewModel.formatYen(balance),
                categoryId,
                categoryName,
                categoryDesc,
            )
        }
    }

    fun submit(amount: Double) {
        val categoryId: Int = _uiState.value.categoryId
        // A category id of 0 or below means `load` was never called or had no valid category, so
        // `submit` does nothing.
        if (categoryId <= 0) return
        launch {
            val created: Deposit = MineRepository.createDeposit(amount, categoryId)
            // Blank fields in the response keep the previous value; the payee name tries
            // `receiver_name`, then `channel_name`, then the old value, while `qrcodeUrl` is
            // always overwritten.
            _uiState.update { state ->
                state.copy(
                    orderNo = created.order_no.ifBlank { state.orderNo },
                    payeeName = created.receiver_name.ifBlank { created.channel_name.ifBlank { state.payeeName } },
                    payeeAccount = created.receiver_account.ifBlank { state.payeeAccount },
                    qrcodeUrl = created.qrcode_url,
                )
            }
            // This fires after the state update, so an observer reacting to the event already sees
            // the merged payee fields.
            submitSuccess.setValue(created)
        }
    }
}
