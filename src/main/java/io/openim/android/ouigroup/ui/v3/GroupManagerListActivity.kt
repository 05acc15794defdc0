/*
 * Shows a group's owner and admins as a five-column grid of tiles and lets the user demote admins,
 * open a member's profile, pick new admins, remove members or choose everyone for a mention.
 * onCreateAfterSuper resolves the GroupMemberVM, handed over through VmHandoff by a tag from the
 * intent, and the GroupVM; onInitView then builds the grid and wires the listeners. loadMember
 * fetches the owner and admins from OpenIMClient and replaces the adapter's items. The isEditing
 * flag is shared between the adapter and loadMember. It decides whether remove badges and the done
 * button show and whether the two action tiles are appended. Every change to the member list ends
 * in a call to loadMember.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H7f96fc5e
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseBindingActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.databinding.LayoutMemberActionBinding
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.OfficialIdentity
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.resolveGroupVm
import io.openim.android.ouigroup.databinding.ActivityGroupManagerListBinding
import io.openim.android.ouigroup.ui.GroupMaterialActivity
import io.openim.android.ouigroup.ui.SuperGroupMemberActivity
import io.openim.android.ouigroup.ui.observeGroupMemberRefresh
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.GroupRole
import io.openim.android.sdk.models.SetGroupMemberInfo

class GroupManagerListActivity : ShyBaseBindingActivity<ActivityGroupManagerListBinding>() {
    private val TAG = H7f96fc5e._se_v1("").intern()

    /**
     * Member view model that sets this screen's mode (mention, check, multiple) and holds the
     * group ID; it is assigned in onCreateAfterSuper before any view setup runs.
     */
    var vm: GroupMemberVM? = null
    /**
     * Key under which vm was handed over, read from the intent and defaulting to the view model's
     * class name.
     */
    private var vmTag: String? = null

    /**
     * Used for invites, kicks and member-refresh events; every use is null-guarded, so a missing
     * GroupVM silently disables those actions.
     */
    private var groupVM: GroupVM? = null

    private var adapter: RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>? = null

    /**
     * Edit mode: shows a remove badge on each tile except the logged-in user's, shows submit2 and
     * leaves out the two action tiles.
     */
    private var isEditing = false


    private fun initViewContent(view: ActivityGroupManagerListBinding) {
        // The mention-everyone entry appears only when picking for a mention and the current user
        // is owner or admin.
        view.atAll.visibility =
            if (vm!=null&&vm!!.isAt() && vm!!.isOwnerOrAdmin()) View.VISIBLE else View.GONE
        // onInitView sets the more button visible just before this runs, so this line decides its
        // final visibility.
        view.immersiveTitle.ivTitleBarRight.visibility =
            if (vm!=null&&vm!!.isCheck()) View.VISIBLE else View.GONE
        if (vm!=null&&vm!!.isMultiple2()) {
            view.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manager)

        }
        view.recyclerview.setLayoutManager(GridLayoutManager(this, 5))
        // Leaving edit mode needs a reload so the action tiles come back and the badges hide.
        view.immersiveTitle.submit2.setOnClickListener {
            isEditing = false
            loadMember()
        }

        adapter = object : RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>() {
            override fun onBindView(
                holder: RecyclerView.ViewHolder,
                data: ExGroupMemberInfo?,
                position: Int,
            ) {
                if (data == null) return
                // The cast holds because onCreateViewHolder only ever creates ItemViewHo2.
                val ho = holder as ViewHol.ItemViewHo2
                // Action tiles added by loadMember carry a key and no member info, so they render
                // as icon-only tiles with no name and no badge.
                if (H7f96fc5e._se_v1("").intern() == data.key) {
                    ho.view.nickName.text = ""
                    ho.view.ivDel.visibility = View.GONE
                    ho.view.avatar.getRoundImageView().setImageResource(R.drawable.im_manager_add)
                } else if (H7f96fc5e._se_v1("").intern() == data.key) {
                    ho.view.nickName.text = ""
                    ho.view.ivDel.visibility = View.GONE
                    ho.view.avatar.getRoundImageView().setImageResource(R.drawable.im_manager_del)
                } else {
                    ho.view.avatar.load(
                        data.groupMembersInfo?.faceURL,
                        false,
                        data.groupMembersInfo?.nickname,
                        Constants.isGfUser(data.groupMembersInfo?.userID)
                    )
                    ho.view.nickName.text = data.groupMembersInfo?.nickname
                    OfficialIdentity.applyNicknameColor(
                        ho.view.nickName, data.groupMembersInfo?.userID, R.color.color_333333
                    )
                    // The logged-in user never gets a badge here, so the user cannot demote
                    // themselves from this grid.
                    if (BaseApp.inst().isLoginUser(data.groupMembersInfo?.userID)) {
                        ho.view.ivDel.visibility = View.GONE
                    } else ho.view.ivDel.visibility = if (isEditing) View.VISIBLE else View.GONE
                }
                // Demote the member back to an ordinary member
                ho.view.ivDel.setOnClickListener(object : OnDedrepClickListener() {
                    override fun click(v: View) {
                        // Sets this member's role in the group to MEMBER; only a success callback
                        // is given, bound to this activity's lifecycle, and it reloads the grid.
                        val setGroupMemberInfo = SetGroupMemberInfo()
                        setGroupMemberInfo.setGroupID(vm?.groupId)
                        setGroupMemberInfo.setUserID(data.groupMembersInfo?.userID)
                        setGroupMemberInfo.setRoleLevel(GroupRole.MEMBER)
                        OpenIMClient.getInstance().groupManager.setGroupMemberInfo(
                            setGroupMemberInfo,
                            SafeOnBase.bindLifecycle(this@GroupManagerListActivity,
                                null, { _, _ -> loadMember() })
                        )
                    }
                })
                // Taps on action tiles branch by key and return early; any other tap opens that
                // member's profile.
                ho.view.root.setOnClickListener { view ->
                    if ("add" == data.key) {
                        // Starts a multi-select picker with a fresh view model under the
                        // class-name tag; when the picker finishes, onFinishListener2 reloads this
                        // grid.
                        val tag = GroupMemberVM::class.java.name
                        val vm2 = obtainGroupMemberVm(this@GroupManagerListActivity, tag)
                        vm2.groupId = vm?.groupId
                        vm2.intention = GroupMemberVM.Intention.SELECT_MULTIPLE2
                        vm2.onFinishListener2 = { activity -> loadMember() }
                        VmHandoff.put(vm2, tag)
                        startActivity(
                            Intent(
                                this@GroupManagerListActivity,
                                SuperGroupMemberActivity::class.java
                            ).putExtra(H7f96fc5e._se_v1("").intern(), tag)
                        )
                        return@setOnClickListener
                    } else if ("del" == data.key) {
                        // Entering edit mode rebuilds the list without action tiles and with
                        // badges showing.
                        isEditing = true
                        loadMember()
                        return@setOnClickListener
                    }

                    // Passes the member's user ID and the group ID as route extras.
                    ARouter.getInstance().build(H7f96fc5e._se_v1("").intern())
                        .withString(H7f96fc5e._se_v1("").intern(), data.groupMembersInfo?.userID)
                        .withString("", vm?.groupId)
                        .navigation()
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup, viewType: Int,
            ): RecyclerView.ViewHolder {
                return ViewHol.ItemViewHo2(parent)
            }

        }
        view.recyclerview.setAdapter(adapter)
        // Triggers the first load once the adapter is attached.
        update()
    }

    private fun listener(view: ActivityGroupManagerListBinding) {

        // Group member refresh events reset paging and reload the grid.
        groupVM?.observeGroupMemberRefresh(this) { update() }
        view.atAll.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                val multipleChoice =
                    MultipleChoice(H7f96fc5e._se_v1("").intern())
                multipleChoice.name = getString(R.string.all_person)

                vm?.addChoice(multipleChoice)
                vm?.onFinish(this@GroupManagerListActivity)
                finish()
            }


        })
        view.immersiveTitle.ivTitleBarRight.setOnClickListener { v ->
            val popupWindow = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val view = LayoutMemberActionBinding.inflate(layoutInflater)

            // The remove option is offered only to the owner or an admin.
            view.deleteFriend.visibility=if (vm?.isOwnerOrAdmin()==true) View.VISIBLE else View.GONE
            view.addFriend.setOnClickListener { v->
                groupVM?.run {
                    // Invite runs only when a GroupVM was resolved.
                    GroupMaterialActivity.inviteIntoGroup(this@GroupManagerListActivity,this)
                }

                popupWindow.dismiss()
            }
            view.deleteFriend.setOnClickListener { v->
                val tag = H7f96fc5e._se_v1("").intern()

                // Configures a single-search picker in mention mode that keeps owner and admins
                // listed. Choices are cleared first so earlier selections are not kicked. On
                // finish, the keys of all chosen entries go to kickGroupMember, choices are
                // cleared again and the picker closes.
                val vm = obtainGroupMemberVm(this,tag).apply {
                    groupId = this@GroupManagerListActivity.vm?.groupId
                    intention = GroupMemberVM.Intention.AT
                    removeOwnerAndAdmin = false
                    searchSingle = true
                    clearChoices()
                    onFinishListener = { activity ->
                        val list = ArrayList<String?>()
                        (choiceList.value ?: emptyList()).forEach {
                            list.add(it?.key)
                        }
                        groupVM?.kickGroupMember(list)

                        clearChoices()
                        activity?.finish()
                    }
                }
                // The picker activity gets the view model back through this tag in its intent
                // extra.
                VmHandoff.put(vm, tag)
                startActivity(Intent(
                    this@GroupManagerListActivity,
                    SuperGroupMemberActivity::class.java
                ).putExtra(H7f96fc5e._se_v1("").intern(), tag))


                popupWindow.dismiss()
            }



            popupWindow.contentView = view.root
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = true
            popupWindow.setOnDismissListener {
            }
            popupWindow.showAsDropDown(v)
        }
        vm?.run {
            // Any change to the selected choices redraws every tile.
            choiceList?.observe(this@GroupManagerListActivity) {
                adapter?.notifyDataSetChanged()
            }

        }
    }

    fun loadMember() {
        // The done button mirrors edit mode so it is correct before the async result arrives.
        binding.immersiveTitle.submit2.visibility = if (isEditing) View.VISIBLE else View.GONE
        // Each returned owner or admin is wrapped in an ExGroupMemberInfo without a key, which is
        // how onBindView tells member tiles from action tiles. An empty or null result leaves only
        // the action tiles, or nothing in edit mode.
        OpenIMClient.getInstance().groupManager.getGroupMemberOwnerAndAdmin(
            SafeOnBase.bindLifecycle(
                this,
                null,
                { _, data ->
                    val members = ArrayList<ExGroupMemberInfo>()
                    for (d in data ?: emptyList()) {
                        val exGroupMemberInfo = ExGroupMemberInfo()
                        exGroupMemberInfo.groupMembersInfo = d
                        members.add(exGroupMemberInfo)
                    }
                    // Trailing entries for adding and removing managers
                    if (!isEditing) {
                        val exGroupMemberInfoAdd = ExGroupMemberInfo()
                        exGroupMemberInfoAdd.key = H7f96fc5e._se_v1("").intern()
                        members.add(exGroupMemberInfoAdd)
                        val exGroupMemberInfoDel = ExGroupMemberInfo()
                        exGroupMemberInfoDel.key = H7f96fc5e._se_v1("").intern()
                        members.add(exGroupMemberInfoDel)
                    }


                    // Replaces the whole list rather than merging, so removed admins disappear.
                    adapter?.setItems(members)
                }),
            vm?.groupId)
    }


    private fun update() {
        vm?.apply {
            // Paging is reset before the reload; loadMember itself fetches the full owner and
            // admin set without paging.
            page = 0
        }
        loadMember()
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // Falls back to the class name when the launcher passed no tag. The handed-off view model
        // is consumed if present, otherwise one is obtained under the same tag.
        vmTag = intent.getStringExtra(H7f96fc5e._se_v1("").intern()) ?: GroupMemberVM::class.java.name
        vm = VmHandoff.consume(GroupMemberVM::class.java, vmTag) ?: obtainGroupMemberVm(this, vmTag!!)
        groupVM = resolveGroupVm(this)
    }

    override fun onInitView(binding: ActivityGroupManagerListBinding) {
        binding.immersiveTitle.run {
            // These defaults come first; initViewContent may then hide the more button and retitle
            // the bar.
            ivTitleBarRight.visibility = View.VISIBLE
            ivTitleBarRight.setImageResource(R.drawable.ic_more)
            tvTitleBarTitle.setText(R.string.group_manager)
            submit2.visibility = View.GONE
        }
        initViewContent(binding)
        listener(binding)
    }


    override fun recycle() {
    }
}
