/*
 * Shows the meeting room home screen: a title bar plus one recycler list made of a header row,
 * then either an empty placeholder or the room cards, then a footer. Every onResume asks the view
 * model to load, and each collected UI state rebuilds the whole model list. Header cards open the
 * create page, a join dialog or the history page. Room cards open the join page with the room's
 * details unless the room has ended. The join dialog turns typed text into a room number before it
 * navigates.
 */
package com.telrotro.app.ui.meeting

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.linear
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingListBinding
import com.telrotro.app.databinding.ItemMeetingCardBinding
import com.telrotro.app.databinding.ItemMeetingListHeaderBinding
import com.telrotro.app.vm.MeetingListViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

/**
 * 会议室主页：头部卡片（创建/加入/历史）+ 会议列表。
 */
class MeetingListActivity : ShyBaseActivity<MeetingListViewModel, ActivityMeetingListBinding>() {

    override fun ActivityMeetingListBinding.initView() {
        immersiveTitle.titleBarBg.setImageDrawable(null)
        immersiveTitle.ivTitleBarLeft.setVisibility(View.VISIBLE)
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_title)
        immersiveTitle.submit2.setVisibility(View.GONE)

        // Four row types are registered, but onBind only wires the header and room rows, so the
        // empty and footer rows show their layouts with no binding logic.
        rvMeetings.linear().setup {
            addType<MeetingListHeaderItem>(R.layout.item_meeting_list_header)
            addType<MeetingListEmptyItem>(R.layout.item_meeting_list_empty)
            addType<MeetingRoom>(R.layout.item_meeting_card)
            addType<MeetingListFooterItem>(R.layout.item_meeting_list_footer)
            onBind {
                when (val m = getModel<Any>()) {
                    is MeetingListHeaderItem -> bindHeader(getBinding<ItemMeetingListHeaderBinding>())
                    is MeetingRoom -> bindRoom(getBinding<ItemMeetingCardBinding>(), m)
                }
            }
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.llEmpty.setVisibility(View.GONE)
            // With two rooms the list is header, room, room, footer (four rows). With zero rooms
            // it is header, empty, footer (three rows).
            binding.rvMeetings.setModels(buildList {
                add(MeetingListHeaderItem)
                if (state.rooms.isEmpty()) {
                    add(MeetingListEmptyItem)
                } else {
                    addAll(state.rooms)
                }
                add(MeetingListFooterItem)
            })
        }
    }

    /**
     * Loading on every resume refreshes the list after returning from the create, join or history
     * pages.
     */
    override fun onResume() {
        super.onResume()
        viewModel.load(application)
    }

    /**
     * These click handlers are set again each time the header row is bound.
     */
    private fun bindHeader(header: ItemMeetingListHeaderBinding) {
        header.cardCreate.click { startPage(MeetingCreateActivity::class.java) }
        header.cardJoin.click { showJoinDialog() }
        header.tvMeetingHistory.click { startPage(MeetingHistoryActivity::class.java) }
    }

    private fun bindRoom(bind: ItemMeetingCardBinding, item: MeetingRoom) {
        val ended = MeetingFormat.isEnded(item.status)
        // A blank title falls back to the formatted room number placed into the room title string.
        bind.tvTitle.text = item.title.takeIf { it.isNotBlank() }
            ?: getString(R.string.meeting_history_room_fmt, MeetingFormat.formatRoomNumberDisplay(item.roomNumber))
        bind.tvTime.text = MeetingFormat.displaySchedule(item.startAt)
        // The ended check wins first. A status equal to the fixed value, ignoring case, shows
        // active. Any other status shows preparing.
        bind.tvStatus.text = when {
            ended -> getString(R.string.meeting_status_ended)
            item.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true) ->
                getString(R.string.meeting_status_active)
            else -> getString(R.string.meeting_status_preparing)
        }

        // Ended rooms hide both the start and share actions.
        bind.tvStartMeeting.setVisibility(if (ended) View.GONE else View.VISIBLE)
        bind.ivShare.setVisibility(if (ended) View.GONE else View.VISIBLE)

        bind.ivShare.click { MeetingShareHelper.share(this@MeetingListActivity, item) }
        bind.tvStartMeeting.click { openRoom(item) }
        // The whole card stays clickable even when ended, so openRoom checks the status again and
        // shows a toast instead of navigating.
        bind.root.click { openRoom(item) }
    }

    private fun openRoom(room: MeetingRoom) {
        if (MeetingFormat.isEnded(room.status)) {
            showToast(getString(R.string.meeting_ended))
            return
        }
        startPage(MeetingJoinActivity::class.java, Bundle().apply {
            putString(H7f96fc5e._se_v1("").intern(), room.roomNumber)
            putString(H7f96fc5e._se_v1("").intern(), room.title)
            putString(H7f96fc5e._se_v1("").intern(), room.startAt)
            // The link built from the room number is used, and the stored link is used only when
            // the built one is blank.
            putString(H7f96fc5e._se_v1("").intern(), MeetingFormat.buildLink(room.roomNumber).ifBlank { room.link })
            putString(H7f96fc5e._se_v1("").intern(), room.hostUid)
            putString(H7f96fc5e._se_v1("").intern(), room.joinMode)
        })
    }

    private fun openRoomByNumber(roomNumber: String) {
        // Only the room number is passed here, unlike openRoom, which also sends the title, time,
        // link, host and join mode.
        startPage(MeetingJoinActivity::class.java, Bundle().apply {
            putString(H7f96fc5e._se_v1("").intern(), roomNumber)
        })
    }

    private fun showJoinDialog() {
        val input = EditText(this).apply {
            hint = getString(R.string.meeting_join_number_hint)
            // Multi-line input shows up to four lines of text, which the resolver parses as a
            // whole.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            minLines = 1
            maxLines = 4
            setPadding(48, 32, 48, 32)
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.meeting_list_join_title)
            .setView(input)
            .setPositiveButton(R.string.meeting_apply_join, null)
            .setNegativeButton(R.string.meeting_cancel, null)
            .create()
        dialog.setOnShowListener {
            // getButton gives a button only after show, and replacing its listener keeps the
            // dialog open when the input is invalid.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val raw = input.text?.toString().orEmpty()
                val resolved = MeetingFormat.resolveJoinRoomNumber(raw)
                // A null or blank result shows a toast and leaves the dialog open for another try.
                if (resolved.isNullOrBlank()) {
                    showToast(getString(R.string.meeting_join_input_invalid))
                    return@setOnClickListener
                }
                dialog.dismiss()
                openRoomByNumber(resolved)
            }
        }
        dialog.show()
    }
}
