/*
 * Shows the meeting just created, rebuilding a MeetingRoom from string extras the first time the
 * room is accessed. initView fills the title, schedule, room number, link and join-mode labels and
 * wires the copy and share actions. A title-bar button opens MeetingJoinActivity with the room's
 * details. The link shown, copied and forwarded is the one built from the room number, falling
 * back to the link extra only when that result is blank.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.view.View
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingCreatedBinding
import com.telrotro.app.vm.MeetingJoinViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.startPage

class MeetingCreatedActivity : ShyBaseActivity<MeetingJoinViewModel, ActivityMeetingCreatedBinding>() {
    /**
     * lazy delays reading the intent until initView or enterMeeting first needs it, and both then
     * share one instance.
     */
    private val room by lazy { roomFromIntent() }

    /**
     * No state is collected here; the screen renders only from the intent extras.
     */
    override fun initObserve() = Unit

    /**
     * Forwards every room field except status.
     */
    private fun enterMeeting() {
        startPage(
            this,
            MeetingJoinActivity::class.java,
            Bundle().apply {
                putString(StringLookup._se_v1("").intern(), room.roomNumber)
                putString(StringLookup._se_v1("").intern(), room.title)
                putString(StringLookup._se_v1("").intern(), room.startAt)
                // Uses buildLink's result for the room number and falls back to the stored link
                // only when that result is blank, matching what tvLink displays.
                putString(
                    StringLookup._se_v1("").intern(),
                    MeetingFormat.buildLink(room.roomNumber).ifBlank { room.link }
                )
                putString(StringLookup._se_v1("").intern(), room.hostUid)
                putString(StringLookup._se_v1("").intern(), room.joinMode)
            }
        )
    }

    override fun ActivityMeetingCreatedBinding.initView() {
        with(immersiveTitle) {
            titleBarBg.setImageDrawable(null)
            ivTitleBarLeft.visibility = View.VISIBLE
            tvTitleBarTitle.setText(R.string.meeting_created_header)
            submit2.visibility = View.VISIBLE
            submit2.text = getString(R.string.meeting_start_meeting)
            // Zeroing all four compound drawables leaves the button showing text only, on the
            // start-meeting background.
            submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            submit2.setTextColor(getColor(android.R.color.white))
            submit2.setBackgroundResource(R.drawable.bg_meeting_title_start)
            submit2.minHeight = resources.getDimensionPixelSize(R.dimen.dp_32)
            submit2.setPadding(
                resources.getDimensionPixelSize(R.dimen.dp_10),
                resources.getDimensionPixelSize(R.dimen.dp_6),
                resources.getDimensionPixelSize(R.dimen.dp_10),
                resources.getDimensionPixelSize(R.dimen.dp_6),
            )
            submit2.click { enterMeeting() }
        }
        // Missing extras arrive as empty strings, so a blank title falls back to the generic
        // meeting title.
        tvTitle.text = room.title.ifBlank { getString(R.string.meeting_title) }
        tvTime.text = MeetingFormat.displaySchedule(room.startAt)
        tvMeetingNumber.text = MeetingFormat.formatRoomNumberDisplay(room.roomNumber)
        val link = MeetingFormat.buildLink(room.roomNumber).ifBlank { room.link }
        tvLink.text = link
        // Case-insensitive match against the looked-up value picks the approve label. Any other
        // value, including empty, shows the auto-join label.
        tvJoinMode.text = if (room.joinMode.equals(StringLookup._se_v1("").intern(), true)) {
            getString(R.string.meeting_join_mode_approve_label)
        } else {
            getString(R.string.meeting_join_mode_auto_label)
        }

        // The local function captures the computed link, so all three copy targets copy exactly
        // the text shown in tvLink.
        fun copyLink() {
            link.copyTxt(this@MeetingCreatedActivity)
        }
        tvCopyLink.click { copyLink() }
        llMeetingLink.click { copyLink() }
        ivCopyLinkInline.click { copyLink() }
        // Share receives the room as read from the extras, not the recomputed link.
        tvShare.click { MeetingShareHelper.share(this@MeetingCreatedActivity, room) }
    }

    /**
     * Each extra defaults to an empty string through orEmpty, so a missing key yields a room with
     * blank fields rather than failing.
     */
    private fun roomFromIntent(): MeetingRoom = MeetingRoom(
        roomNumber = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty(),
        title = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty(),
        startAt = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty(),
        link = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty(),
        hostUid = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty(),
        status = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty(),
        joinMode = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty(),
    )
}
