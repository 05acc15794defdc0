/*
 * Shows a group's notice and lets the user edit it in place and save it with setGroupInfo. Group
 * info is reused from the GroupSessionRegistry view model when that holds the same group, and
 * loaded otherwise. The observer then fills the text field. The title button switches between edit
 * and finish. Finishing with changed text sends the notice, and on success publishNotification
 * updates both view models, reloads, posts an app event and closes the screen.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupSessionRegistry
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupNoticeBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo
import java.util.Objects

class GroupNoticeActivity : ShyBaseActivity<GroupVM, ActivityGroupNoticeBinding>() {
    /**
     * May return a view model for a different group, so callers compare group ids before using it.
     */
    private fun cachedGroupVm(): GroupVM? = GroupSessionRegistry.groupVm

    override fun onCreateAfterSuper(bundle: Bundle?) {
        // The id is always taken from the intent, replacing any value already set.
        viewModel.groupId = intent.getStringExtra(StringLookup._se_v1("").intern())
        val cached = cachedGroupVm()?.groupsInfo?.value
            ?.takeIf { it.groupID == viewModel.groupId }
        if (cached == null) {
            viewModel.loadGroupsInfo()
        } else {
            // LiveData passes this current value to the observer registered in initObserve.
            viewModel.groupsInfo.value = cached
        }
    }

    override fun initObserve() {
        viewModel.groupsInfo.observe(this) { groupInfo ->
            val info = groupInfo ?: return@observe
            if (info.groupID != viewModel.groupId) return@observe
            // Replaces the field's text on every matching update, including text the user has not
            // saved.
            binding.etContent.setText(info.notification)
        }
    }

    override fun onInitView(viewBinding: ActivityGroupNoticeBinding) {
        viewBinding.groupVM = viewModel
        viewBinding.observeGroupVm(viewModel, this)
        val root = viewBinding.immersiveTitle.root
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, viewBinding.immersiveTitle.root)
        viewBinding.immersiveTitle.ivTitleBarLeft.visible()
        viewBinding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.group_notice)
        viewBinding.immersiveTitle.submit2.visible()
        viewBinding.immersiveTitle.submit2.setText(io.openim.android.ouigroup.R.string.notice_edit)
        viewBinding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(this, R.drawable.ic_im_edit), null,
            null, null
        )

        viewBinding.immersiveTitle.ivTitleBarLeft.setOnClickListener {
            finish()
        }

        viewBinding.immersiveTitle.submit2.setOnClickListener {
            // Whether the field is enabled serves as the edit-mode flag: enabled means this tap
            // finishes editing.
            if (viewBinding.etContent.isEnabled) {
                // The view returns to read-only before the request; the error callback switches it
                // back to edit mode.
                viewBinding.etContent.isEnabled = false
                viewBinding.etContent.clearFocus()
                viewBinding.immersiveTitle.submit2.setText(io.openim.android.ouigroup.R.string.notice_edit)
                viewBinding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(this, R.drawable.ic_im_edit), null, null, null
                )
                val newTxt = viewBinding.etContent.text.toString()
                // An unchanged notice sends nothing. A null notice and an empty field differ, so
                // that case still sends a request.
                if (newTxt == viewModel.groupsInfo.value?.notification) {
                    return@setOnClickListener
                }
                val info = GroupInfo()
                // The group id comes from the loaded info, not from viewModel.groupId.
                info.groupID = viewModel.groupsInfo.value?.groupID

                info.notification = newTxt
                // On error the typed text stays and edit mode is restored so the user can retry;
                // on success the screen publishes and closes.
                OpenIMClient.getInstance().groupManager.setGroupInfo(
                    info,
                    SafeOnBase.bindLifecycle<GroupNoticeActivity, String>(
                        this,
                        onError = { owner: GroupNoticeActivity, code, msg ->
                            ImErrorToast.toast(owner, code, msg)
                            owner.binding.etContent.isEnabled = true
                            owner.binding.etContent.requestFocus()
                            owner.binding.immersiveTitle.submit2.setText(R.string.finish)
                            owner.binding.immersiveTitle.submit2
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    AppCompatResources.getDrawable(owner, R.drawable.ic_im_confirm),
                                    null,
                                    null,
                                    null,
                                )
                        },
                        onSuccess = { owner: GroupNoticeActivity, _ ->
                            owner.publishNotification(newTxt)
                        },
                    ),
                )
            } else {
                // Entering edit mode places the cursor at the end of the existing text.
                viewBinding.etContent.isEnabled = true
                viewBinding.etContent.requestFocus()
                viewBinding.etContent.setSelection(Objects.requireNonNull(viewBinding.etContent.text).length)
                viewBinding.immersiveTitle.submit2.setText(R.string.finish)
                viewBinding.immersiveTitle.submit2.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(this, R.drawable.ic_im_confirm), null,
                    null, null
                )
            }
        }
    }

    /**
     * Each GroupInfo is changed in place and then assigned back, so observers of that LiveData are
     * notified.
     */
    private fun publishNotification(notification: String) {
        fun applyLocalNotice(vm: GroupVM, text: String) {
            val info = vm.groupsInfo.value ?: return
            info.notification = text
            vm.groupsInfo.value = info
        }

        // The shared view model is changed only when it holds this same group.
        cachedGroupVm()?.takeIf { it.groupId == viewModel.groupId }?.let { vm ->
            applyLocalNotice(vm, notification)
        }
        viewModel.groupsInfo.value?.let {
            it.notification = notification
            viewModel.groupsInfo.value = it
        }
        val stillOpen = cachedGroupVm()?.takeIf { it.groupId == viewModel.groupId }
        // The reload goes through the shared view model when it holds this group, otherwise
        // through this screen's view model.
        stillOpen?.loadGroupsInfo() ?: viewModel.loadGroupsInfo()
        // The event is posted before finish.
        FlowEvent.postImApp(ImAppEvent.SetGroupNotification)
        finish()
    }

}
