/*
 * Runs the in-meeting screen. It starts a MeetingRoomViewModel session from intent extras, falling
 * back to MeetingSession.joinParams, and redraws the participant grid, mic controls, member count
 * and hand-raise badge on every uiState emission. Hosts and admins get a two-column grid with
 * smaller tiles, share and end controls, and per-member actions. Everyone else gets a single
 * centred column with a hand-raise button and an exit control. Back minimises the meeting to
 * MeetingFloatWindow, and onResume closes that window again and refreshes from the server.
 */
package com.telrotro.app.ui.meeting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.utils.grid
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityMeetingRoomBinding
import com.telrotro.app.databinding.ItemMeetingParticipantBinding
import com.telrotro.app.vm.MeetingParticipantTile
import com.telrotro.app.vm.MeetingRoomViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MeetingMember
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.utils.HasPermissions

class MeetingRoomActivity : ShyBaseActivity<MeetingRoomViewModel, ActivityMeetingRoomBinding>() {

    /**
     * Column count last applied to the grid by applyAudienceChrome. It starts at -1, which matches
     * no real count, so the first state emission always re-applies the grid.
     */
    private var audienceColumns = -1

    /**
     * Fragment tags for the hands and members dialogs. The show methods look dialogs up by these
     * tags so repeated taps do not stack copies.
     */
    companion object {
        private val HANDS_TAG = StringLookup._se_v1("").intern()
        private val MEMBERS_TAG = StringLookup._se_v1("").intern()
    }

    override fun ActivityMeetingRoomBinding.initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        HasPermissions(this@MeetingRoomActivity, StringLookup._se_v1("").intern()).safeGo(
            object : HasPermissions.OnGrantedListener {
                override fun onGranted() {}
            }
        )
        immersiveTitle.tvTitleBarTitle.setText(R.string.meeting_in_progress)
        immersiveTitle.tvTitleBarTitle.setTextColor(getColor(R.color.color_333333))
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        immersiveTitle.submit2.setTextColor(getColor(android.R.color.white))
        immersiveTitle.submit2.setBackgroundResource(R.drawable.bg_meeting_title_start)
        immersiveTitle.submit2.minHeight = resources.getDimensionPixelSize(R.dimen.dp_32)
        immersiveTitle.submit2.setPadding(
            resources.getDimensionPixelSize(R.dimen.dp_10),
            resources.getDimensionPixelSize(R.dimen.dp_6),
            resources.getDimensionPixelSize(R.dimen.dp_10),
            resources.getDimensionPixelSize(R.dimen.dp_6)
        )
        // The view model is attached here, before startFromIntent calls start on it.
        viewModel.attach(application)
        startFromIntent(intent)

        // Starts as a two-column grid. applyAudienceChrome switches it to one column for non-hosts
        // once the first state arrives.
        rvParticipants.grid(2).setup {
            addType<MeetingParticipantTile>(R.layout.item_meeting_participant)
            onBind {
                val b = getBinding<ItemMeetingParticipantBinding>()
                bindTile(b, getModel<MeetingParticipantTile>())
            }
            onClick {
                val tile = getModel<MeetingParticipantTile>()
                // The tile holds only memberId, so the member is resolved from the current state.
                // If the member is no longer listed, the tap does nothing.
                val member = viewModel.uiState.value.members.firstOrNull { it.id == tile.memberId }
                    ?: return@onClick
                showMemberActions(member)
            }
        }

