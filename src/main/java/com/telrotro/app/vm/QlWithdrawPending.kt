/*
 * Immutable record of a withdrawal's method, order number and amount text.
 */
package com.telrotro.app.vm

data class QlWithdrawPending(
    val method: String,
    val orderNo: String,
    val amountText: String
)
