/*
 * Immutable friend broadcast state: taskList stays null until set, and the page and status start
 * at zero.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.FriendBroadcastTaskListResponse

data class FriendBroadcastUiState(
    val pageStatus: Int = 0,
    val taskList: FriendBroadcastTaskListResponse? = null,
    val taskListPage: Int = 0,
    val isRefreshing: Boolean = false
)
