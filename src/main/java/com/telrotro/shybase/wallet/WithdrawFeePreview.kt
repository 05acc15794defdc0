/*
 * Computes a client-side preview of the withdrawal fee and of the amount that arrives, both at two
 * decimal places.
 */
package com.telrotro.shybase.wallet

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 客户端预览用。
 */
object WithdrawFeePreview {
    private val HUNDRED = BigDecimal(100)

    fun feeAmount(withdrawAmount: BigDecimal, feePercent: Int): BigDecimal {
        if (withdrawAmount.signum() <= 0 || feePercent <= 0) return BigDecimal.ZERO.setScale(2)
        // For example, 10.05 at 3 percent gives 30.15 / 100 = 0.3015, which HALF_UP rounds to
        // 0.30.
        return withdrawAmount.multiply(BigDecimal(feePercent)).divide(HUNDRED, 2, RoundingMode.HALF_UP)
    }

    fun arrivalAmount(withdrawAmount: BigDecimal, feePercent: Int): BigDecimal {
        if (withdrawAmount.signum() <= 0) return BigDecimal.ZERO.setScale(2)
        val w = withdrawAmount.setScale(2, RoundingMode.HALF_UP)
        val fee = feeAmount(w, feePercent)
        // max keeps the result from going below zero, which a fee percent above 100 would
        // otherwise cause.
        return w.subtract(fee).max(BigDecimal.ZERO.setScale(2))
    }
}
