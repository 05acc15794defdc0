/*
 * Checks the fee and arrival amounts for a withdrawal, each scaled to two decimals, including
 * zero, negative and over-100 rates.
 */
package com.telrotro.shybase.wallet

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

/** The withdrawal fee preview that the withdraw screen shows. */
class WithdrawFeePreviewTest {

    @Test
    fun feeIsRoundedHalfUpAndSubtractedFromTheArrival() {
        // 12.50 at rate 1 gives 0.125, which rounds half up to 0.13.
        assertEquals(BigDecimal("0.13"), WithdrawFeePreview.feeAmount(BigDecimal("12.50"), 1))
        // 12.499 arrives as 12.37, the same as 12.50 minus its 0.13 fee.
        assertEquals(BigDecimal("12.37"), WithdrawFeePreview.arrivalAmount(BigDecimal("12.499"), 1))
    }

    @Test
    fun noFeeAndNoArrivalForNonPositiveInput() {
        assertEquals(BigDecimal("0.00"), WithdrawFeePreview.feeAmount(BigDecimal("100"), 0))
        assertEquals(BigDecimal("100.00"), WithdrawFeePreview.arrivalAmount(BigDecimal("100"), 0))
        // A negative amount, and a rate of 150 that makes the fee larger than the amount, both
        // give an arrival of 0.00 instead of a negative value.
        assertEquals(BigDecimal("0.00"), WithdrawFeePreview.arrivalAmount(BigDecimal("-5"), 3))
        assertEquals(BigDecimal("0.00"), WithdrawFeePreview.arrivalAmount(BigDecimal("1"), 150))
    }
}
