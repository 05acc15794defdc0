/*
 * Holds the wallet screen's balances in one state flow that the UI observes. refresh loads the
 * wallet from MineRepository and tracks a loading status. applyUser and syncUserFromCache fill the
 * same balance fields from user info instead. Both sources overwrite the same seven fields, so
 * whichever update lands last wins.
 */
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

    /**
     * Written only inside this class through update, so each change is an atomic copy of the
     * previous state.
     */
    private val _uiState = MutableStateFlow(XgfcWalletUiState())
    public val uiState: StateFlow<XgfcWalletUiState> = _uiState.asStateFlow()

    /**
     * Several UI fields share one source: account feeds both salary and cash, equityBalance feeds
     * bond and investment, and depositBalance feeds pension and policy.
     */
    private fun applyWallet(w: FinanceWallet) {
        _uiState.update {
            it.copy(
                bondBalance = w.equityBalance,
                salaryBalance = w.account,
                scoreBalance = w.score,
                pensionBalance = w.depositBalance,
                cashBalance = w.account,
                investmentBalance = w.equityBalance,
                policyBalance = w.depositBalance,
            )
        }
    }

    public fun applyUser(user: MineUseInfo?) {
        // A null user leaves the current state untouched rather than clearing the balances.
        if (user == null) {
            return
        }
        _uiState.update {
            it.copy(
                bondBalance = user.equity_balance,
                salaryBalance = user.balance,
                scoreBalance = user.score,
                pensionBalance = user.deposit_balance,
                cashBalance = user.balance,
                investmentBalance = user.equity_balance,
                policyBalance = user.deposit_balance,
            )
        }
    }

    public fun refresh() {
        launch(false) {
            // The status is 0 before the request. It becomes 1 after the balances are applied, or
            // 3 if any Exception is thrown, and on failure the balances keep their previous
            // values.
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                val w = MineRepository.getWallet()
                applyWallet(w)
                _uiState.update { it.copy(pageStatus = 1) }
            } catch (e: Exception) {
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    public fun syncUserFromCache() {
        launch(false) {
            // Nothing is applied when the fetcher returns null.
            UserCurrentFetcher.refreshSync()?.let { applyUser(it) }
        }
    }
}
