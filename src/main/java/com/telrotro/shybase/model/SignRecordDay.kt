/*
 * Immutable serializable value holding a date string and three integers.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing keys.
 */
@Serializable
data class SignRecordDay(
    val date: String = "",
    val isSign: Int = 0,
    val days: Int = 0,
    val day: Int = 0
)
