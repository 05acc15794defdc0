/*
 * Screen that creates a group from members chosen earlier, reusing the GroupVM handed off by the
 * previous screen when there is one. The user types a name and taps create, and the view model
 * reports the result as a GroupUiEvent. On Created, the screen shows a toast, navigates to a route
 * with the new group's id and name, and finishes.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.vm.GroupUiEvent
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityCreateGroupBinding

/** 给选好的成员建群：填群名，建好后进群聊。 */
class CreateGroupActivity : ShyBaseActivity<GroupVM, ActivityCreateGroupBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; when nothing was handed off, consume gives null and nothing
        // is cached.
        VmHandoff.consume(GroupVM::class.java)?.let { putCachedViewModel(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(binding: ActivityCreateGroupBinding) {
        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.create_group)
        // The name is trimmed first, so one made only of spaces reaches createGroup as an empty
        // string.
        binding.create.setOnClickListener { viewModel.createGroup(binding.groupName.text.toString().trim()) }
    }

    override fun initObserve() {
        viewModel.selectedFriendInfo.observe(this) {
            // The count follows the size of the member list picked on the previous screen.
            binding.selectNum.text = getString(io.openim.android.ouicore.R.string.selected_tips, it.size)
        }
        viewModel.groupUiEvent.observe(this) { event ->
            if (event !is GroupUiEvent.Created) return@observe
            toast(getString(R.string.create_group_success))
            ARouter.getInstance().build(StringLookup._se_v1("").intern())
                .withString(StringLookup._se_v1("").intern(), event.info.groupID)
                .withString(StringLookup._se_v1("").intern(), event.info.groupName)
                .navigation()
            finish()
        }
    }
}
