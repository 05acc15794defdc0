/*
 * Serializable holder for deposit items and two totals; every field defaults, so missing keys
 * still decode.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class DepositRecord(
    val list: List<DepositRecordItem> = emptyList(),
    val total: Int = 0,
    val total_deposit: Double = 0.0
)
