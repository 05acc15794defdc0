/*
 * Models one mall order as a serializable record holding product, receiver, quantity, score cost,
 * status, shipping and timestamp fields.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional: JSON lacking
 * expressNo decodes it as an empty string, and a missing buyCount becomes 0.
 */
@Serializable
data class MallScoreOrderItem(
    val orderNo: String = "",
    val productId: Int = 0,
    val productName: String = "",
    val productImage: String = "",
    val address: String = "",
    val receiverName: String = "",
    val receiverPhone: String = "",
    val buyCount: Int = 0,
    val consumeScore: Double = 0.0,
    val status: Int = 0,
    val statusText: String = "",
    val expressCompany: String = "",
    val expressNo: String = "",
    val paidAt: String = "",
    val shippedAt: String = "",
    val receivedAt: String = "",
    val remark: String = "",
    val createdAt: String = ""
)
