/*
 * Lists the groups the user has joined and shows how many there are. initData asks SocialityVM for
 * all groups, and each groups emission goes both into the adapter and into the count text. When an
 * ImAppEvent.DissolveGroup arrives, the list is emptied and fetched again. Each row shows an
 * avatar, the name, an official tag and, when the owner's visibility rule allows it, a member
 * count that may be redrawn after an asynchronous prefetch. Tapping a row navigates through
 * ARouter with the group's ID and name.
 */
package io.openim.android.ouicontact.ui

import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.ActivityMyGroupBinding
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.GroupMemberCountVisibility
import io.openim.android.ouicore.im.GroupVirtualMemberCount
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.GroupInfo

class MyGroupActivity : ShyBaseActivity<SocialityVM, ActivityMyGroupBinding>() {

    /**
     * Created in onInitView; the groups observer reaches it only through a safe call.
     */
    private var joinedAdapter: RecyclerViewAdapter<GroupInfo, ViewHol.GroupViewHo>? = null

    override fun initData() {
        viewModel.getAllGroup()
    }

    override fun initObserve() {
        FlowEvent.observeImApp(this) {
            if (it is ImAppEvent.DissolveGroup) {
                // Setting an empty list first makes the observer clear the rows and show a count
                // of 0 at once, so the dissolved group disappears before the new fetch returns.
                viewModel.groups.value = ArrayList()
                viewModel.getAllGroup()
            }
        }

        viewModel.groups.observe(this) { groups ->
            joinedAdapter?.setItems(groups)
            // A null list is shown as a count of 0.
            binding.tvSize.text = getString(R.string.contact_my_groups_count_fmt, groups?.size ?: 0)
        }
    }

    override fun onInitView(binding: ActivityMyGroupBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root, 50f, null
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(
            this,
            binding.immersiveTitle.root
        )
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text=getString(io.openim.android.ouicore.R.string.my_group)

        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }  // 返回

        binding.joined.layoutManager = LinearLayoutManager(this)
        joinedAdapter = ContentAdapter(ViewHol.GroupViewHo::class.java)
        binding.joined.adapter = joinedAdapter
    }


    /**
     * Declared as a nested, not inner, class, so it holds no reference to the activity and reads
     * strings from BaseApp.inst() instead.
     */
    class ContentAdapter(viewHolder: Class<ViewHol.GroupViewHo>) :
        RecyclerViewAdapter<GroupInfo, ViewHol.GroupViewHo>(viewHolder) {


        override fun onBindView(holder: ViewHol.GroupViewHo, data: GroupInfo?, position: Int) {
            // A null item returns early, leaving the holder's views as they were.
            if (data == null) return
            // This flag drives both the avatar's last load argument and whether the official tag
            // is shown at the end of the method.
            val isOfficialGroup = Constants.isGfGroup(data.groupID)
            holder.view.avatar.load(data.faceURL, true, null, isOfficialGroup)
            holder.view.title.text = data.groupName
            // Whether the count is shown depends only on the owner's ID. When hidden, the text is
            // also cleared so a recycled row keeps no old count.
            if (!GroupMemberCountVisibility.canShowOnGroupList(data.ownerUserID)) {
                holder.view.description.text = ""
                holder.view.description.gone()
            } else {
                holder.view.description.visible()
                // The number shown comes from GroupVirtualMemberCount.display, which is given the
                // group ID and the server's memberCount. For example, memberCount 12 is passed as
                // the Int 12.
                holder.view.description.text = BaseApp.inst().getString(
                    R.string.contact_group_member_count_fmt,
                    GroupVirtualMemberCount.display(data.groupID, data.memberCount.toInt())
                )
                // Once the prefetch calls back, the visibility check runs again and the text is
                // rebuilt, so a value that became available later replaces the one just shown.
                GroupVirtualMemberCount.prefetch(data.groupID) {
                    if (!GroupMemberCountVisibility.canShowOnGroupList(data.ownerUserID)) {
                        holder.view.description.gone()
                    } else {
                        holder.view.description.text = BaseApp.inst().getString(
                            R.string.contact_group_member_count_fmt,
                            GroupVirtualMemberCount.display(data.groupID, data.memberCount.toInt())
                        )
                    }
                }
            }
            // Builds the route and its two string extras, the group ID and the group name, from
            // keys read through StringLookup, then starts navigation.
            holder.view.root.setOnClickListener {
                ARouter.getInstance()
                    .build(StringLookup._se_v1("").intern()).withString(StringLookup._se_v1("").intern(), data.groupID)
                    .withString(StringLookup._se_v1("").intern(), data.groupName)
                    .navigation()
            }
            // Official groups show the localized tag text; all others hide the tag so recycled
            // rows do not keep it.
            if (isOfficialGroup) {
                holder.view.tvTag.text = BaseApp.inst().getString(io.openim.android.ouicore.R.string.tag_official)
                holder.view.tvTag.visible()
            } else {
                holder.view.tvTag.gone()
            }
        }
    }
}
