/*
 * Builds the chat tab, which is a title bar above an embedded ConversationListFragment. The title
 * text follows UserLogic's connection status. The feature_chat_daily_sign_entry boolean resource
 * swaps the roles of the two title-bar icons: when it is true, the left icon opens the add-action
 * popup and the right icon starts DailySignActivity; otherwise the left icon navigates through
 * ARouter and the right icon opens the popup. In the popup, the create-group entry registers a
 * finish listener on the activity-scoped SelectTargetVM before handing it off, so the picked
 * members reach the group view model only after selection ends.
 */
package com.telrotro.app.ui.chat

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentChatBinding
import com.telrotro.app.debug.ImDebugHostUi
import com.telrotro.app.ui.applyImTabPageBackgroundIfEnabled
import com.telrotro.app.ui.applyTitleBarBgHeightStatusBarPlusDp
import com.telrotro.app.ui.sign.DailySignActivity
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.dp
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouiconversation.databinding.LayoutAddActionBinding
import io.openim.android.ouiconversation.ui.fragment.ConversationListFragment
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.vm.obtainGroupVm
import io.openim.android.sdk.models.FriendInfo
import kotlinx.coroutines.launch

class ChatFragment : ShyBaseFragment<BaseViewModel, FragmentChatBinding>() {

    companion object {
        fun newInstance() = ChatFragment()
    }

    /** 依登入用户更新扫一扫图示显隐。 */
    private fun applyChatScanEntryVisibility() {
        // Returns without doing anything when no binding is available, so the userFlow collector
        // below can call this at any time.
        val b = bindingOrNull ?: return
        b.mainTabTitleBar.ivTitleBarLeft.visibility =
            if (requireContext().shouldHideOrdinaryUserAddFriendPhoneQr()) View.GONE else View.VISIBLE
    }

    /**
     * Each call inflates a fresh layout and attaches new listeners, so no popup state carries over
     * between openings.
     */
    private fun showPopupWindow(view: View) {
        val popupWindow = PopupWindow(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val addActionBinding = LayoutAddActionBinding.inflate(layoutInflater)
        val signEntryEnabled = resources.getBoolean(R.bool.feature_chat_daily_sign_entry)
        // The scan entry needs both the sign flag and a false result from the check, so it is
        // always hidden when the flag is false.
        addActionBinding.scanAction.visibility =
            if (signEntryEnabled && !requireContext().shouldHideOrdinaryUserAddFriendPhoneQr()) View.VISIBLE else View.GONE
        addActionBinding.addFriend.visibility =
            if (requireContext().shouldHideOrdinaryUserAddFriendPhoneQr()) View.GONE else View.VISIBLE
        // Every entry dismisses the popup before it navigates, so the popup does not stay on
        // screen over the next page.
        addActionBinding.scanAction.setOnClickListener {
            popupWindow.dismiss()
            ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
        }
        addActionBinding.addFriend.setOnClickListener {
            popupWindow.dismiss()
            ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
        }

        addActionBinding.addGroup.setOnClickListener {
            popupWindow.dismiss()
            // This passes false under its key, while the create-group entry passes true.
            ARouter.getInstance().build(StringLookup._se_v1("").intern())
                .withBoolean(StringLookup._se_v1("").intern(), false).navigation()
        }

        addActionBinding.createGroup.setOnClickListener {
            popupWindow.dismiss()
            // Scoping to the activity means this is the same SelectTargetVM instance that any
            // other user of the activity's ViewModelStore gets.
            val selectTargetVM =
                ViewModelProvider(requireActivity())[SelectTargetVM::class.java].setIntention(SelectTargetVM.Intention.isCreateGroup)
            // The listener is registered before the handoff and the navigation, so it is already
            // in place when selection finishes.
            selectTargetVM.setOnFinishListener {
                // Carry the picked members over to the group view model
                val vm = requireActivity().obtainGroupVm()
                // Clearing first keeps members picked in an earlier run from being mixed in with
                // the new ones.
                vm.selectedFriendInfo.value?.clear()
                (selectTargetVM.metaData.value ?: emptyList()).forEach {
                    val userInfo = FriendInfo()
                    userInfo.userID = it?.key
                    userInfo.nickname = it?.name
                    userInfo.faceURL = it?.icon
                    vm.selectedFriendInfo.value?.add(userInfo)
                }
                vm.handoffGroupVm()
                ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
            }
            selectTargetVM.handoffSelectTarget()
            ARouter.getInstance().build(StringLookup._se_v1("").intern())
                .withBoolean(StringLookup._se_v1("").intern(), true).navigation()
        }

        popupWindow.contentView = addActionBinding.root
        // A background drawable is set so that, together with isOutsideTouchable, a tap outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(view)
    }

    override fun FragmentChatBinding.initView() {
        val c = this
        val signEntryEnabled = resources.getBoolean(R.bool.feature_chat_daily_sign_entry)

        c.mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        c.mainTabTitleBar.applyImTabPageBackgroundIfEnabled()
        c.mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.main_tab_title_chat)
        // This comes from the application-level provider, so the connection state is shared with
        // other screens.
        val userLogic = BaseApp.inst().appViewModelProvider().get(UserLogic::class.java)
        // Because the observer is bound to viewLifecycleOwner, it stops when the view is
        // destroyed, and each status change rebuilds the title from the base chat title.
        userLogic.connectStatus.observe(viewLifecycleOwner) {
            c.mainTabTitleBar.tvTitleBarTitle.text = userLogic.connectStatusHint(
                getString(R.string.main_tab_title_chat)
            )
        }
        ImDebugHostUi.bindSimulateConversationListFetchFailTitleLongPress(c.mainTabTitleBar.tvTitleBarTitle)
        c.mainTabTitleBar.ivTitleBarRight.visibility = View.VISIBLE

        if (signEntryEnabled) {
            c.mainTabTitleBar.ivTitleBarLeft.visibility = View.VISIBLE
            c.mainTabTitleBar.ivTitleBarLeft.setImageResource(R.drawable.ic_open_menu)
            c.mainTabTitleBar.ivTitleBarRight.setImageResource(R.drawable.xgfc_ic_signin)
            // A 4dp inset on every side draws the sign-in icon smaller within its bounds.
            val p = dp(4f)
            c.mainTabTitleBar.ivTitleBarRight.setPadding(p, p, p, p)
            c.mainTabTitleBar.ivTitleBarLeft.click {
                showPopupWindow(this)
            }
            c.mainTabTitleBar.ivTitleBarRight.click {
                startActivity(Intent(requireActivity(), DailySignActivity::class.java))
            }
        } else {
            c.mainTabTitleBar.ivTitleBarLeft.setImageResource(R.drawable.ic_scan)
            c.mainTabTitleBar.ivTitleBarRight.setImageResource(R.drawable.ic_open_menu)
            // Visibility is applied once now and then again on every userFlow emission; the
            // collector is cancelled together with the view's lifecycle scope.
            applyChatScanEntryVisibility()
            viewLifecycleOwner.lifecycleScope.launch {
                UserCache.instance.userFlow.collect {
                    applyChatScanEntryVisibility()
                }
            }
            c.mainTabTitleBar.ivTitleBarLeft.click {
                ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
            }
            c.mainTabTitleBar.ivTitleBarRight.click {
                showPopupWindow(this)
            }
        }

        // replace removes any fragment already in llContent, so rebuilding the view does not stack
        // conversation lists, and commit applies the change asynchronously.
        childFragmentManager.beginTransaction().replace(c.llContent.id, ConversationListFragment())
            .commit()
    }
}
