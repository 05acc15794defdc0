/*
 * Holds one deposit record for kotlinx.serialization, with timestamps kept as raw strings.
 */
package com.telrotro.shybase.model

/**
 * Every property has a default, so decoding still succeeds when a field is missing.
 */
@kotlinx.serialization.Serializable
data class DepositRecordItem(
    val amount: Double = 0.0,
    val created_at: String = "",
    val id: Int = 0,
    val order_no: String = "",
    val paid_at: String = "",
    val real_amount: Double = 0.0,
    val status: Int = 0,
    val third_order_no: String = ""
)