        btnMembers.click { showMembers() }
        btnMic.click { viewModel.toggleMic() }
        btnShare.click { shareMeeting() }
        btnHand.click { viewModel.raiseHand() }
        // bindHandsBadge shows this badge only to hosts and admins, but the click still branches,
        // so anyone else who reaches it raises a hand.
        immersiveTitle.tvHands.click {
            if (viewModel.isHostOrAdmin()) showHands() else viewModel.raiseHand()
        }
        immersiveTitle.submit2.click {
            if (viewModel.isHostOrAdmin()) confirmEnd() else viewModel.leave()
        }
    }

    override fun initObserve() {
        binding.immersiveTitle.ivTitleBarLeft.visibility = View.GONE
        // Each emission rebinds the whole screen, so every view set here must be set in both
        // branches to avoid stale values.
        collectUiState(viewModel.uiState) { state ->
            binding.rvParticipants.setModels(state.participants)
            binding.tvMemberCount.text = getString(R.string.meeting_member_count_fmt, state.memberCount)
            val host = viewModel.isHostOrAdmin()
            val audience = !host
            // The waiting hint shows only to a host who is alone, meaning memberCount is 0 or 1.
            binding.tvWaiting.visibility =
                if (host && state.memberCount <= 1) View.VISIBLE else View.GONE
            binding.tvMic.setText(if (state.micEnabled) R.string.meeting_mic_opened else R.string.meeting_mic_closed)
            binding.flMicAction.setBackgroundResource(
                if (state.micEnabled) R.drawable.bg_meeting_mic_on else R.drawable.bg_meeting_mic_off
            )
            binding.ivMicAction.setImageResource(
                if (state.micEnabled) R.drawable.ic_meeting_room_mic_on else R.drawable.ic_meeting_room_mic_off
            )
            binding.immersiveTitle.submit2.text = getString(if (host) R.string.meeting_end else R.string.meeting_exit)
            applyAudienceChrome(audience, state.handRaised)
            bindHandsBadge(state.handRequests.size)
        }
        viewModel.toast.observe(this) { showToast(it) }
        // An end or leave from the view model closes any floating window and clears the minimised
        // flag first, so nothing points back at this activity after finish. A blank message ends
        // silently.
        viewModel.finished.observe(this) { msg ->
            MeetingFloatWindow.dismiss()
            MeetingSession.minimized = false
            if (msg.isNotBlank()) showToast(msg)
            finish()
        }
    }

    /**
     * Called from initView and again from onNewIntent, so a new intent restarts the view model
     * with the new values.
     */
    private fun startFromIntent(intent: Intent) {
        val joined = MeetingSession.joinParams
        // audience is true when there are no stored join params or they do not publish the mic. It
        // is only the default for the boolean extra.
        val audience = joined == null || !joined.publishMic
        // With no extra, publishMic equals !audience. For example, with stored params where
        // publishMic is true, audience is false, speaker defaults to false and publishMic stays
        // true. With no stored params, publishMic ends up false.
        val speaker = intent.getBooleanExtra(StringLookup._se_v1("").intern(), audience)
        // Intent extras win; blank ones fall back to the stored join parameters
        viewModel.start(
            title = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty().ifBlank { joined?.title.orEmpty() },
            startAt = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty().ifBlank { joined?.startAt.orEmpty() },
            roomNumber = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty().ifBlank { joined?.roomNumber.orEmpty() },
            role = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty().ifBlank { joined?.role.orEmpty() },
            meetingToken = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty().ifBlank { joined?.meetingToken.orEmpty() },
            livekitUrl = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty().ifBlank { joined?.livekitUrl.orEmpty() },
            livekitToken = intent.getStringExtra(StringLookup._se_v1("").intern()).orEmpty().ifBlank { joined?.livekitToken.orEmpty() },
            memberId = intent.getLongExtra(StringLookup._se_v1("").intern(), joined?.memberId ?: 0L),
            publishMic = !speaker
        )
    }

    /**
     * Sets everything that differs between host and audience layouts. Sizes and padding are
     * compared before they are written, because this runs on every state emission.
     */
    private fun applyAudienceChrome(audience: Boolean, handRaised: Boolean) {
        binding.btnHand.isVisible = audience
        binding.btnShare.isVisible = !audience
        binding.tvHandPending.isVisible = audience && handRaised
        binding.tvMemberAction.setText(
            if (audience) R.string.meeting_member_attending else R.string.meeting_view_members
        )
        binding.flMembersIcon.setBackgroundResource(
            if (audience) R.drawable.bg_meeting_mic_off else 0
        )
        val icon = binding.ivMembers.layoutParams
        val iconW = resources.getDimensionPixelSize(if (audience) R.dimen.dp_16 else R.dimen.dp_23)
        val iconH = resources.getDimensionPixelSize(if (audience) R.dimen.dp_14 else R.dimen.dp_20)
        // Layout params are reassigned only when the size changes, which avoids a relayout on
        // every emission.
        if (icon.width != iconW || icon.height != iconH) {
            icon.width = iconW
            icon.height = iconH
            binding.ivMembers.layoutParams = icon
        }
        val targetColumns = if (audience) 1 else 2
        val lm = binding.rvParticipants.layoutManager as? GridLayoutManager
        // The grid is rebuilt when the cached count differs or when the layout manager's span
        // disagrees, for example the grid(2) set in initView.
        if (audienceColumns != targetColumns || lm?.spanCount != targetColumns) {
            audienceColumns = targetColumns
            binding.rvParticipants.grid(targetColumns)
        }
        // In audience mode the single column is centred horizontally
        val sidePad = if (audience) {
            val cardW = resources.getDimensionPixelSize(R.dimen.dp_240)
            val gap = resources.getDimensionPixelSize(R.dimen.dp_5) * 2
            // Before the first layout the RecyclerView width is 0, so the display width stands in.
            // For example, with a 1080 px width, a 720 px card and a 30 px gap, the padding is
            // (1080 - 720 - 30) / 2 = 165, floored at dp_12.
            val screenW = binding.rvParticipants.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
            ((screenW - cardW - gap) / 2).coerceAtLeast(resources.getDimensionPixelSize(R.dimen.dp_12))
        } else {
            resources.getDimensionPixelSize(R.dimen.dp_5)
        }
        // Left padding alone is compared because both sides are always set to the same value.
        if (binding.rvParticipants.paddingLeft != sidePad) {
            binding.rvParticipants.setPadding(
                sidePad,
                binding.rvParticipants.paddingTop,
                sidePad,
                binding.rvParticipants.paddingBottom
            )
        }
    }

    /**
     * Hosts and admins see the pending-hand count. The badge is hidden when the count is zero or
     * the viewer is not a host or admin.
     */
    private fun bindHandsBadge(handCount: Int) {
        val host = viewModel.isHostOrAdmin()
        if (host && handCount > 0) {
            binding.immersiveTitle.tvHands.isVisible = true
            binding.immersiveTitle.tvHands.text = getString(R.string.meeting_hands_badge_fmt, handCount)
        } else {
            binding.immersiveTitle.tvHands.isVisible = false
        }
    }

    /**
     * Tile sizes follow the viewer's role, not the tile's. Hosts see the compact two-column sizes,
     * and others see the larger single-column sizes.
     */
    private fun bindTile(bind: ItemMeetingParticipantBinding, tile: MeetingParticipantTile) {
        val host = viewModel.isHostOrAdmin()
        // A blank name falls back to the meeting_title string, so the avatar letter is never
        // empty.
        val name = tile.name.ifBlank { getString(R.string.meeting_title) }
        bind.tvLetter.text = name.firstOrNull()?.toString().orEmpty()
        // Order matters: the host-and-self case must come first, or the host-only branch would
        // hide the "me" marker.
        bind.tvName.text = when {
            tile.isHost && tile.isSelf -> getString(R.string.meeting_host_me)
            tile.isHost -> getString(R.string.meeting_list_host_badge)
            tile.isSelf -> getString(R.string.meeting_me_fmt, name)
            else -> name
        }
        bind.ivHost.isVisible = tile.isHost
        bind.tvSpeaking.isVisible = tile.speaking
        // The host colour is an opaque ARGB literal converted to Int. Others use a colour
        // resource.
        bind.tvSpeaking.setTextColor(if (host) 0xFF5C6371.toInt() else getColor(R.color.color_1E1E1E))
        bind.tvSpeaking.setTextSize(if (host) 12f else 14f)
        bind.tvName.setTextSize(if (host) 12f else 16f)

        val letterSize = resources.getDimensionPixelSize(if (host) R.dimen.dp_100 else R.dimen.dp_137)
        bind.tvLetter.resize(letterSize, letterSize)
        bind.tvLetter.textSize = if (host) 38f else 51f
        // A radius of half the square size draws the letter background as a circle.
        bind.tvLetter.shapeDrawableBuilder.setRadius(letterSize / 2f).intoBackground()

        val micSize = resources.getDimensionPixelSize(if (host) R.dimen.dp_20 else R.dimen.dp_28)
        bind.flMic.resize(micSize, micSize)
        val micInner = resources.getDimensionPixelSize(if (host) R.dimen.dp_16 else R.dimen.dp_22)
        bind.ivMic.resize(micInner, micInner)
        val nameRowHeight = resources.getDimensionPixelSize(if (host) R.dimen.dp_20 else R.dimen.dp_27)
        bind.llName.resize(ViewGroup.LayoutParams.WRAP_CONTENT, nameRowHeight)

        bind.flMic.setBackgroundResource(
            if (tile.micEnabled) R.drawable.bg_meeting_mic_on else R.drawable.bg_meeting_mic_off
        )
        bind.ivMic.setImageResource(
            if (tile.micEnabled) R.drawable.ic_meeting_room_mic_on else R.drawable.ic_meeting_room_mic_off
        )
    }

    /**
     * Does nothing when the view has no layout params yet, or when the size is already right, so
     * unchanged tiles trigger no relayout.
     */
    private fun View.resize(width: Int, height: Int) {
        val p = layoutParams ?: return
        if (p.width == width && p.height == height) return
        p.width = width
        p.height = height
        layoutParams = p
    }

    /**
     * Builds a MeetingRoom from the current state. The link is derived from the room number, and
     * hostUid is the cached local user's uid, or empty when no user is cached.
     */
    private fun shareMeeting() {
        val state = viewModel.uiState.value
        MeetingShareHelper.share(
            this,
            MeetingRoom(
                roomNumber = state.roomNumber,
                title = state.title,
                startAt = state.startAt,
                joinMode = state.joinMode,
                link = MeetingFormat.buildLink(state.roomNumber),
                hostUid = UserCache.instance.user?.uid.orEmpty()
            )
        )
    }

    /**
     * Opens the members dialog once. A copy that is still showing wins, and a copy that is added
     * but not showing is removed synchronously so the tag is free.
     */
    private fun showMembers() {
        val existing = supportFragmentManager.findFragmentByTag(MEMBERS_TAG) as? MeetingMembersDialogFragment
        if (existing?.dialog?.isShowing == true) return
        if (existing != null && existing.isAdded) {
            supportFragmentManager.beginTransaction().remove(existing).commitNowAllowingStateLoss()
        }
        // showNow throws once the state is saved, so the dialog is skipped after
        // onSaveInstanceState.
        if (supportFragmentManager.isStateSaved) return
        MeetingMembersDialogFragment().showNow(supportFragmentManager, MEMBERS_TAG)
    }

    private fun showJoinRequests() {
        val state = viewModel.uiState.value
        if (state.joinRequests.isEmpty()) {
            showToast(getString(R.string.meeting_join_requests_empty))
            return
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.meeting_join_requests)
            .setItems(state.joinRequests.map { it.name.ifBlank { it.uid.orEmpty() } }.toTypedArray()) { _, index ->
                val requester = state.joinRequests.getOrNull(index) ?: return@setItems
                AlertDialog.Builder(this)
                    .setTitle(requester.name)
                    .setPositiveButton(R.string.meeting_approve) { _, _ -> viewModel.approveJoin(requester.id, true) }
                    .setNegativeButton(R.string.meeting_reject) { _, _ -> viewModel.approveJoin(requester.id, false) }
                    .show()
            }
            .show()
    }

    private fun showMemberActions(member: MeetingMember) {
        // Only hosts and admins get member actions, and never on their own tile.
        if (!viewModel.isHostOrAdmin() || member.id == viewModel.getSelfMemberId()) return
        AlertDialog.Builder(this)
            .setTitle(member.name.ifBlank { member.uid })
            .setItems(
                arrayOf(
                    getString(R.string.meeting_force_mute),
                    getString(R.string.meeting_kick),
                    getString(if (member.role == StringLookup._se_v1("").intern()) R.string.meeting_unset_admin else R.string.meeting_set_admin)
                )
            ) { _, which ->
                when (which) {
                    0 -> viewModel.forceMute(member.id)
                    1 -> viewModel.kick(member.id)
                    2 -> viewModel.setAdmin(member.id, member.role != "")
                }
            }
            .show()
    }

    /**
     * Ending for everyone needs confirmation, while a non-host exit at the title button leaves at
     * once.
     */
    private fun confirmEnd() {
        AlertDialog.Builder(this)
            .setMessage(R.string.meeting_confirm_end)
            .setPositiveButton(R.string.meeting_end) { _, _ -> viewModel.endMeeting() }
            .setNegativeButton(R.string.meeting_cancel, null)
            .show()
    }

    /**
     * The minimised flag, the float window and finish all happen only inside onGranted. Without
     * the grant, the room stays open.
     */
    private fun minimizeToFloat() {
        HasPermissions(this, StringLookup._se_v1("").intern()).safeGo(
            object : HasPermissions.OnGrantedListener {
                override fun onGranted() {
                    MeetingSession.minimized = true
                    MeetingFloatWindow.show()
                    finish()
                }
            }
        )
    }

    private fun showHands() {
        // Any fragment under the tag blocks a new one, including one that is still being
        // dismissed.
        if (supportFragmentManager.findFragmentByTag(HANDS_TAG) != null) return
        MeetingHandsDialogFragment().show(supportFragmentManager, HANDS_TAG)
    }

    /**
     * Back never leaves the meeting. It only minimises it to the floating window.
     */
    override fun onBack() {
        minimizeToFloat()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent before the session restarts with its
        // extras.
        setIntent(intent)
        startFromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the foreground undoes minimising. The flag is cleared and the float
        // window closed, then state is re-fetched in case it changed while hidden.
        MeetingSession.minimized = false
        MeetingFloatWindow.dismiss()
        viewModel.refreshFromServer()
    }
}
