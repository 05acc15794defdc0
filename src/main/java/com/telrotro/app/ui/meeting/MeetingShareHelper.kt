/*
 * Shares a meeting as plain text through the system chooser. Missing details get defaults: a blank
 * title uses the generic meeting title, and a blank link is built from the room number.
 */
package com.telrotro.app.ui.meeting

import android.app.Activity
import android.content.Intent
import com.telrotro.app.R
import com.telrotro.shybase.model.MeetingRoom

/** 分享会议：把主题、时间、会议号和链接作为文本交给系统分享面板。 */
object MeetingShareHelper {

    fun share(activity: Activity, room: MeetingRoom) {
        val text = activity.getString(
            R.string.meeting_share_text_fmt,
            room.title.ifBlank { activity.getString(R.string.meeting_title) },
            MeetingFormat.displaySchedule(room.startAt),
            MeetingFormat.formatRoomNumberDisplay(room.roomNumber),
            room.link.ifBlank { MeetingFormat.buildLink(room.roomNumber) },
        )
        // ACTION_SEND with text/plain lets any app that accepts text receive the message.
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.meeting_share)))
    }
}
