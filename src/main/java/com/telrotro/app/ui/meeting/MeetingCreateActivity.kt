/*
 * Collects a new meeting's title, start time, default-mute and auto-join choices and pushes each
 * edit straight into MeetingCreateViewModel, so the view model's uiState stays the single source
 * for the form. initObserve renders that state back into the views. When the view model's created
 * value emits a room, it opens MeetingCreatedActivity with the room's fields as extras. Submission
 * checks uiState for a blank title before calling submit.
 */
package com.telrotro.app.ui.meeting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingCreateBinding
import com.telrotro.app.vm.MeetingCreateViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.DatePickerHelper
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import java.util.Calendar

class MeetingCreateActivity : ShyBaseActivity<MeetingCreateViewModel, ActivityMeetingCreateBinding>() {

    /**
     * Seeds the picker with the start time held in uiState, so reopening it shows the last pick.
     * The chosen value goes back through setStartAt, and the uiState collector then refreshes
     * tvStartAt.
     */
    private fun pickStartAt() {
        val current = Calendar.getInstance().apply { timeInMillis = viewModel.uiState.value.startAtMillis }
        DatePickerHelper.showDateTime(this, current) { picked ->
            viewModel.setStartAt(picked)
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.tvStartAt.text = getString(
                R.string.meeting_start_at_value,
                MeetingFormat.formatDateLabel(state.startAtMillis),
                MeetingFormat.formatTimeLabel(state.startAtMillis)
            )
            // Writes to a switch only when it differs from state, so a render never touches a
            // switch the user has already set to the matching value.
            if (binding.switchDefaultMute.isChecked != state.defaultMute) {
                binding.switchDefaultMute.isChecked = state.defaultMute
            }
            if (binding.switchAutoJoin.isChecked != state.defaultAutoJoin) {
                binding.switchAutoJoin.isChecked = state.defaultAutoJoin
            }
        }
        // Each room is passed field by field as string extras under looked-up keys. roomFromIntent
        // in MeetingCreatedActivity reads the same keys, so keys and fields must stay paired the
        // same way in both places.
        viewModel.created.observe(this) { room ->
            startPage(
                this,
                MeetingCreatedActivity::class.java,
                Bundle().apply {
                    putString(StringLookup._se_v1("").intern(), room.roomNumber)
                    putString(StringLookup._se_v1("").intern(), room.title)
                    putString(StringLookup._se_v1("").intern(), room.startAt)
                    putString(StringLookup._se_v1("").intern(), room.link)
                    putString(StringLookup._se_v1("").intern(), room.hostUid)
                    putString(StringLookup._se_v1("").intern(), room.status)
                    putString(StringLookup._se_v1("").intern(), room.joinMode)
                },
                destroy = true
            )
        }
    }

    override fun ActivityMeetingCreateBinding.initView() {
        with(immersiveTitle) {
            titleBarBg.setImageDrawable(null)
            ivTitleBarLeft.visibility = View.VISIBLE
            tvTitleBarTitle.setText(R.string.meeting_create_title)
            tvTitleBarCancel.visibility = View.VISIBLE
            tvTitleBarCancel.setText(R.string.meeting_cancel)
            tvTitleBarCancel.click { finish() }
        }

        // Every change sends the whole current text to the view model, with null turned into an
        // empty string, so uiState.title follows the field on each keystroke.
        etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                viewModel.setTitle(s?.toString().orEmpty())
            }
        })
        rowStartAt.click { pickStartAt() }
        switchDefaultMute.setOnCheckedChangeListener { _, checked ->
            viewModel.setDefaultMute(checked)
        }
        switchAutoJoin.setOnCheckedChangeListener { _, checked ->
            viewModel.setDefaultAutoJoin(checked)
        }
        // The title is trimmed before the check, so an input of only spaces shows the hint toast
        // and returns without calling submit.
        tvSubmit.click {
            if (viewModel.uiState.value.title.trim().isEmpty()) {
                showToast(getString(R.string.meeting_form_title_hint))
                return@click
            }
            viewModel.submit(application)
        }
    }
}
