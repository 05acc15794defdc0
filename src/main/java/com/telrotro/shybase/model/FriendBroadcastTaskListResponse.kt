/*
 * Serializable page of friend broadcast task items with total, page and page_size; every field has
 * a default, so missing JSON keys decode.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class FriendBroadcastTaskListResponse(
    val list: List<FriendBroadcastTaskItem> = emptyList(),
    val total: Long = 0,
    val page: Int = 0,
    val page_size: Int = 0
)
