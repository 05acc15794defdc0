/*
 * Describes one deposit category record that kotlinx.serialization can decode and encode.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any of these keys.
 */
@Serializable
data class DepositCategory (
    val category_icon: String = "",
    val category_name: String = "",
    val created_at: String = "",
    val description: String = "",
    val id: Int = 0,
    val sort: Int = 0,
    val status: Int = 0,
    val updated_at: String = ""
) {

}
