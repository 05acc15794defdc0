/*
 * Group profile screen for the group id taken from the launching intent. While the screen lives,
 * its GroupVM is registered in GroupSessionRegistry and loads the group info. Changes to that info
 * fill in the name and member count, a null value closes the screen, and member refresh events
 * reload it. Row taps open the member, notice, QR code, join-review and management screens, either
 * passing only the group id as an extra or handing a view model over through VmHandoff first. The
 * companion starts friend selection for an invite into a given group.
 */
package io.openim.android.ouigroup.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupSessionRegistry
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityGroupMaterialBinding
import io.openim.android.ouigroup.ui.v3.GroupManageActivity
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3

/** 群资料：群名与人数，进入成员、公告、二维码、管理、进群验证，退群或解散。 */
class GroupMaterialActivity : ShyBaseActivity<GroupVM, ActivityGroupMaterialBinding>() {

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // A missing extra leaves groupId null.
        viewModel.groupId = intent.getStringExtra(StringLookup._se_v1("").intern())
        GroupSessionRegistry.groupVm = viewModel
        viewModel.loadGroupsInfo()
    }

    override fun initObserve() {
        viewModel.observeGroupConfirmEvents(this, this)
        // Any member refresh reloads the whole group info, which in turn updates the name and the
        // count.
        viewModel.observeGroupMemberRefresh(this) { viewModel.loadGroupsInfo() }
        viewModel.groupsInfo.observe(this) { info ->
            if (info == null) {
                finish()
                return@observe
            }
            binding.groupName.text = info.groupName
            binding.memberCount.text = getString(R.string.group_member_count_fmt, info.memberCount)
        }
    }

    override fun onInitView(binding: ActivityGroupMaterialBinding) {
        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.group_material)
        binding.members.setOnClickListener {
            // The class name serves both as the handoff key and as the extra's value, so the
            // member screen is told the key the view model was put under.
            val tag = GroupMemberVM::class.java.name
            val vm = obtainGroupMemberVm(this, tag)
            vm.groupId = viewModel.groupId
            vm.intention = GroupMemberVM.Intention.CHECK
            VmHandoff.put(vm, tag)
            startActivity(Intent(this, SuperGroupMemberActivity::class.java).putExtra(StringLookup._se_v1("").intern(), tag))
        }
        binding.notice.setOnClickListener { startWithGroupId(GroupNoticeActivity::class.java) }
        binding.qrCode.setOnClickListener { startWithGroupId(GroupQrCodeActivity::class.java) }
        binding.joinReview.setOnClickListener { startWithGroupId(GroupJoinReviewActivity::class.java) }
        binding.manage.setOnClickListener {
            // Handed off before the next screen starts, in the same order InitiateGroupActivity
            // uses before CreateGroupActivity consumes its view model.
            viewModel.handoffGroupVm()
            startActivity(Intent(this, GroupManageActivity::class.java))
        }
        binding.quitGroup.setOnClickListener {
            // The owner dissolves the group and anyone else leaves it; while the info is still
            // null the left side is null, so quitGroup runs for any non-null login id.
            if (viewModel.groupsInfo.value?.ownerUserID == BaseApp.inst().loginUserId()) viewModel.dissolveGroup()
            else viewModel.quitGroup()
        }
    }

    private fun startWithGroupId(screen: Class<*>) {
        startActivity(Intent(this, screen).putExtra(StringLookup._se_v1("").intern(), viewModel.groupId))
    }

    override fun recycle() {
        // Hands clearIf the same instance that onCreateAfterSuper registered.
        GroupSessionRegistry.clearIf(viewModel)
    }

    companion object {
        /** 选好友邀请进 [groupVM] 的群，选完由它邀请。 */
        fun inviteIntoGroup(context: Context, groupVM: GroupVM) {
            val vm = SelectTargetVM().setIntention(SelectTargetVM.Intention.invite)
            // The listener is set before the handoff; on finish, the keys of the selected metadata
            // are the invited ids, and a null selection invites an empty list.
            vm.setOnFinishListener { groupVM.inviteUserToGroup(vm.metaData.value.orEmpty().map { it.key }) }
            vm.handoffSelectTarget()
            context.startActivity(Intent(context, SelectTargetActivityV3::class.java))
        }
    }
}
