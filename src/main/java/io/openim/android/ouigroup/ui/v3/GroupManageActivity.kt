/*
 * Runs the group management screen for the GroupVM handed over through VmHandoff, bound into the
 * layout before the base activity creates its view model. The manager and ownership-transfer
 * buttons both build a GroupMemberVM for single selection and attach a finish callback. They park
 * it in VmHandoff under its class name, then start a picker activity that receives that name as an
 * extra. When the picker finishes, a dialog asks for confirmation. Confirming calls
 * transferGroupOwner on this screen's GroupVM and, on success, closes the picker and then this
 * screen.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.os.Bundle

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupManageBinding
import io.openim.android.ouigroup.ui.observeGroupConfirmEvents
import io.openim.android.ouigroup.ui.SuperGroupMemberActivity

class GroupManageActivity : ShyBaseActivity<GroupVM, ActivityGroupManageBinding>() {

    /**
     * Opens SuperGroupMemberActivity to pick the new owner; the member VM must be fully set up and
     * stored in VmHandoff before startActivity, because the picker looks it up by the class name
     * passed as extra.
     */
    private fun gotoMemberList() {
        val vm = obtainGroupMemberVm(this, GroupMemberVM::class.java.name)
        vm.groupId = viewModel.groupId
        vm.intention = GroupMemberVM.Intention.SELECT_SINGLE2
        // Called with the picker activity, which is asserted non-null. Only the first entry of
        // choiceList is used; if that list is null, item is null and a null name and key flow into
        // the dialog text and the transfer call.
        vm.onFinishListener = { activity ->
            //弹框确认转让群主权限
            val item = vm.choiceList.value?.get(0)
            CommonDialog(activity!!).apply {
                mainView.tips.text =
                    BaseApp.inst().getString(R.string.transfer_permission).format(item?.name)
                mainView.cancel.setOnClickListener { dismiss() }
                // The dialog is dismissed first; on success the toast is shown, then the picker
                // finishes before this screen does.
                mainView.confirm.setOnClickListener {
                    dismiss()
                    (this@GroupManageActivity.viewModel).transferGroupOwner(item?.key) {
                        this@GroupManageActivity.toast(getString(R.string.transfer_succ))
                        activity.finish()
                        finish()
                    }
                }
            }.show()
        }
        VmHandoff.put(vm, GroupMemberVM::class.java.name)
        startActivity(
            Intent(this, SuperGroupMemberActivity::class.java)
                .putExtra(StringLookup._se_v1("").intern(), GroupMemberVM::class.java.name)
        )
    }


    /**
     * Forwards this activity twice to the shared group confirm-event observers on the view model.
     */
    override fun initObserve() {
        viewModel.observeGroupConfirmEvents(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Consuming must happen before super.onCreate so the cached GroupVM is already registered
        // when the base class sets up viewModel; with nothing handed off, the base class's own
        // lookup applies.
        VmHandoff.consume(GroupVM::class.java)?.let { putCachedViewModel(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(binding: ActivityGroupManageBinding) {
        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manage)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        // Same setup as gotoMemberList but opens GroupManagerListActivity; its finish callback
        // still asks to confirm an ownership transfer.
        binding.groupManager.setOnClickListener {
            val vm = obtainGroupMemberVm(this, GroupMemberVM::class.java.name)
            vm.groupId = viewModel.groupId
            vm.intention = GroupMemberVM.Intention.SELECT_SINGLE2
            vm.onFinishListener = { activity ->
                //弹框确认转让群主权限
                val item = vm.choiceList.value?.get(0)
                CommonDialog(activity!!).apply {
                    mainView.tips.text =
                        BaseApp.inst().getString(R.string.transfer_permission).format(item?.name)
                    mainView.cancel.setOnClickListener { dismiss() }
                    mainView.confirm.setOnClickListener {
                        dismiss()
                        (this@GroupManageActivity.viewModel).transferGroupOwner(item?.key) {
                            this@GroupManageActivity.toast(getString(R.string.transfer_succ))
                            activity.finish()
                            finish()
                        }
                    }
                }.show()
            }
            VmHandoff.put(vm, GroupMemberVM::class.java.name)
            startActivity(Intent(this, GroupManagerListActivity::class.java).putExtra(StringLookup._se_v1("").intern(), GroupMemberVM::class.java.name))
        }

        binding.transferPermissions.setOnClickListener {
            gotoMemberList()
        }
        // Dissolving is requested directly here, with no confirmation dialog on this screen.
        binding.dissolveGroup.setOnClickListener {
            viewModel.dissolveGroup()
        }
    }


}
