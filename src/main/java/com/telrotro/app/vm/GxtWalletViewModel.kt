/*
 * Keeps the wallet screen state in a StateFlow that only this view model changes. refresh fetches
 * the wallet and applies its balances, then loads finance records and sets the status from the
 * result, falling back to status 3 on any exception. applyUser and syncUserFromCache set the same
 * two balances from user info instead, so whichever update runs last wins. A resource flag decides
 * whether the second balance comes from a score field or a deposit field.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringLookup

import com.telrotro.app.R
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GxtWalletViewModel : BaseViewModel() {

    /**
     * Read once on first use; both mapping paths consult it.
     */
    private val useXbfStyle by lazy {
        BaseApp.inst().resources.getBoolean(R.bool.feature_wallet_xbf_style)
    }

    private val _uiState = MutableStateFlow(GxtWalletUiState())
    val uiState: StateFlow<GxtWalletUiState> = _uiState.asStateFlow()

    private fun applyWallet(wallet: FinanceWallet) {
        _uiState.update {
            it.copy(
                cashBalance = wallet.account,
                pensionBalance = if (useXbfStyle) wallet.score else wallet.depositBalance,
            )
        }
    }

    /**
     * A null user leaves the state untouched.
     */
    fun applyUser(user: MineUseInfo?) {
        user ?: return
        _uiState.update {
            it.copy(
                cashBalance = user.balance,
                pensionBalance = if (useXbfStyle) user.score else user.deposit_balance,
            )
        }
    }

    fun refresh() {
        launch(false) {
            // Status is reset to 0 before the network calls, while balances and records keep their
            // old values until replaced.
            _uiState.update { it.copy(pageStatus = 0) }
            try {
                val wallet = MineRepository.getWallet()
                applyWallet(wallet)
                val start = StringLookup._se_v1("").intern()
                val record = MineRepository.financeRecord(start, 1, 0, "", "", "")
                _uiState.update {
                    it.copy(
                        pageStatus = if (record.list.isEmpty()) 2 else 1,
                        records = record.list,
                    )
                }
            } catch (e: Exception) {
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                // Wallet balances applied before a failing record fetch stay in place.
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    /** 由 [UserCurrentFetcher] 刷新缓存后再映射 */
    fun syncUserFromCache() {
        launch(false) {
            val user = UserCurrentFetcher.refreshSync() ?: return@launch
            applyUser(user)
        }
    }
}
