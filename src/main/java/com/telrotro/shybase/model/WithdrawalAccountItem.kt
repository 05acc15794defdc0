/*
 * Serializable account entry with name, icon number and id.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawalAccountItem(
    val name: String,
    val icon: Int,
    val id: Int,
    val account: String = ""
)
