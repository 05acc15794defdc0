/*
 * Shows a target-picking screen whose selection state lives in a SelectTargetVM taken from
 * SelectTargetSession when the activity is created, so that VM must be set in the session before
 * this screen starts. onInitView sets up the title bar and ties the VM to the bottom bar, then
 * builds the content by the VM's mode: friend-only modes show just the My friends entry, and the
 * other modes list recent conversations with check boxes. Row taps add or remove MultipleChoice
 * entries in the VM's metaData, and the metaData observer redraws the rows and the select-all
 * state. recycle removes this context's dialogs and clears the session's select target.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.H7f96fc5e
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol.ItemViewHo
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SelectTargetSession
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.R
import io.openim.android.ouigroup.databinding.ActivityCreateGroupV3Binding
import io.openim.android.ouigroup.ui.AllGroupActivity
import io.openim.android.sdk.enums.ConversationType

class SelectTargetActivityV3 : ShyBaseBindingActivity<ActivityCreateGroupV3Binding>() {
    /**
     * Null until onCreateAfterSuper runs; every use goes through ?. so a missing VM turns those
     * calls into no-ops.
     */
    var selectTargetVM: SelectTargetVM? = null
    /**
     * Found in onInitView; refreshSelectAllTitle and setupSelectAll look up the select-all text
     * view through it.
     */
    private var titleBarRoot: View? = null

    private fun click(view: ActivityCreateGroupV3Binding) {
        // Navigates with ARouter to a route whose path and boolean extra key both come from
        // H7f96fc5e._se_v1, passing true for that extra.
        view.myFriends.setOnClickListener {
            ARouter.getInstance().build(H7f96fc5e._se_v1("").intern())
                .withBoolean(H7f96fc5e._se_v1("").intern(), true).navigation()
        }

        view.group.setOnClickListener {
            startActivity(Intent(this, AllGroupActivity::class.java))
        }
    }

    /**
     * Created only in the recent-conversation branch of initViewContent; in the friend modes it
     * stays null, so the notify and getItems calls on it do nothing.
     */
    var adapter: RecyclerViewAdapter<MsgConversation, ItemViewHo>? = null
    private fun initViewContent(view: ActivityCreateGroupV3Binding) {

        // Multiple-select-friends is tested before single-select; both leave only My friends
        // visible, and single-select also hides the bottom bar with its submit button.
        if (selectTargetVM?.isMultipleSelectFriends() == true) {
            view.recentContact.gone()
            view.group.gone()
            view.myFriends.visible()
        } else if (selectTargetVM?.isSingleSelect() == true) {
            view.recentContact.gone()
            view.group.gone()
            view.myFriends.visible()
            view.bottom.root.gone()
        } else {
            // The Groups entry is hidden when the VM is creating a group or inviting, and shown
            // otherwise.
            view.group.visibility =
                if (selectTargetVM?.isCreateGroup() == true || selectTargetVM?.isInvite() == true) View.GONE else View.VISIBLE
            view.recentContact.visible()
            view.divider2.root.gone()

            view.recyclerView.layoutManager = LinearLayoutManager(this)
            adapter =
                object : RecyclerViewAdapter<MsgConversation, ItemViewHo>(ItemViewHo::class.java) {
                    override fun onBindView(
                        view: ItemViewHo,
                        data: MsgConversation?,
                        position: Int
                    ) {
                        data?.let {
                            // 判断是单聊还是群聊
                            val isSingleChat = data.conversationInfo?.conversationType == ConversationType.SINGLE_CHAT
                            // Any conversation type other than SINGLE_CHAT is treated as a group
                            // here.
                            val isGroup = !isSingleChat

                            // 根据会话类型获取不同的ID
                            val id =
                                if (isSingleChat) data.conversationInfo?.userID else data.conversationInfo?.groupID
                            val faceURL =
                                data.conversationInfo?.faceURL
                            val showName =
                                data.conversationInfo?.showName

                            if (isSingleChat) Constants.isGfUser(id) else Constants.isGfGroup(id)
                            AvatarDisplayUtil.loadConversationAvatar(
                                view.view.avatar,
                                data.conversationInfo
                            )
                            view.view.nickName.text = showName

                            view.view.select.visible()
                            // The checked state and the disabled lookup both build
                            // MultipleChoice(id) and search the VM's current selection with it.
                            view.view.select.isChecked = selectTargetVM?.contains(MultipleChoice(id)) == true
                            val place = selectTargetVM?.metaData?.value?.indexOf(MultipleChoice(id)) ?: -1
                            var isDisabled: MultipleChoice? = null
                            // When the id is found and that stored entry has isEnabled false, the
                            // box is disabled and drawn at alpha 0.5; an enabled entry gets alpha
                            // 1.
                            if (place != -1) {
                                isDisabled = selectTargetVM?.metaData?.value?.get(place)
                                view.view.select.isEnabled = !(isDisabled != null && !isDisabled.isEnabled)
                                view.view.select.alpha = if (isDisabled != null && !isDisabled.isEnabled) 0.5f else 1f
                            }

                            // isDisabled is captured at bind time, so a tap on a row whose stored
                            // entry is disabled changes nothing.
                            view.view.root.setOnClickListener {
                                if (isDisabled == null || isDisabled.isEnabled) {
                                    // The box flips first, and its new state decides the action:
                                    // checked adds a new choice carrying the group flag, name and
                                    // icon, and unchecked removes the entry by id.
                                    view.view.select.isChecked = !view.view.select.isChecked
                                    if (view.view.select.isChecked) {
                                        selectTargetVM?.addChoice(MultipleChoice(id).apply {
                                            this.isGroup = isGroup
                                            this.name = showName
                                            this.icon = faceURL
                                            this.isSelect = true
                                        })
                                    } else {
                                        selectTargetVM?.removeMetaData(id)
                                    }
                                }
                            }
                        }
                    }
                }

            view.recyclerView.adapter = adapter
            // Each emission replaces the adapter items and then recomputes select-all, because the
            // all-selected check depends on the current list.
            selectTargetVM?.recentConversations?.subscribe {
                adapter?.setItems(it)
                refreshSelectAllTitle()
            }
        }
    }

    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val selectedUser =
                    result.data?.getSerializableExtra(H7f96fc5e._se_v1("").intern()) as MutableSet<MultipleChoice>

                for (i in selectedUser) {
                    if (i.isSelect) {
                        if (selectTargetVM?.contains(i) == true) {
                            continue
                        }

                        selectTargetVM?.metaData?.value?.add(i)
                        selectTargetVM?.metaData?.update()

                    } else {
                        selectTargetVM?.removeMetaData(i.key)
                    }

                }
            }
        }

    private fun listener() {
        // Every change to metaData, whether from row taps, select-all or the VM, redraws all rows
        // so their check boxes follow the selection, then updates select-all.
        selectTargetVM?.metaData?.observe(this) {
            adapter?.notifyDataSetChanged()
            refreshSelectAllTitle()
        }
    }

    private fun refreshSelectAllTitle() {
        // Returns early if the title bar or its select-all view is missing or hidden, so the call
        // has no effect until setupSelectAll makes the view visible.
        val v = titleBarRoot ?: return
        val tv = v.findViewById<TextView>(R.id.tvTitleBarSelectAll) ?: return
        if (tv.visibility != View.VISIBLE) return
        val list = adapter?.getItems()
        // Checked only when the list is non-empty and the VM reports all of its entries selected;
        // an empty or missing list shows unchecked.
        val checked =
            !list.isNullOrEmpty() && selectTargetVM?.areAllRecentConversationsSelected(list) == true
        ImmersiveTitleBarHelper.bindSelectAllTitleBarState(tv, checked)
    }
    
    private fun setupSelectAll() {
        val tv = titleBarRoot?.findViewById<TextView>(R.id.tvTitleBarSelectAll)
        // Both friend modes hide select-all and stop here.
        when {
            selectTargetVM?.isSingleSelect() == true -> {
                tv?.gone()
                return
            }
            selectTargetVM?.isMultipleSelectFriends() == true -> {
                tv?.gone()
                return
            }
        }
        
        // Reads the visibility set by initViewContent, so this method must run after it.
        val showSelect = binding.recentContact.visibility == View.VISIBLE
        if (!showSelect) {
            tv?.gone()
            return
        }
        tv?.visible()
        tv?.setOnClickListener {
            val list = adapter?.getItems()
            // A missing or empty list ignores the tap; otherwise the VM toggles the selection, and
            // the metaData observer then refreshes the title.
            if (list.isNullOrEmpty()) return@setOnClickListener
            selectTargetVM?.toggleSelectAllRecent(list)
        }
        refreshSelectAllTitle()
    }

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // The anchor is registered with the session before the shared VM is read from it.
        SelectTargetSession.setSelectTargetAnchor(this::class.java)
        selectTargetVM = SelectTargetSession.selectTargetVm
    }

    override fun onInitView(binding: ActivityCreateGroupV3Binding) {

        val v = binding.root
        titleBarRoot = v.findViewById<View>(R.id.titleBarRoot)
        // The !! throws if the layout has no titleBarRoot.
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(titleBarRoot!!, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, titleBarRoot)
        titleBarRoot?.findViewById<View>(io.openim.android.ouicore.R.id.ivTitleBarLeft)?.visibility = View.VISIBLE

        // The bottom bar is tied to the VM through three calls: its display, a popup listing the
        // selected entries inflated here, and the submit button.
        selectTargetVM?.bindDataToView(binding.bottom)
        selectTargetVM?.showPopAllSelectFriends(
            binding.bottom,
            LayoutPopSelectedFriendsBinding.inflate(
                layoutInflater
            )
        )
        selectTargetVM?.submitTap(binding.bottom.submit)

        // initViewContent runs first because it creates the adapter and sets the visibility that
        // listener and setupSelectAll read.
        initViewContent(binding)
        click(binding)
        listener()
        setupSelectAll()
    }


    override fun recycle() {
        // Dialogs tied to this context are removed, and SelectTargetSession is asked to clear the
        // select target this screen took in onCreateAfterSuper.
        BaseDialog.removeDialogsForContext(this)
        SelectTargetSession.clearSelectTarget()
    }
}
