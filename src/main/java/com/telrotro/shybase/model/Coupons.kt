/*
 * Serializable holder pairing a coupon item list with two integer totals.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class Coupons(
    val list: List<CouponsItem>,
    val total: Int,
    val used_total: Int
)
