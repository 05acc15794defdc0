/*
 * Sets up the add screen: it styles the immersive title bar, hides the add-friend row when
 * shouldHideOrdinaryUserAddFriendPhoneQr returns true, and wires three rows to ARouter navigation
 * to routes built from StringLookup._se_v1. The add-friend and add-group rows only navigate. The
 * create-group row configures a SelectTargetVM for group creation, registers a finish callback,
 * hands the VM off with handoffSelectTarget and then opens the selection screen. When selection
 * finishes, the callback rebuilds the group VM's selected friends from the SelectTargetVM's
 * metaData, hands that VM off with handoffGroupVm and opens the next screen.
 */
package io.openim.android.ouicontact.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityAddRelationBinding
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.obtainGroupVm
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.FriendInfo

/**
 * 新增朋友
 */
class AddRelationActivity: ShyBaseBindingActivity<ActivityAddRelationBinding>() {


    override fun onInitView(binding: ActivityAddRelationBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.add)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        // When this returns true the row is gone, so the click listener attached below cannot be
        // reached.
        if (shouldHideOrdinaryUserAddFriendPhoneQr()) {
            binding.addFriend.gone()
        }

        binding.addFriend.setOnClickListener(object :OnDedrepClickListener(){
            override fun click(v: View) {
                ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
            }
        })
        binding.createGroup.setOnClickListener(object :OnDedrepClickListener(){
            override fun click(v: View) {
                // ViewModelProvider scoped to this activity returns the same SelectTargetVM
                // instance on repeated clicks, so each click reconfigures that one instance rather
                // than creating a new one.
                val vm = ViewModelProvider(this@AddRelationActivity)
                    .get(SelectTargetVM::class.java).setIntention(SelectTargetVM.Intention.isCreateGroup)
                vm.setOnFinishListener(object : SelectTargetVM.OnFinishListener {
                    override fun onFinish() {
                        val groupvm = this@AddRelationActivity.obtainGroupVm()
                        // Clearing first leaves only the current selection; if selectedFriendInfo
                        // has no value, this clear and every add below are skipped.
                        groupvm.selectedFriendInfo.value ?.clear()
                        // With no metaData the callback returns before handoffGroupVm and
                        // navigation, so no further screen opens.
                        val metaData = vm.metaData.value ?: return
                        // Each non-null entry maps key to user ID, name to nickname and icon to
                        // face URL; for example, two entries plus one null yield two FriendInfo
                        // items.
                        metaData.forEach {
                            if (it != null) {
                                val friendInfo = FriendInfo()
                                friendInfo.setUserID(it.key)
                                friendInfo.setNickname(it.name)
                                friendInfo.setFaceURL(it.icon)
                                groupvm.selectedFriendInfo.value ?.add(friendInfo)
                            }
                        }
                        // The group VM is handed off before the navigation below starts.
                        groupvm.handoffGroupVm()

                        ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
                    }
                })
                // The listener is set and the VM handed off before navigation, so both are in
                // place when the selection screen opens.
                vm.handoffSelectTarget()
                ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
            }
        })
        binding.addGroup.setOnClickListener(object :OnDedrepClickListener(){
            override fun click(v: View) {
                // Navigation passes one boolean extra set to false.
                ARouter.getInstance().build(StringLookup._se_v1("").intern())
                    .withBoolean(StringLookup._se_v1("").intern(),false).navigation()
            }
        })
    }

}
