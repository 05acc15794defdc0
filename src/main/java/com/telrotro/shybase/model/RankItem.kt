/*
 * Serializable ranking row; defaults let kotlinx decode input lacking any field, and amount stays
 * text.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RankItem(
    val rank: Int = 0,
    val phone: String = "",
    val name: String = "",
    val amount: String = ""
)
