/*
 * Holds the wallet screen's state: a page status code, two balances and the record list.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.WalletItem

data class GxtWalletUiState(
    val pageStatus: Int = 0,
    val cashBalance: Double = 0.0,
    val pensionBalance: Double = 0.0,
    val records: List<WalletItem> = emptyList(),
)
