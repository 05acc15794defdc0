/*
 * Immutable state for the withdrawal-account screen: status, accounts and optional verification
 * data.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.AccountItem
import com.telrotro.shybase.model.VerData

data class WithdrawalAccountUiState(
    val pageStatus: Int = 0,
    val accounts: List<AccountItem> = emptyList(),
    val verification: VerData? = null,
)
