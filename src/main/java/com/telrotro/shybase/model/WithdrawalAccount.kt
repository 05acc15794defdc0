/*
 * Serializable pairing of account items with an integer total.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawalAccount(
    val list: List<AccountItem>,
    val total: Int
)
