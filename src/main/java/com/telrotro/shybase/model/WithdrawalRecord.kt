/*
 * Holds a serializable list of withdrawal items, an integer total and a decimal withdrawal sum.
 */
package com.telrotro.shybase.model

import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * total_withdraw decodes to zero when the field is missing.
 */
@Serializable
data class WithdrawalRecord(
    val list: List<WithdrawalRecordItem>,
    val total: Int,
    @Serializable(with = BigDecimalAsNumberSerializer::class)
    val total_withdraw: BigDecimal = BigDecimal.ZERO
)
