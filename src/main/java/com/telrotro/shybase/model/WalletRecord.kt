/*
 * Serializable wallet summary holding a list of items plus a count and money totals, each
 * defaulting to empty or zero.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when the input leaves any field out.
 */
@Serializable
data class WalletRecord(
    val list: List<WalletItem> = emptyList(),
    val total: Int = 0,
    val total_expense: Double = 0.0,
    val total_income: Double = 0.0,
    val total_profit: Double = 0.0,
    val pending_profit: Double = 0.0
)
