/*
 * Fills one WithdrawalUiState for the withdraw screen from three sources: the config snapshot,
 * read at once in loadInitial; a user refresh for both wallet balances; and the account list
 * sorted by type. The two flags passed to loadInitial and reloadAccounts decide which account
 * lists are filled. withdraw forwards its input to MineRepository and sends the reply once through
 * withdrawSuccess.
 */
package com.telrotro.app.vm

import com.telrotro.app.R
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.model.WithdrawalAccountItem
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The withdraw screen: wallet balances, the withdrawal rules of the config, the receiving accounts. */
class WithdrawalViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(WithdrawalUiState())
    val uiState: StateFlow<WithdrawalUiState> = _uiState.asStateFlow()

    /** The server's answer to a withdrawal. */
    val withdrawSuccess = SingleLiveEvent<String>()

    fun loadInitial(useYrwbFlow: Boolean, showThirdPartyAccounts: Boolean) {
        // With no snapshot, the minimum is an empty string and the fee percent is 0.
        val config = AppConfigManager.snapshot()
        _uiState.update {
            it.copy(
                minWithdrawAmount = config?.min_withdraw_amount.orEmpty(),
                withdrawFeePercent = config?.withdraw_fee ?: 0,
            )
        }
        launch(false) {
            // A null user leaves both balances as they were.
            val user = UserCurrentFetcher.refreshSync() ?: return@launch
            _uiState.update { it.copy(cashWalletBalance = user.balance, policyWalletBalance = user.deposit_balance) }
        }
        reloadAccounts(useYrwbFlow, showThirdPartyAccounts)
    }

    /** Bank cards always; alipay in the YRWB flow; wechat and alipay where third-party accounts are shown. */
    fun reloadAccounts(useYrwbFlow: Boolean, showThirdPartyAccounts: Boolean) {
        launch(false) {
            // Status is 0 while loading, 1 once the lists are set, and 3 on failure, where the
            // previous lists are kept and the error is only logged.
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                val accounts = MineRepository.getWithdrawalAccount().list
                // yrwb on gives bank and alipay; yrwb off with third-party on gives all three;
                // both off gives bank only.
                val withAlipay = useYrwbFlow || showThirdPartyAccounts
                _uiState.update {
                    it.copy(
                        pageStatus = 1,
                        bankAccounts = accounts.filter { a -> a.type == TYPE_BANK }.map { a -> a.toOption(a.bank_name, R.drawable.ic_union_pay) },
                        wechatAccounts = if (!useYrwbFlow && showThirdPartyAccounts) {
                            accounts.filter { a -> a.type == TYPE_WECHAT }.map { a -> a.toOption(a.user_name, R.drawable.ic_wechat_pay) }
                        } else emptyList(),
                        alipayAccounts = if (withAlipay) {
                            accounts.filter { a -> a.type == TYPE_ALIPAY }.map { a -> a.toOption(a.user_name, R.drawable.ic_alipay) }
                        } else emptyList(),
                    )
                }
            } catch (e: Exception) {
                XLog.e(e)
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    fun withdraw(amount: Double, cardId: Int, accountType: Int, payPassword: String) {
        launch {
            withdrawSuccess.setValue(MineRepository.withdraw(amount, cardId, accountType, payPassword))
        }
    }

    /**
     * Carries id and card_number next to the display name and icon.
     */
    private fun AccountItem.toOption(name: String, icon: Int) = WithdrawalAccountItem(name, icon, id, card_number)

    companion object {
        const val TYPE_BANK = 1
        const val TYPE_ALIPAY = 3
        const val TYPE_WECHAT = 4
    }
}
