/*
 * Shows a meeting preview, lets the user set default mute and auto-join, and sends a join request
 * through the view model. Each UI state emission redraws the page and starts or stops a 3-second
 * poll on the main thread, depending on `waiting`. When the view model emits `enterRoom`, polling
 * stops and the page opens the room page, then finishes itself. The room page gets the current
 * room number, title, start time, mute default, and the tokens and member data from the join
 * result. Polling stops in three places: when `waiting` clears, when the room is entered, and in
 * `onDestroy`.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingJoinBinding
import com.telrotro.app.vm.MeetingJoinViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage

/** 会议加入页；进房成功后跳转 [MeetingRoomActivity]。 */
class MeetingJoinActivity : ShyBaseActivity<MeetingJoinViewModel, ActivityMeetingJoinBinding>() {

    /**
     * Bound to the main looper, so `pollWaiting` and the switch and visibility updates it triggers
     * run on the UI thread.
     */
    private val pollHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself 3000 ms after each run, so it keeps polling until `removeCallbacks` takes it
     * off the queue.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            viewModel.pollWaiting()
            pollHandler.postDelayed(this, 3000L)
        }
    }

    override fun initData(){
        viewModel.loadPreview()
    }
    override fun initObserve() {
        collectUiState(viewModel.uiState) { ui ->
            binding.tvTitle.text = ui.title.ifBlank { getString(R.string.meeting_title) }
            binding.tvTime.text = MeetingFormat.displaySchedule(ui.startAt)
            binding.tvMeetingNumber.text = MeetingFormat.formatRoomNumberDisplay(ui.roomNumber)
            binding.tvNickname.text = ui.nickname
            // Sets the switch only when it differs from the state, so an emission doesn't fire the
            // change listener again and send the same value back to the view model.
            if (binding.switchDefaultMute.isChecked != ui.defaultMute) {
                binding.switchDefaultMute.isChecked = ui.defaultMute
            }
            if (binding.switchAutoJoin.isChecked != ui.defaultAutoJoin) {
                binding.switchAutoJoin.isChecked = ui.defaultAutoJoin
            }
            binding.tvApply.visibility = if (ui.waiting) View.GONE else View.VISIBLE
            binding.llWaiting.visibility = if (ui.waiting) View.VISIBLE else View.GONE
            // Runs on every emission, so the poll follows `waiting`. Repeated waiting emissions
            // each restart the loop at once rather than adding a second loop.
            if (ui.waiting) {
                startPolling()
            } else {
                stopPolling()
            }
        }
        // 观察加入会议结果，跳转房间页
        viewModel.enterRoom.observe(this) { join ->
            stopPolling()
            // Meeting details come from the state at the moment of entry, and the credentials come
            // from the join result. `isFinish = true` removes this page from the back stack.
            val ui = viewModel.uiState.value
            startPage(MeetingRoomActivity::class.java, bundle = Bundle().apply {
                putString(H7f96fc5e._se_v1("").intern(), ui.roomNumber)
                putString(H7f96fc5e._se_v1("").intern(), ui.title)
                putString(H7f96fc5e._se_v1("").intern(), ui.startAt)
                putString(H7f96fc5e._se_v1("").intern(), join.meetingToken)
                putString(H7f96fc5e._se_v1("").intern(), join.livekitUrl)
                putString(H7f96fc5e._se_v1("").intern(), join.livekitToken)
                putString(H7f96fc5e._se_v1("").intern(), join.member.role)
                putLong(H7f96fc5e._se_v1("").intern(), join.member.id)
                putBoolean(H7f96fc5e._se_v1("").intern(), ui.defaultMute)
            }, isFinish = true)
        }
        viewModel.toast.observe(this) { showToast(it) }
    }

    override fun ActivityMeetingJoinBinding.initView() {
        immersiveTitle.titleBarBg.setImageDrawable(null)
        immersiveTitle.ivTitleBarLeft.visibility = View.VISIBLE
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_join_title)
        immersiveTitle.submit2.visibility = View.GONE
        // Passes three intent extras to the view model before any listener is set. `orEmpty` turns
        // a missing extra into a non-null string.
        viewModel.bind(
            intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty(),
            intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty(),
            intent.getStringExtra(H7f96fc5e._se_v1("").intern()).orEmpty()
        )
        switchDefaultMute.setOnCheckedChangeListener { _, checked -> viewModel.setDefaultMute(checked) }
        switchAutoJoin.setOnCheckedChangeListener { _, checked -> viewModel.setDefaultAutoJoin(checked) }
        tvApply.click { viewModel.applyJoin() }
        // Tells the view model to withdraw the wait, then closes the page.
        tvCancelWait.click {
            viewModel.cancelWaiting()
            finish()
        }
    }

    override fun onDestroy() {
        // Clears the pending runnable so the handler doesn't call the view model after the
        // activity is gone.
        stopPolling()
        super.onDestroy()
    }

    private fun startPolling() {
        // Removes any queued run first, so at most one poll loop is pending.
        pollHandler.removeCallbacks(pollRunnable)
        pollHandler.post(pollRunnable)
    }

    private fun stopPolling() {
        pollHandler.removeCallbacks(pollRunnable)
    }
}
