/*
 * Immutable, kotlinx-serializable value holding an amount, name, number, receive time and uid.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Input lacking isBestLuck still decodes, taking false.
 */
@Serializable
data class RedRecord(
    val amount: Double,
    val name: String,
    val number: Int,
    val receive_time: String,
    val uid: String,
    val isBestLuck: Boolean = false,
)
