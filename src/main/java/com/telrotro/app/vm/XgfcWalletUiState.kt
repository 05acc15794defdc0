/*
 * Immutable wallet screen state: a page status code plus seven balances, all defaulting to zero.
 */
package com.telrotro.app.vm

data class XgfcWalletUiState(
    val pageStatus: Int = 0,
    val bondBalance: Double = 0.0,
    val salaryBalance: Double = 0.0,
    val scoreBalance: Double = 0.0,
    val pensionBalance: Double = 0.0,
    val cashBalance: Double = 0.0,
    val investmentBalance: Double = 0.0,
    val policyBalance: Double = 0.0
)
