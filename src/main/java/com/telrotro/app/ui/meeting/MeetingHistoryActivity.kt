/*
 * Shows a paged list of meeting history records and lets the user share or reopen meetings that
 * have not ended. Refresh and load-more on the page layout call the view model's load with the
 * page index. The UI state collector then appends the returned rows, skipping failed or
 * out-of-order results, which it tracks through lastAppliedRecordsPage. bindItem fills in each
 * card's text and wires its clicks to sharing or to openRoom.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingHistoryBinding
import com.telrotro.app.databinding.ItemMeetingCardBinding
import com.telrotro.app.vm.MeetingHistoryViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.MeetingHistoryItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

class MeetingHistoryActivity : ShyBaseActivity<MeetingHistoryViewModel, ActivityMeetingHistoryBinding>() {

    /**
     * Highest page number already applied to the list. It is reset to 0 when a refresh starts from
     * the first page, so page 1 is accepted again.
     */
    private var lastAppliedRecordsPage = 0

    override fun ActivityMeetingHistoryBinding.initView() {
        immersiveTitle.titleBarBg.setImageDrawable(null)
        immersiveTitle.ivTitleBarLeft.isVisible = true
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_history)
        immersiveTitle.submit2.isVisible = false
        page.onEmpty {
            findViewById<TextView>(R.id.tvContent)?.text = getString(R.string.meeting_history_empty)
        }
        rvHistory.setup {
            addType<MeetingHistoryItem>(R.layout.item_meeting_card)
            onBind {
                val bind = getBinding<ItemMeetingCardBinding>()
                val item = getModel<MeetingHistoryItem>()
                bindItem(bind, item)
            }
        }
        page.onRefresh {
            // An index of 1 or below marks a fresh load rather than a load-more.
            if (index <= 1) lastAppliedRecordsPage = 0
            viewModel.load(index)
        }.refresh()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val rows = state.records
            // Both the refresh and the load-more are finished so that whichever indicator is
            // active stops; false marks the load-more as unsuccessful.
            if (state.loadFailed || rows == null) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            // Ignore out-of-order page results
            val decision = evaluatePageApply(lastAppliedRecordsPage, state.recordsPage)
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@collectUiState
            }
            lastAppliedRecordsPage = decision.nextAppliedPage
            // A pageSize of zero or less in the state falls back to the view model's PAGE_SIZE.
            val pageSize = state.pageSize.takeIf { it > 0 } ?: MeetingHistoryViewModel.PAGE_SIZE
            binding.page.addData(rows) {
                // More pages exist if this page came back full, or if the reported total exceeds
                // the rows covered so far. For example, a total of 45 on page 2 with size 20 gives
                // 45 > 40, so more remain even though page 2 returned fewer than 20 rows.
                rows.size >= pageSize || (state.total > 0 && state.total > state.recordsPage * pageSize)
            }
        }
    }

    private fun bindItem(bind: ItemMeetingCardBinding, item: MeetingHistoryItem) {
        // A status matching this fixed string, ignoring case, hides the start and share controls
        // and makes openRoom show a toast instead.
        val ended = item.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true)
        // Uses the title, then the name, then the formatted room number, taking the next one
        // whenever a value is blank.
        bind.tvTitle.text = item.title.ifBlank { item.name }
            .ifBlank { getString(R.string.meeting_history_room_fmt, MeetingFormat.formatRoomNumberDisplay(item.roomNumber)) }
        bind.tvTime.text = MeetingFormat.displayHistorySchedule(item)
        bind.tvStatus.text = when {
            ended -> getString(R.string.meeting_status_ended)
            // A second status string selects the active label; any other status shows as
            // preparing.
            item.status.equals(H7f96fc5e._se_v1("").intern(), ignoreCase = true) -> getString(R.string.meeting_status_active)
            else -> getString(R.string.meeting_status_preparing)
        }
        bind.tvStartMeeting.isVisible = !ended
        bind.ivShare.isVisible = !ended

        bind.ivShare.click {
            // The shared room takes the title text already shown on the card, so the same
            // fallbacks carry over.
            val room = MeetingFormat.toRoom(item, bind.tvTitle.text.toString())
            MeetingShareHelper.share(this@MeetingHistoryActivity, room)
        }

        bind.tvStartMeeting.click { openRoom(item, ended) }
        bind.root.click { openRoom(item, ended) }
    }

    /**
     * Both the start button and the card itself route here, so ended meetings never open the join
     * page.
     */
    private fun openRoom(item: MeetingHistoryItem, ended: Boolean) {
        if (ended) {
            showToast(getString(R.string.meeting_ended))
            return
        }
        startPage(MeetingJoinActivity::class.java, Bundle().apply {
            putString(H7f96fc5e._se_v1("").intern(), item.roomNumber)
            putString(H7f96fc5e._se_v1("").intern(), item.title.ifBlank { item.name })
            // The start time falls back to startedAt and then to createdAt when it is blank.
            putString(
                H7f96fc5e._se_v1("").intern(),
                item.startTime.ifBlank { item.startedAt }.ifBlank { item.createdAt },
            )
            putString(H7f96fc5e._se_v1("").intern(), MeetingFormat.buildLink(item.roomNumber))
            putString(H7f96fc5e._se_v1("").intern(), item.hostUid)
            putString(H7f96fc5e._se_v1("").intern(), item.status)
        })
    }
}
