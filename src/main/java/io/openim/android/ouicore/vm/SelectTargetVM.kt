/*
 * Holds the targets picked on selection screens in metaData and drives the bottom bar.
 * bindDataToView shows the count and enables submit, showPopAllSelectFriends lists the picks with
 * remove buttons, and submitTap runs the finish listener and closes the activity. Each change
 * mutates the list in place and then calls update() on the State. Recent conversations come from
 * recentConversations, which queries the SDK on each subscription.
 */
package io.openim.android.ouicore.vm

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.ConversationType
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.ConversationInfo
import io.reactivex.Observable

/** 选择转发、建群、邀请或群发的目标：已选的好友与群 [metaData]，完成后交给 [OnFinishListener]。 */
class SelectTargetVM : ViewModel() {
    enum class Intention { Forward, isCreateGroup, invite, singleSelect, friendBroadcast }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnFinishListener {
        fun onFinish()
    }

    var intention = Intention.Forward

    /** 已选的目标。 */
    val metaData = State<MutableList<MultipleChoice>>(mutableListOf())

    /** 群发给全部好友，不再逐个选。 */
    var friendBroadcastSendAllFriends = false

    private var onFinishListener: OnFinishListener? = null

    /** 最近会话，订阅时从 IM 读取。 */
    val recentConversations: Observable<List<MsgConversation>> = Observable.create { emitter ->
        OpenIMClient.getInstance().conversationManager.getAllConversationList(object : OnBase<List<ConversationInfo>> {
            override fun onSuccess(data: List<ConversationInfo>?) {
                emitter.onNext(data.orEmpty().map { MsgConversation(it) })
                emitter.onComplete()
            }

            override fun onError(code: Int, error: String?) {
                XLog.e(error + code)
                emitter.onComplete()
            }
        })
    }

    /**
     * Returns this so calls can be chained; Java callers use it as withIntention.
     */
    @JvmName("withIntention")
    fun setIntention(intention: Intention): SelectTargetVM {
        this.intention = intention
        return this
    }

    fun setOnFinishListener(listener: OnFinishListener?) {
        onFinishListener = listener
    }

    fun isCreateGroup() = intention == Intention.isCreateGroup

    fun isInvite() = intention == Intention.invite

    fun isSingleSelect() = intention == Intention.singleSelect

    fun isMultipleSelectFriends() = intention == Intention.friendBroadcast

    fun contains(choice: MultipleChoice) = metaData.value?.contains(choice) == true

    fun addChoice(choice: MultipleChoice) {
        val list = metaData.value ?: return
        // Single select drops earlier picks, so at most one remains.
        if (isSingleSelect()) list.clear()
        if (!list.contains(choice)) list.add(choice)
        metaData.update()
    }

    fun removeMetaData(key: String?) {
        // update() runs only when something was removed.
        if (metaData.value?.removeAll { it.key == key } == true) metaData.update()
    }

    /**
     * Compares by the ID from targetId. An empty list counts as all selected, so toggling it
     * changes nothing.
     */
    fun areAllRecentConversationsSelected(list: List<MsgConversation>) =
        list.all { contains(MultipleChoice(targetId(it.conversationInfo))) }

    /** 全部已选时全部取消，否则选上其余可选的会话。 */
    fun toggleSelectAllRecent(list: List<MsgConversation>) {
        val selected = metaData.value ?: return
        // Example: of three recent conversations two are picked, so the else branch adds the
        // third. A second toggle finds all three picked and removes them, except entries whose
        // isEnabled is false.
        if (areAllRecentConversationsSelected(list)) {
            list.forEach { c ->
                val id = targetId(c.conversationInfo)
                selected.removeAll { it.key == id && it.isEnabled }
            }
        } else {
            list.forEach { c ->
                val info = c.conversationInfo
                val choice = MultipleChoice(targetId(info))
                if (!selected.contains(choice)) {
                    selected.add(choice.apply {
                        // Any conversation other than a single chat is treated as a group.
                        isGroup = info?.conversationType != ConversationType.SINGLE_CHAT
                        name = info?.showName
                        icon = info?.faceURL
                        isSelect = true
                    })
                }
            }
        }
        metaData.update()
    }

    /** 底栏显示已选数量，有选才可提交。 */
    fun bindDataToView(bottom: LayoutSelectedFriendsBinding) {
        // Does nothing unless the bar's context is a LifecycleOwner.
        val owner = bottom.root.context as? LifecycleOwner ?: return
        metaData.observe(owner) {
            val num = it?.size ?: 0
            bottom.selectNum.text = bottom.root.context.getString(R.string.selected_tips, num)
            // friendBroadcastSendAllFriends is read only when metaData emits, so changing the flag
            // alone does not refresh the button.
            bottom.submit.isEnabled = num > 0 || friendBroadcastSendAllFriends
        }
    }

    /** 点底栏弹出全部已选，可逐个移除。 */
    @SuppressLint("NotifyDataSetChanged")
    fun showPopAllSelectFriends(bottom: LayoutSelectedFriendsBinding, pop: LayoutPopSelectedFriendsBinding) {
        val adapter = object : RecyclerViewAdapter<MultipleChoice, ViewHol.ImageTxtRightViewHolder>(
            ViewHol.ImageTxtRightViewHolder::class.java,
        ) {
            override fun onBindView(holder: ViewHol.ImageTxtRightViewHolder, data: MultipleChoice?, position: Int) {
                val view = holder.view ?: return
                if (data == null) return
                // For a group no name is passed to the image loader.
                view.img.load(
                    data.icon, data.isGroup, if (data.isGroup) null else data.name,
                    if (data.isGroup) Constants.isGfGroup(data.key) else Constants.isGfUser(data.key),
                )
                view.txt.text = data.name
                // Removing a row updates metaData, then reloads the adapter from it and redraws
                // the whole list.
                view.right.setOnClickListener {
                    removeMetaData(data.key)
                    setItems(metaData.value)
                    notifyDataSetChanged()
                }
            }
        }
        pop.recyclerView.layoutManager = LinearLayoutManager(bottom.root.context)
        pop.recyclerView.adapter = adapter
        bottom.more2.setOnClickListener {
            // An empty selection opens nothing. pop.root is detached from any earlier popup,
            // because a view that has a parent cannot become new PopupWindow content.
            if (metaData.value.isNullOrEmpty()) return@setOnClickListener
            adapter.setItems(metaData.value)
            (pop.root.parent as? ViewGroup)?.removeView(pop.root)
            PopupWindow(pop.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .showAtLocation(bottom.root, Gravity.BOTTOM, 0, 0)
        }
    }

    /** 提交：交给完成监听，关掉选择页。 */
    fun submitTap(view: View) {
        // This only installs the click handler. On click the listener runs first, then the context
        // is finished if it is an Activity.
        view.setOnClickListener {
            onFinishListener?.onFinish()
            (view.context as? Activity)?.finish()
        }
    }

    /**
     * A single chat gives the peer's userID and any other type gives the groupID; a null info
     * gives null.
     */
    companion object {
        /** 单聊取对方 ID，群聊取群 ID。 */
        fun targetId(info: ConversationInfo?): String? =
            if (info?.conversationType == ConversationType.SINGLE_CHAT) info.userID else info?.groupID
    }
}

/** 把选择目标的 VM 交给下一个页面（[SelectTargetSession] 取出）。 */
fun SelectTargetVM.handoffSelectTarget() {
    VmHandoff.put(this)
}
