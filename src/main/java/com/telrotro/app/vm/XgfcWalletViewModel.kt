package com.telrotro.app.vm

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** 我的钱包页：余额，与后台同步 */
public class XgfcWalletViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(XgfcWalletUiState())
    public val uiState: StateFlow<XgfcWalletUiState> = _uiState.asStateFlow()

    private fun applyWallet(w: FinanceWallet) {
        _uiState.update {
            it.copy(
                equityBalance = w.equityBalance,
                balance = w.account,
                score = w.score,
                depositBalance = w.depositBalance,
                spendableBalance = w.account,
                totalEquity = w.equityBalance,
                totalDeposit = w.depositBalance,
            )
        }
    }

    public fun applyUser(user: MineUseInfo?) {
        if (user == null) {
            return
        }
        _uiState.update {
            it.copy(
                equityBalance = user.equity_balance,
                balance = user.balance,
                score = user.score,
                depositBalance = user.deposit_balance,
                spendableBalance = user.balance,
                totalEquity = user.equity_balance,
                totalDeposit = user.deposit_balance,
            )
        }
    }

    public fun refresh() {
        launch(false) {
            _uiState.update { it.copy(state = 0) }
            try {
                val w = MineRepository.getWallet()
                applyWallet(w)
                _uiState.update { it.copy(state = 1) }
            } catch (e: Exception) {
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                _uiState.update { it.copy(state = 3) }
            }
        }
    }

    public fun syncUserFromCache() {
        launch(false) {
            UserCurrentFetcher.refreshSync()?.let { applyUser(it) }
        }
    }
}
