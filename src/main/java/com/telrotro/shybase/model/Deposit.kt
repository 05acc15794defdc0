/*
 * Carries a deposit's order, channel, QR code and receiver strings as one serializable value.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Each property defaults to an empty string, so decoding input that lacks a key still succeeds.
 */
@Serializable
data class Deposit(
    val order_no: String = "",
    val pay_url: String = "",
    val third_order_no: String = "",
    val pay_channel: String = "",
    val channel_name: String = "",
    val qrcode_url: String = "",
    val receiver_account: String = "",
    val receiver_name: String = "",
    val note: String = "",
)
