/*
 * Serializable pairing of a group ID with its virtual count; missing keys decode as an empty
 * string and zero.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupVirtualCount(
    val groupId: String = "",
    val virtualCount: Int = 0
)
