/*
 * Screen state for the meeting-room list: pageStatus 0 while fetching, 1 once rooms are shown.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MeetingRoom

data class MeetingListUiState(val pageStatus: Int = 0, val rooms: List<MeetingRoom> = emptyList())
