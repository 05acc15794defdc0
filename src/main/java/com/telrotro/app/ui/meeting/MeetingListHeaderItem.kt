package com.telrotro.app.ui.meeting

/** 列表头部占位 item */
internal object MeetingListHeaderItem
