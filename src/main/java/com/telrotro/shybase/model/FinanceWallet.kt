/*
 * Serializable holder for five numeric wallet amounts, each falling back to zero when omitted.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class FinanceWallet(
    val balance: Double = 0.0,
    val account: Double = 0.0,
    val depositBalance: Double = 0.0,
    val equityBalance: Double = 0.0,
    val score: Double = 0.0,
)
