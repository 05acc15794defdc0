/*
 * Lets the user pick one of three join-verification modes (needVerification 0, 1 or 2) for a
 * group, by tapping a row or a switch, and sends the choice to the IM SDK's setGroupInfo. initData
 * starts a load, and every groupsInfo update goes through syncFromGroupInfo, which sets the
 * switches and ends loading. selectVerificationMode stores the requested mode in pendingMode,
 * keeps the switches on the server value, disables the controls and sends the request. Its
 * callbacks reload group info, and until an update reports the requested mode, syncFromGroupInfo
 * ignores it. applyRequestSeq lets only the newest request's callbacks act.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouicore.widget.SlideButton
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityGroupJoinReviewBinding
import io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo

class GroupJoinReviewActivity : ShyBaseActivity<GroupVM, ActivityGroupJoinReviewBinding>() {
    /**
     * True while a load or apply is running; beginLoading and endLoading keep it in step with the
     * waiting dialog and the enabled state of the controls.
     */
    private var loading = false
    /**
     * Mode that was sent but not yet seen in group info; while it is set, syncFromGroupInfo drops
     * updates that carry any other value.
     */
    private var pendingMode: Int? = null
    /**
     * Increases once per request; a callback whose captured number no longer matches does nothing.
     */
    private var applyRequestSeq = 0

    private var sbInviteDirect: SlideButton? = null
    private var sbAllNeedVerify: SlideButton? = null
    private var sbDirectJoin: SlideButton? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // Reads the id from the intent only when the view model has none, so an id already set is
        // kept.
        if (viewModel.groupId == null) {
            viewModel.groupId = intent.getStringExtra(StringLookup._se_v1("").intern())
        }
    }

    override fun onInitView(viewBinding: ActivityGroupJoinReviewBinding) {
        val root = viewBinding.immersiveTitle.root
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, viewBinding.immersiveTitle.root)
        viewBinding.immersiveTitle.ivTitleBarLeft.visible()
        viewBinding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.group_join_review)
        viewBinding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        bindOptionViews(viewBinding)
        initListeners(viewBinding)
    }

    override fun initData() {
        loadGroupInfo()
    }

    override fun initObserve() {
        // syncFromGroupInfo is the only caller of endLoading, so loading ends only when a matching
        // update arrives here.
        viewModel.groupsInfo.observe(this) { syncFromGroupInfo(it) }
    }

    private fun bindOptionViews(viewBinding: ActivityGroupJoinReviewBinding) {
        bindOptionRow(
            viewBinding.optionInviteDirect,
            getString(R.string.group_join_review_apply_need_admin),
            getString(R.string.group_join_review_member_invite_direct_hint),
        )
        bindOptionRow(
            viewBinding.optionAllNeedVerify,
            getString(R.string.group_join_review_apply_need_admin),
            getString(R.string.group_join_review_all_need_admin_hint),
        )
        bindOptionRow(
            viewBinding.optionDirectJoin,
            getString(R.string.group_join_review_direct_join),
            null,
        )
        sbInviteDirect = viewBinding.optionInviteDirect.sbSwitch
        sbAllNeedVerify = viewBinding.optionAllNeedVerify.sbSwitch
        sbDirectJoin = viewBinding.optionDirectJoin.sbSwitch
    }

    private fun initListeners(viewBinding: ActivityGroupJoinReviewBinding) {
        viewBinding.optionInviteDirect.root.setOnClickListener {
            selectVerificationMode(0)
        }
        viewBinding.optionAllNeedVerify.root.setOnClickListener {
            selectVerificationMode(1)
        }
        viewBinding.optionDirectJoin.root.setOnClickListener {
            selectVerificationMode(2)
        }
        sbInviteDirect?.setOnSlideButtonClickListener { checked ->
            onSwitchToggled(0, checked)
        }
        sbAllNeedVerify?.setOnSlideButtonClickListener { checked ->
            onSwitchToggled(1, checked)
        }
        sbDirectJoin?.setOnSlideButtonClickListener { checked ->
            onSwitchToggled(2, checked)
        }
    }

    /**
     * A switch cannot be turned off on its own: unchecking it, or any tap while loading, redraws
     * the switches from the server value. For example, turning off the checked mode-1 switch
     * checks it again. Checking a switch goes through selectVerificationMode.
     */
    private fun onSwitchToggled(mode: Int, checked: Boolean) {
        if (loading) {
            restoreToggleFromServer()
            return
        }
        if (!checked) {
            restoreToggleFromServer()
            return
        }
        selectVerificationMode(mode)
    }

    private fun loadGroupInfo() {
        // Controls stay disabled from here until syncFromGroupInfo accepts an update for this
        // group.
        beginLoading()
        viewModel.loadGroupsInfo()
    }

    private fun syncFromGroupInfo(groupInfo: GroupInfo?) {
        if (groupInfo == null) return
        if (groupInfo.groupID != viewModel.groupId) return
        // Example: pendingMode is 2 and the server still reports 1, so the update is dropped and
        // loading stays on. When 2 arrives, pendingMode is cleared and the switches are set.
        if (pendingMode != null) {
            if (groupInfo.needVerification != pendingMode) return
            pendingMode = null
        }
        syncToggleState(groupInfo.needVerification)
        endLoading()
    }

    /**
     * For 0, 1 or 2 exactly one switch is checked; any other value leaves all three unchecked.
     */
    private fun syncToggleState(needVerification: Int) {
        sbInviteDirect?.setChecked(needVerification == 0)
        sbAllNeedVerify?.setChecked(needVerification == 1)
        sbDirectJoin?.setChecked(needVerification == 2)
    }

    private fun restoreToggleFromServer() {
        syncToggleState(serverVerification)
    }

    private fun selectVerificationMode(mode: Int) {
        if (loading) return
        val server = serverVerification
        // Picking the current mode only redraws the switches and sends no request.
        if (mode == server) {
            syncToggleState(server)
            return
        }
        pendingMode = mode
        // The tapped switch is redrawn to the server state, so the new mode shows only after the
        // server reports it.
        restoreToggleFromServer()
        beginLoading()
        val seq = ++applyRequestSeq
        // The GroupInfo that is sent carries only the group id and needVerification.
        val info = GroupInfo()
        info.groupID = viewModel.groupId
        info.needVerification = mode
        // Both callbacks reload through refreshGroupInfoAfterApply. On error, pendingMode is
        // cleared first, so the reload is accepted whatever mode it reports and the switches
        // return to the server value.
        OpenIMClient.getInstance().groupManager.setGroupInfo(
            info,
            SafeOnBase.bindLifecycle<GroupJoinReviewActivity, String>(
                this,
                onError = { owner, code, msg ->
                    // Ignore callbacks of requests superseded by a newer one
                    if (seq != owner.applyRequestSeq) return@bindLifecycle
                    owner.pendingMode = null
                    ImErrorToast.toast(owner, code, msg)
                    owner.refreshGroupInfoAfterApply()
                },
                onSuccess = { owner, _ ->
                    if (seq != owner.applyRequestSeq) return@bindLifecycle
                    owner.refreshGroupInfoAfterApply()
                },
            )
        )
    }

    /**
     * Reloads now, then again 400 ms later only if the requested mode still has not arrived.
     */
    private fun refreshGroupInfoAfterApply() {
        viewModel.loadGroupsInfo()
        // Reload once more if the applied mode has not arrived yet
        binding.root.postDelayed({
            if (pendingMode != null) {
                viewModel.loadGroupsInfo()
            }
        }, 400)
    }

    /**
     * Treated as 2 while no group info is loaded.
     */
    private val serverVerification: Int
        get() = viewModel.groupsInfo.value?.needVerification ?: 2

    /**
     * Repeated calls show the waiting dialog only once, but each call disables the controls again.
     */
    private fun beginLoading() {
        if (!loading) {
            loading = true
            showWaiting()
        }
        setInteractionEnabled(false)
    }

    private fun endLoading() {
        if (loading) {
            loading = false
            cancelWaiting()
        }
        setInteractionEnabled(true)
    }

    /**
     * Covers both the row click targets and the switches, so neither path can start a request.
     */
    private fun setInteractionEnabled(enabled: Boolean) = binding.run {
        optionInviteDirect.root.isEnabled = enabled
        optionAllNeedVerify.root.isEnabled = enabled
        optionDirectJoin.root.isEnabled = enabled
        sbInviteDirect?.setEnabled(enabled)
        sbAllNeedVerify?.setEnabled(enabled)
        sbDirectJoin?.setEnabled(enabled)
    }

    companion object {
        /**
         * The hint line is hidden when the hint is null or empty.
         */
        private fun bindOptionRow(
            row: ItemGroupJoinReviewOptionBinding,
            title: String,
            hint: String?,
        ) {
            row.tvTitle.text = title
            if (!hint.isNullOrEmpty()) {
                row.tvHint.visible()
                row.tvHint.text = hint
            } else {
                row.tvHint.gone()
            }
        }
    }
}
