package com.telrotro.app.ui.meeting

/** 列表空状态占位 item。 */
internal object MeetingListEmptyItem
