/*
 * Immutable snapshot of the recharge-category screen: a status code, the formatted balance, the
 * fetched categories, and the selected category's id and tip.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.DepositCategory

data class QlRechargeUiState(
    // 0 loading, 1 categories loaded, 2 no categories, 3 load failed
    val pageStatus: Int = 0,
    val balanceText: String = StringLookup._se_v1("").intern(),
    val categories: List<DepositCategory> = emptyList(),
    val selectedCategoryId: Int = 0,
    val tipText: String = "",
)
