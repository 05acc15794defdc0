/*
 * Holds one notification as a serializable data class; every field has a default, so missing keys
 * decode to zero, false or empty values.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class LatestNotificationItem(
    val id: Long = 0,
    val title: String = "",
    val content: String = "",
    val type: Int = 0,
    val receiverUid: String = "",
    val isRead: Boolean = false,
    val createdAt: String = ""
)
