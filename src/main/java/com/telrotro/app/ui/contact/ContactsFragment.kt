/*
 * Sets up the contacts tab: a title bar with a conditional scan entry on the left and a
 * friend-broadcast entry on the right, above an embedded ContactFragment. Both entries are applied
 * once from current state and then re-applied on every UserCache.userFlow emission. Those
 * collectors run in viewLifecycleOwner.lifecycleScope, so they stop when the view is destroyed.
 */
package com.telrotro.app.ui.contact

import androidx.core.view.isVisible
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.databinding.FragmentChatBinding
import com.telrotro.app.databinding.ViewMainTabTitleBarBinding
import com.telrotro.app.ui.applyImTabPageBackgroundIfEnabled
import com.telrotro.app.ui.applyTitleBarBgHeightStatusBarPlusDp
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.isSystemUser
import com.telrotro.shybase.utils.dp
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicontact.ui.fragment.ContactFragment
import io.openim.android.ouicore.utils.shouldHideOrdinaryUserAddFriendPhoneQr
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/** 通讯录 */
class ContactsFragment : ShyBaseFragment<BaseViewModel, FragmentChatBinding>() {
    companion object {
        fun newInstance(): ContactsFragment = ContactsFragment()
    }

    /** 普通会员按需隐藏左侧扫一扫入口 */
    private fun ViewMainTabTitleBarBinding.applyContactsScanEntryVisibility() {
        // The scan entry is shown exactly when the helper says not to hide it, and this is
        // re-evaluated on each user emission rather than only at startup.
        ivTitleBarLeft.isVisible = !requireContext().shouldHideOrdinaryUserAddFriendPhoneQr()
    }

    /** 功能开启时仅系统账号显示好友广播入口；功能关闭时始终隐藏 */
    private fun ViewMainTabTitleBarBinding.bindFriendBroadcastEntry() {
        // The feature flag is read once; when it is off, the entry is hidden and no userFlow
        // collector is started, so later user changes cannot reveal it.
        if (!resources.getBoolean(com.telrotro.app.R.bool.feature_contacts_friend_broadcast)) {
            ivTitleBarRight.isVisible = false
            return
        }
        // The cached user is applied immediately so the entry is correct before the flow first
        // emits; the collector then re-applies it on each update.
        applyFriendBroadcastEntry(UserCache.instance.user)
        viewLifecycleOwner.lifecycleScope.launch {
            UserCache.instance.userFlow.collect { info ->
                applyFriendBroadcastEntry(info)
            }
        }
    }

    /**
     * Visibility follows isSystemUser on the possibly-null info; the icon, padding and click
     * listener are set only when the entry is shown.
     */
    private fun ViewMainTabTitleBarBinding.applyFriendBroadcastEntry(info: MineUseInfo?) {
        val showEntry = info.isSystemUser()
        ivTitleBarRight.isVisible = showEntry
        if (!showEntry) return
        ivTitleBarRight.setImageResource(com.telrotro.app.R.drawable.ic_friend_broadcast)
        // The same converted dp value is used on all four sides, so the icon is inset evenly.
        val pad = 6.dp
        ivTitleBarRight.setPadding(pad, pad, pad, pad)
        ivTitleBarRight.setOnClickListener {
            openFriendBroadcastAssistant()
        }
    }

    private fun openFriendBroadcastAssistant() {
        // Navigates through ARouter to a route from the lookup, with no extras.
        ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
    }

    /**
     * The bar is sized and its background applied before content is bound; the list is placed in
     * llContent by replacing whatever is already there.
     */
    override fun onInitView(binding: FragmentChatBinding) {
        val tb = binding.mainTabTitleBar
        tb.applyTitleBarBgHeightStatusBarPlusDp()
        tb.applyImTabPageBackgroundIfEnabled()
        tb.tvTitleBarTitle.setText(getString(com.telrotro.app.R.string.nav_tab_contacts))
        tb.applyContactsScanEntryVisibility()
        viewLifecycleOwner.lifecycleScope.launch {
            UserCache.instance.userFlow.collect {
                tb.applyContactsScanEntryVisibility()
            }
        }
        tb.bindFriendBroadcastEntry()
        tb.ivTitleBarLeft.setOnClickListener {
            // The left entry routes through ARouter with no extras, independent of the user-driven
            // visibility updates.
            ARouter.getInstance().build(StringLookup._se_v1("").intern()).navigation()
        }
        // 通讯录列表
        childFragmentManager.beginTransaction()
            .replace(binding.llContent.id, ContactFragment())
            .commit()
    }
}
