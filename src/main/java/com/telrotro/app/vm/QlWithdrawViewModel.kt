/*
 * Shows the cached balance at once, then loads the withdrawal accounts and keeps the first bank
 * account and the first alipay account in uiState. withChannel derives every channel-dependent
 * field from the chosen channel and the stored accounts: the rows, tip, button text, selected
 * account id and account type. Both load and selectChannel go through withChannel, so these fields
 * match the channel. withdraw checks the amount and that the channel has a bound account, then
 * submits the withdrawal and emits the data for the pending page.
 */
package com.telrotro.app.vm

import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The QL withdraw screen: the balance, the bound bank card or alipay account, the withdrawal itself. */
class QlWithdrawViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(QlWithdrawUiState())
    val uiState: StateFlow<QlWithdrawUiState> = _uiState.asStateFlow()

    /** Where the waiting page goes after a withdrawal has been accepted. */
    val withdrawPending = SingleLiveEvent<QlWithdrawPending>()

    fun load() {
        // The balance comes from the user cache, or 0.0 when there is none, and is formatted with
        // QlRechargeViewModel.formatYen.
        val balance = UserCache.instance.user?.balance ?: 0.0
        _uiState.update { it.copy(pageStatus = 0, balanceText = QlRechargeViewModel.formatYen(balance)) }
        launch(false) {
            try {
                val accounts = MineRepository.getWithdrawalAccount().list
                // The channel chosen before the load is kept, and its rows are refilled from the
                // new accounts.
                _uiState.update {
                    it.copy(
                        pageStatus = 1,
                        bankAccount = accounts.firstOrNull { a -> a.type == WithdrawalViewModel.TYPE_BANK },
                        alipayAccount = accounts.firstOrNull { a -> a.type == WithdrawalViewModel.TYPE_ALIPAY },
                    ).withChannel(it.channel)
                }
            } catch (e: Exception) {
                // The failure is logged and only pageStatus changes; the balance already shown
                // stays.
                XLog.e(e)
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    fun selectChannel(channel: QlWithdrawChannel) {
        _uiState.update { it.withChannel(channel) }
    }

    fun withdraw(amountText: String, payPassword: String) {
        // The text is trimmed before parsing, so " 12.5 " gives 12.5. Empty text, "abc" or "0"
        // stop with the invalid-amount message.
        val amount = amountText.trim().toDoubleOrNull()
        if (amount == null || amount <= 0) {
            errorMsg.value = BaseApp.inst().getString(R.string.ql_amount_invalid)
            return
        }
        val state = _uiState.value
        // selectedCardId is -1 when the current channel has no bound account.
        if (state.selectedCardId < 0) {
            errorMsg.value = BaseApp.inst().getString(R.string.ql_withdraw_no_account)
            return
        }
        launch {
            // The state read before the launch is used, so the channel and account are those in
            // place when withdraw was called.
            val orderNo = MineRepository.withdraw(amount, state.selectedCardId, state.accountType, payPassword)
            val method = BaseApp.inst().getString(
                if (state.channel == QlWithdrawChannel.BANK) R.string.pay_channel_bank else R.string.pay_channel_alipay
            )
            withdrawPending.setValue(QlWithdrawPending(method, orderNo, QlRechargeViewModel.formatYen(amount)))
        }
    }

    /** Fills the rows, tip and bind button of [channel] from its bound account. */
    private fun QlWithdrawUiState.withChannel(channel: QlWithdrawChannel): QlWithdrawUiState {
        val bank = channel == QlWithdrawChannel.BANK
        val account = if (bank) bankAccount else alipayAccount
        // Alipay accounts show no bank name, and the bank-name row is hidden for them. A missing
        // account sets selectedCardId to -1.
        return copy(
            channel = channel,
            field1Value = if (bank) account?.bank_name.orEmpty() else "",
            field2Value = account?.user_name.orEmpty(),
            field3Value = account?.card_number.orEmpty(),
            showBankNameRow = bank,
            tipRes = if (bank) R.string.ql_withdraw_tip_bank else R.string.ql_withdraw_tip_alipay,
            bindBtnRes = if (bank) R.string.bind_bank_card_title else R.string.bind_alipay_title,
            selectedCardId = account?.id ?: -1,
            accountType = if (bank) WithdrawalViewModel.TYPE_BANK else WithdrawalViewModel.TYPE_ALIPAY,
        )
    }
}
