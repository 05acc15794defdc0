/*
 * Shows a group's name and avatar, then checks whether the logged-in user is a member, and that
 * result decides what the single join button does: open the chat, join directly, or send a join
 * application with a typed message. onCreateAfterSuper stores the group id from the intent and
 * starts loading group info. Each group info emission observed in initObserve starts a member
 * lookup, and its result calls one of the three setup methods. memberCheckGeneration is shared
 * between the observer and its callbacks so that only the newest lookup can change the UI, and
 * every SDK callback is wrapped by SafeOnBase.bindLifecycle and receives the activity as its owner
 * parameter.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.invisible
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GlideAvatarUtils
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupDetailBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.JoinSource
import io.openim.android.sdk.models.GroupInfo
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

class GroupDetailActivity : ShyBaseActivity<GroupVM, ActivityGroupDetailBinding>() {

    /** Rejects late member-check callbacks once a newer group info emission has started another check. */
    private val memberCheckGeneration = AtomicInteger(0)

    /**
     * Passes the current viewModel.groupId and the given name, which may be null, as extras to a
     * route whose path and keys come from StringLookup. It then finishes this screen, so going
     * back from the chat skips the detail page.
     */
    private fun navigateToChat(groupName: String?) {
        ARouter.getInstance().build(StringLookup._se_v1("").intern())
            .withString(StringLookup._se_v1("").intern(), viewModel.groupId)
            .withString(StringLookup._se_v1("").intern(), groupName)
            .navigation()
        finish()
    }

    /**
     * 确认申请加入群 UI
     */
    private fun setupApplicationUI() {
        // Application mode: the button stays disabled while the message field is empty.
        binding.joinGroup.setText(R.string.apply_join)
        binding.tvTip.visible()
        binding.etContent.visible()
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                binding.joinGroup.isEnabled = !(s.toString().isEmpty())
            }
        })
        // Sets the starting state, because the watcher only reacts to later edits; an empty field
        // gives a disabled button.
        binding.joinGroup.isEnabled = !(binding.etContent.text.toString().isEmpty())
        // Replaces any click listener set by another mode. A successful call only means the
        // application was sent, so the screen closes with an "apply success" toast instead of
        // opening the chat. requireNonNull throws if the field's text is null.
        binding.joinGroup.setOnClickListener {
            OpenIMClient.getInstance().groupManager.joinGroup(
                SafeOnBase.bindLifecycle(this,
                    onSuccess = { owner, _ ->
                        owner.toast(owner.getString(io.openim.android.ouigroup.R.string.group_apply_success))
                        owner.finish()
                    },
                    onError = { owner, code, msg -> ImErrorToast.toast(owner, code, msg) }),
                viewModel.groupId,
                Objects.requireNonNull(binding.etContent.text).toString(),
                4
            )
        }
    }

    /**
     * 直接加入群 UI
     */
    private fun setupDirectJoinUI(groupInfo: GroupInfo) {
        binding.joinGroup.text = getString(io.openim.android.ouigroup.R.string.group_btn_start_chat)
        binding.joinGroup.isEnabled = true
        binding.tvTip.invisible()
        binding.etContent.invisible()
        binding.joinGroup.setOnClickListener {
            // The waiting dialog stays up until a callback path below cancels it, including the
            // delayed membership re-check.
            showWaiting()
            OpenIMClient.getInstance().groupManager.joinGroup(
                SafeOnBase.bindLifecycle(this,
                    onSuccess = { owner, _ ->
                        owner.cancelWaiting()
                        owner.toast(owner.getString(io.openim.android.ouigroup.R.string.group_join_success))
                        Common.UIHandler.postDelayed({
                            // The activity may finish or be destroyed during the 500 ms delay, so
                            // this check stops navigation from a dead screen.
                            if (!owner.isFinishing && !owner.isDestroyed) {
                                owner.navigateToChat(groupInfo.groupName)
                            }
                        }, 500L)
                    },
                    onError = joinError@{ owner, code, msg ->
                        // For these errors, re-check membership before reporting a failure
                        if (msg != null
                            && (msg.contains(StringLookup._se_v1("").intern())
                                || msg.contains(StringLookup._se_v1("").intern()))
                        ) {
                            // Membership is queried again after 3000 ms, with the dialog still
                            // showing. If isJoined is true, the success toast and chat navigation
                            // follow after another 500 ms. If it is false or null, the "server
                            // busy" toast is shown.
                            Common.UIHandler.postDelayed({
                                OpenIMClient.getInstance().groupManager.isJoinGroup(
                                    owner.viewModel.groupId,
                                    SafeOnBase.bindLifecycle(owner,
                                        onSuccess = { checkOwner, isJoined ->
                                            checkOwner.cancelWaiting()
                                            if (isJoined == true) {
                                                checkOwner.toast(checkOwner.getString(io.openim.android.ouigroup.R.string.group_join_success))
                                                Common.UIHandler.postDelayed({
                                                    if (!checkOwner.isFinishing && !checkOwner.isDestroyed) {
                                                        checkOwner.navigateToChat(groupInfo.groupName)
                                                    }
                                                }, 500L)
                                            } else {
                                                checkOwner.toast(checkOwner.getString(io.openim.android.ouigroup.R.string.group_join_server_busy))
                                            }
                                        },
                                        onError = { checkOwner, checkCode, err ->
                                            checkOwner.cancelWaiting()
                                            checkOwner.toast(
                                                checkOwner.getString(
                                                    io.openim.android.ouigroup.R.string.group_join_check_fail_fmt,
                                                    ImErrorToast.formatMessage(checkCode, err)
                                                )
                                            )
                                        }
                                    )
                                )
                            }, 3000L)
                            // Returning here skips the cancelWaiting call below, so the dialog
                            // stays up until the delayed check answers.
                            return@joinError
                        }
                        owner.cancelWaiting()
                        // 1001 → proceed to chat
                        if (code == 1001) {
                            // Code 1001 leads to the chat like a success, but without the success
                            // toast.
                            Common.UIHandler.postDelayed({
                                if (!owner.isFinishing && !owner.isDestroyed) {
                                    owner.navigateToChat(groupInfo.groupName)
                                }
                            }, 500L)
                        } else {
                            // Any other error is shown with its code and message formatted by
                            // ImErrorToast.
                            owner.toast(
                                owner.getString(
                                    io.openim.android.ouigroup.R.string.group_join_fail_fmt,
                                    ImErrorToast.formatMessage(code, msg)
                                )
                            )
                        }
                    }),
                viewModel.groupId,
                "",
                JoinSource.Invitation.value
            )
        }
    }

    /**
     * 开始聊天 UI
     */
    private fun setupStartChatUI() {
        // Member mode: no input is needed. The chat name is read from the latest groupsInfo value
        // at click time and may be null.
        binding.joinGroup.setText(R.string.start_chat)
        binding.joinGroup.isEnabled = true
        binding.tvTip.invisible()
        binding.etContent.invisible()
        binding.joinGroup.setOnClickListener {
            navigateToChat(viewModel.groupsInfo.value?.groupName)
        }
    }

    override fun initObserve() {
        // Runs on every emission, so the button mode is decided again each time group info
        // reloads.
        viewModel.groupsInfo.observe(this) { info ->
            if (info == null) {
                toast(getString(io.openim.android.ouigroup.R.string.group_detail_not_found))
                finish()
                return@observe
            }
            // Emissions for a different group id are ignored and leave the current UI unchanged.
            if (info.groupID != viewModel.groupId) return@observe
            binding.tvName.text = info.groupName
            val placeholder = if (Constants.isGfGroup(info.groupID)) R.drawable.ic_avatar_official
            else R.drawable.icon_group_default
            GlideAvatarUtils.loadImg(binding.avatarView, info.faceURL, placeholder)
            val loginUserId = BaseApp.inst().loginUserId()
            // Only the logged-in user's id is queried, so a non-empty result means that user is a
            // member.
            val memberUids = java.util.ArrayList<String?>().apply { add(loginUserId) }
            // Example: emission A takes generation 1 and emission B then takes 2. When A's
            // callback arrives later, 1 != 2, so it is dropped and only B can set the button mode.
            val reqGeneration = memberCheckGeneration.incrementAndGet()
            viewModel.getGroupMembersInfo(
                SafeOnBase.bindLifecycle(this,
                    onSuccess = membersSuccess@{ owner, groupMemberList ->
                        if (reqGeneration != owner.memberCheckGeneration.get()) {
                            return@membersSuccess
                        }
                        // Re-reads the latest value instead of the captured info, which may have
                        // been replaced while the lookup ran.
                        val groupInfo = owner.viewModel.groupsInfo.value ?: return@membersSuccess
                        if (groupInfo.groupID != owner.viewModel.groupId) {
                            return@membersSuccess
                        }
                        if (!groupMemberList.isNullOrEmpty()) {
                            // 已经是群成员 → 直接开始聊天
                            owner.setupStartChatUI()
                        } else {
                            // 不是群成员 → 根据验证策略进入
                            when (groupInfo.needVerification) {
                                // needVerification 2 selects direct join. Every other value
                                // selects the application form.
                                2 -> owner.setupDirectJoinUI(groupInfo) // 跳过输入框
                                else -> owner.setupApplicationUI()     // 显示输入框
                            }
                        }
                    },
                    onError = membersError@{ owner, code, msg ->
                        if (reqGeneration != owner.memberCheckGeneration.get()) {
                            return@membersError
                        }
                        ImErrorToast.toast(owner, code, msg)
                    }),
                memberUids
            )
        }
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The observer compares each emission's groupID with this value. If the intent extra is
        // missing, it is null.
        viewModel.groupId = intent.getStringExtra(StringLookup._se_v1("").intern())
        viewModel.loadGroupsInfo()
    }

    override fun onInitView(binding: ActivityGroupDetailBinding) {
        // Sets the title bar background to a height of 50 and applies immersive styling to the
        // activity using that bar.
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text =
            getString(io.openim.android.ouigroup.R.string.group_join_request_title)
        // The back arrow closes the screen without any result.
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
    }

    companion object {
        const val RESULT_CODE = 20000
    }
}
