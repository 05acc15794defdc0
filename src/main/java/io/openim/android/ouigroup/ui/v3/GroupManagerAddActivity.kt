/*
 * Lets the user pick group members, for adding managers, choosing a new admin, @-mentions or plain
 * viewing, all from one list screen driven by a shared GroupMemberVM. The VM is found in
 * onCreateAfterSuper, and its mode flags (isAt, isMultiple, isMultiple2, isSingle2, isCheck,
 * isSingle) decide which title, buttons and checkboxes initViewContent shows and how a row tap
 * behaves. Member data flows from vm.superGroupMembers into the adapter, and the selection lives
 * in vm.choiceList, whose observer redraws the selected count and every row. Confirming hands
 * control back through vm.onFinish. The overflow menu can launch a second member screen for
 * removing people, passing its own VM through VmHandoff.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.base.ShyBaseBindingActivity
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.databinding.LayoutMemberActionBinding
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.OfficialIdentity
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.resolveGroupVm
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivitySuperGroupMemberBinding
import io.openim.android.ouigroup.ui.GroupMaterialActivity
import io.openim.android.ouigroup.ui.SuperGroupMemberActivity
import io.openim.android.ouigroup.ui.observeGroupMemberRefresh
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.GroupRole

open class GroupManagerAddActivity : ShyBaseBindingActivity<ActivitySuperGroupMemberBinding>() {
    private val TAG = H7f96fc5e._se_v1("")
    private var vm: GroupMemberVM? = null
    private var groupVM: GroupVM? = null

    private var vmTag: String? = null
    private var adapter: RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>? = null
    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The VM key comes from the launching intent and defaults to GroupMemberVM's class name,
        // so callers that pass no key share the default VM.
        vmTag = intent.getStringExtra(H7f96fc5e._se_v1("")) ?: GroupMemberVM::class.java.name
        // A VM handed over by the caller is used when consume returns one; otherwise the VM is
        // obtained under vmTag, which is non-null by this point.
        vm = VmHandoff.consume(GroupMemberVM::class.java, vmTag) ?: obtainGroupMemberVm(this, vmTag!!)
        groupVM = resolveGroupVm(this)
    }

    override fun onInitView(binding: ActivitySuperGroupMemberBinding) {
        // Both title-bar extras start hidden; initViewContent re-shows them only for the modes
        // that use them, so this must run before it.
        binding.immersiveTitle.ivTitleBarRight.visibility = View.GONE
        binding.immersiveTitle.ivTitleBarRight.setImageResource(io.openim.android.ouicore.R.drawable.ic_more)
        binding.immersiveTitle.submit2.visibility = View.GONE

        binding.immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouicore.R.string.member)
        initViewContent(binding)
        listener(binding)
    }

    override fun recycle() {
    }

    private fun initViewContent(binding: ActivitySuperGroupMemberBinding) {
        // The "@all" entry needs both @-mention mode and an owner or admin caller.
        binding.atAll.visibility = if (vm?.isAt() == true && vm!!.isOwnerOrAdmin()) View.VISIBLE else View.GONE

        binding.immersiveTitle.ivTitleBarRight.visibility =
            if (vm?.isCheck() == true) View.VISIBLE else View.GONE

        // Add-manager mode shows the extra submit button, which does nothing until at least one
        // member is chosen.
        if (vm?.isMultiple2() == true) {
            binding.immersiveTitle.submit2.visibility = View.VISIBLE
            binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.add_manager)
            binding.immersiveTitle.submit2.setOnClickListener {
                if (vm?.choiceList?.value?.isNotEmpty() == true) {
                    val choice = vm?.choiceList?.value?.get(0)
                    vm?.addChoice(choice)
                    vm?.onFinish(this)
                }
            }
        }

        // New-admin mode uses the same submit button with another title; if both modes were set,
        // this title would win because it is applied second.
        if (vm?.isSingle2() == true) {
            binding.immersiveTitle.submit2.visibility = View.VISIBLE
            binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.sel_new_admin)
            binding.immersiveTitle.submit2.setOnClickListener {
                if (vm?.choiceList?.value?.isNotEmpty() == true) {
                    val choice = vm?.choiceList?.value?.get(0)
                    vm?.addChoice(choice)
                    vm?.onFinish(this)
                }
            }
        }
        // The bottom selection bar appears in multiple-choice and @-mention modes; every other
        // mode hides it.
        if (vm?.isMultiple() == true) {
            binding.bottomLayout.root.visibility = View.VISIBLE
            binding.bottomLayout.more2.visibility = View.VISIBLE
        } else if (vm?.isAt() == true) {
            binding.bottomLayout.root.visibility = View.VISIBLE
            binding.bottomLayout.more2.visibility = View.VISIBLE
        } else binding.bottomLayout.root.visibility = View.GONE


        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>() {
            override fun onBindView(
                holder: RecyclerView.ViewHolder,
                data: ExGroupMemberInfo?,
                position: Int,
            ) {
                val itemViewHo = holder as ViewHol.ItemViewHo
                data?.let {
                    // Checkboxes show only in @-mention, multiple-choice and new-admin modes;
                    // other modes select by tapping the row.
                    itemViewHo.view.select.visibility =
                        if (vm?.isAt() == true || vm?.isMultiple() == true || vm?.isSingle2() == true) View.VISIBLE else View.GONE
                    val checkResult: Boolean
                    val selectedList = vm?.choiceList?.value ?: listOf()
                    // The lookup builds a fresh MultipleChoice from the userID, so finding a match
                    // depends on how MultipleChoice defines equality.
                    val indexOf =
                        selectedList.indexOf(MultipleChoice(data.groupMembersInfo?.userID))
                    checkResult = indexOf != -1
                    itemViewHo.view.select.isChecked = checkResult
                    var checkEnable = true
                    if (checkResult) {
                        // A selected entry can be marked not enabled (for example, preselected);
                        // an unselected row always counts as enabled.
                        checkEnable = selectedList[indexOf]?.isEnabled ?: true
                    }
                    // Locked rows get setIntercept(true) and are drawn at 30% opacity so they look
                    // inactive.
                    itemViewHo.view.root.setIntercept(!checkEnable)
                    itemViewHo.view.root.alpha = if (checkEnable) 1f else 0.3f
                    itemViewHo.view.avatar.load(
                        data.groupMembersInfo?.faceURL, false,
                        data.groupMembersInfo?.nickname, Constants.isGfUser(data.groupMembersInfo?.userID)
                    )
                    itemViewHo.view.nickName.text = data.groupMembersInfo?.nickname
                    OfficialIdentity.applyNicknameColor(
                        itemViewHo.view.nickName,
                        data.groupMembersInfo?.userID,
                        io.openim.android.ouicore.R.color.color_333333
                    )
                    OfficialIdentity.applyCertifiedTag(itemViewHo.view.tvTag, data.groupMembersInfo?.userID)
                    // Owner and admin rows get a role label; every other role hides it, which also
                    // resets the label on reused rows.
                    if (data.groupMembersInfo?.roleLevel == GroupRole.OWNER) {
                        itemViewHo.view.identity.visibility = View.VISIBLE
                        itemViewHo.view.identity.setText(io.openim.android.ouicore.R.string.lord)
                    } else if (data.groupMembersInfo?.roleLevel == GroupRole.ADMIN) {
                        itemViewHo.view.identity.visibility = View.VISIBLE
                        itemViewHo.view.identity.setText(io.openim.android.ouicore.R.string.administrator)
                    } else itemViewHo.view.identity.visibility = View.GONE
                    // In new-admin mode the logged-in user's row always shows as checked, and the
                    // click handler below ignores taps on it.
                    if (vm?.isSingle2() == true) {
                        if (data.groupMembersInfo?.userID == OpenIMClient.getInstance().loginUserID) itemViewHo.view.select.isChecked =
                            true
                    }

                    itemViewHo.view.item.setOnClickListener {
                        if (vm?.isSingle2() == true) {
                            if (data.groupMembersInfo?.userID == OpenIMClient.getInstance().loginUserID) return@setOnClickListener
                        }
                        // In check and single modes one tap selects this member and ends the flow
                        // right away through onFinish.
                        if (vm?.isCheck() == true || vm?.isSingle() == true) {
                            val choice = MultipleChoice(data.groupMembersInfo?.userID)
                            choice.name = data.groupMembersInfo?.nickname
                            choice.icon = data.groupMembersInfo?.faceURL
                            vm?.addChoice(choice)
                            vm?.onFinish(this@GroupManagerAddActivity)
                        } else {
                            // Otherwise the tap toggles selection, and the checkbox state decides
                            // whether this is an add or a remove.
                            if (!itemViewHo.view.select.isChecked) {
                                // New picks are refused once the count reaches maxNum; for
                                // example, with maxNum 3 and three chosen, a fourth tap only shows
                                // the tip. A null maxNum counts as 0, so every new pick is
                                // refused.
                                if ((this@GroupManagerAddActivity?.vm?.choiceList?.value?.size
                                        ?: 0) >= (this@GroupManagerAddActivity?.vm?.maxNum ?: 0)
                                ) {
                                    singleInstanceToast(
                                        String.format(
                                            getString(io.openim.android.ouicore.R.string.select_tips),
                                            this@GroupManagerAddActivity?.vm?.maxNum
                                        )
                                    )
                                    return@setOnClickListener
                                }
                                val choice = MultipleChoice(data.groupMembersInfo?.userID)
                                choice.name = data.groupMembersInfo?.nickname
                                choice.icon = data.groupMembersInfo?.faceURL
                                vm?.addChoice(choice)
                            } else {
                                vm?.removeChoice(data.groupMembersInfo?.userID)
                            }
                            // choiceList is updated after each add or remove, and the checkbox is
                            // then flipped directly so the row matches the tap.
                            vm?.choiceList?.update()
                            itemViewHo.view.select.isChecked = !itemViewHo.view.select.isChecked
                        }
                    }
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int,
            ): RecyclerView.ViewHolder {
                return ViewHol.ItemViewHo(parent)
            }
        }
        binding.recyclerview.adapter = adapter


        // The first member load starts only after the adapter is attached, so the members observer
        // has somewhere to put rows.
        update()
    }


    private fun listener(binding: ActivitySuperGroupMemberBinding) {
        val activity = this
        groupVM?.let {
            // A group-member refresh signal from the group VM reloads the whole member list.
            it.observeGroupMemberRefresh(this) {
                update()
            }
        }
        binding.atAll.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                // The @all choice has a fixed key instead of a userID and the all_person label;
                // the VM's finish callback runs before this screen closes.
                val choice: MultipleChoice = MultipleChoice(H7f96fc5e._se_v1(""))
                choice.name = getString(io.openim.android.ouicore.R.string.all_person)
                vm?.addChoice(choice)
                vm?.onFinish(this@GroupManagerAddActivity)
                finish()
            }
        })

        // Submit hands the current selection to the VM's finish callback, then closes this screen.
        binding.bottomLayout.submit.setOnClickListener { _: View? ->
            vm?.onFinish(activity)
            finish()
        }

        /**
         * 底部已选人布局
         */
        vm?.showPopAllSelectedChoices(
            binding.bottomLayout,
            LayoutPopSelectedFriendsBinding.inflate(layoutInflater)
        )


        /**
         * 加载更多
         */
        adapter?.setOnLoadMoreListener(
            binding.recyclerview,
            pageSize = vm?.firstPageSize ?: 500
        ) {
            vm?.loadMoreMemberList()
        }


        binding.immersiveTitle.ivTitleBarRight.setOnClickListener { v: View? ->
            val window = PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val binding = LayoutMemberActionBinding.inflate(layoutInflater)
            // Only owners and admins see the remove-member entry in the popup.
            binding.deleteFriend.visibility =
                if (vm?.isOwnerOrAdmin() == true) View.VISIBLE else View.GONE
            binding.addFriend.setOnClickListener {
                groupVM?.let {
                    GroupMaterialActivity.inviteIntoGroup(this, it)
                }
                window.dismiss()
            }
            binding.deleteFriend.setOnClickListener {
                val key = H7f96fc5e._se_v1("")
                // Removal runs through a fresh VM in @-mention mode with single search that keeps
                // owners and admins in the list. Its choices are cleared first so old picks cannot
                // leak into the kick list.
                val removeMemberVm = obtainGroupMemberVm(this, key).apply {
                    groupId = vm?.groupId
                    intention = GroupMemberVM.Intention.AT
                    removeOwnerAndAdmin = false
                    searchSingle = true
                    clearChoices()
                    setOnFinishListener { selfActivity ->
                        val selList = ArrayList<String?>()
                        // On finish, the chosen keys (member userIDs) are collected, the members
                        // are kicked through the group VM, the choices are cleared and the picker
                        // screen closes.
                        for (multipleChoice in choiceList.value ?: emptyList()) {
                            selList.add(multipleChoice?.key)
                        }
                        groupVM?.kickGroupMember(selList)
                        clearChoices()
                        selfActivity?.finish()
                    }
                }
                // The VM is registered under the key before the picker starts, so the new screen
                // can find it through the key carried in the intent extra.
                VmHandoff.put(removeMemberVm, key)
                this@GroupManagerAddActivity.startActivity(
                    Intent(
                        this, SuperGroupMemberActivity::class.java
                    ).putExtra(H7f96fc5e._se_v1(""), key)
                )

                window.dismiss()
            }
            window.contentView = binding.root
            // ColorDrawable(0) is a fully transparent background; the popup gets a background
            // drawable so that touches outside it can dismiss it.
            window.setBackgroundDrawable(ColorDrawable(0))
            //触摸外部自动退出菜单
            window.isOutsideTouchable = true
            window.setOnDismissListener { }
            //设置自动弹出位置
            window.showAsDropDown(v)
        }

        vm?.superGroupMembers?.observe(this) {
            // An empty list returns early, so the rows already shown stay in place.
            if (it != null && it.isEmpty()) return@observe
            if (vm?.isAt() == true) {
                // In @-mention mode the VM's removeSelf runs on the incoming list before rows are
                // built.
                vm?.removeSelf(it!!)
            }

            // Each member is wrapped in ExGroupMemberInfo because the adapter binds that wrapper
            // type.
            val list = ArrayList<ExGroupMemberInfo>()
            it!!.forEach { info ->
                val exGroupMemberInfo = ExGroupMemberInfo()
                exGroupMemberInfo.groupMembersInfo = info
                list.add(exGroupMemberInfo)
            }
            adapter?.setItems(list)
        }

        vm?.choiceList?.observe(this) {
            val selectNum = it?.size
            // The counter text and the submit button both follow the selection size; submit is
            // enabled only when at least one member is selected.
            binding.bottomLayout.selectNum.text =
                String.format(getString(io.openim.android.ouicore.R.string.selected_tips), selectNum)

            binding.bottomLayout.submit.isEnabled = (selectNum ?: 0) > 0
            // All rows are rebound so every checkbox and locked state matches the new selection.
            adapter?.notifyDataSetChanged()
        }

    }


    /**
     * reloadMemberList reloads the member list from the start, unlike loadMoreMemberList, which
     * the paging listener calls for later pages.
     */
    private fun loadMember() {
        vm?.reloadMemberList()
    }


    /**
     * update is the one reload entry point, used for the first load and on group refresh signals.
     */
    private fun update() {
        loadMember()
    }

}
