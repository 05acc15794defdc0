package com.telrotro.app.ui.meeting

/** 底部留白占位 item */
internal object MeetingListFooterItem
