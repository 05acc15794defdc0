/*
 * Loads a group's members from the IM SDK into superGroupMembers, either all at once or in pages
 * of firstPageSize, and keeps the user's picks in choiceList. The intention decides how picks
 * behave: the single modes keep one choice, and SELECT_MULTIPLE2 makes onFinish promote each pick
 * to admin before the finish listeners run. Each load also records the user's own role, which
 * isOwnerOrAdmin reads.
 */
package io.openim.android.ouicore.vm

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.GroupRole
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.SetGroupMemberInfo

/** 群成员列表与成员选择。 */
class GroupMemberVM : ViewModel() {
    /** 成员页的用途：@ 成员、查看、单选、多选（2 为管理页的选新群主 / 加管理员）。 */
    enum class Intention { AT, CHECK, SELECT_SINGLE, SELECT_SINGLE2, SELECT_MULTIPLE, SELECT_MULTIPLE2 }

    var groupId: String? = null

    var intention = Intention.CHECK

    /** 群的成员，[getSuperGroupMemberList] 全部加载，[reloadMemberList]/[loadMoreMemberList] 分页加载。 */
    val superGroupMembers = MutableLiveData<MutableList<GroupMembersInfo>?>()

    /** 已选的成员。 */
    val choiceList = State<MutableList<MultipleChoice>>(mutableListOf())

    /** 最多可选几位。 */
    var maxNum = 1000

    /** 列表里不显示群主与管理员。 */
    var removeOwnerAndAdmin = false

    /** 搜索时只选一位。 */
    var searchSingle = false

    val firstPageSize = 500

    /** 已加载的页数。 */
    var page = 0

    /** 自己在群里的身份，加载成员时读出。 */
    private var selfRoleLevel = 0

    var onFinishListener: ((Activity?) -> Unit)? = null

    var onFinishListener2: ((Activity?) -> Unit)? = null

    private val groupManager get() = OpenIMClient.getInstance().groupManager

    fun isAt() = intention == Intention.AT
    fun isCheck() = intention == Intention.CHECK
    fun isSingle() = intention == Intention.SELECT_SINGLE
    fun isSingle2() = intention == Intention.SELECT_SINGLE2
    fun isMultiple() = intention == Intention.SELECT_MULTIPLE
    fun isMultiple2() = intention == Intention.SELECT_MULTIPLE2

    /**
     * selfRoleLevel stays 0 until a load whose results include the logged-in user has returned.
     */
    fun isOwnerOrAdmin() = selfRoleLevel == GroupRole.OWNER || selfRoleLevel == GroupRole.ADMIN

    /** 从 IM 加载 [groupId] 的全部成员。 */
    fun getSuperGroupMemberList() {
        loadMembers(0, Int.MAX_VALUE, false)
    }

    fun reloadMemberList() {
        page = 0
        loadMembers(0, firstPageSize, false)
    }

    /**
     * With page 2 and size 500 this asks from offset 1000. Page only moves when the reply arrives,
     * so two calls made before then request the same page.
     */
    fun loadMoreMemberList() {
        loadMembers(page * firstPageSize, firstPageSize, true)
    }

    /**
     * On error it only logs, and the list and page keep their old values.
     */
    private fun loadMembers(offset: Int, count: Int, append: Boolean) {
        groupManager.getGroupMemberList(
            SafeOnBase.bindVm(this, { vm, data: List<GroupMembersInfo>? ->
                val loaded = data.orEmpty()
                // Counted from the offset, not from the rows returned: offset 1000 with size 500
                // gives page 3, even for a short last page.
                vm.page = offset / vm.firstPageSize + 1
                // Read before the owner/admin filter, so the user's own role is found even when
                // the user is hidden from the list.
                loaded.firstOrNull { OpenIMClient.getInstance().loginUserID == it.userID }
                    ?.let { vm.selfRoleLevel = it.roleLevel }
                // Keeps plain members only, so a page can hold fewer rows than count.
                val shown = if (vm.removeOwnerAndAdmin) loaded.filter { it.roleLevel == GroupRole.MEMBER } else loaded
                // Appending copies the current rows into a new list; a reload starts from an empty
                // one.
                val list = if (append) vm.superGroupMembers.value.orEmpty().toMutableList() else mutableListOf()
                list.addAll(shown)
                vm.superGroupMembers.value = list
            }, { _, code, error ->
                XLog.e(error + code)
            }),
            groupId, 0, offset, count,
        )
    }

    /** @ 成员时列表里不含自己。 */
    fun removeSelf(list: MutableList<GroupMembersInfo>) {
        list.removeAll { it.userID == OpenIMClient.getInstance().loginUserID }
    }

    /**
     * The list is changed in place and then published by update(). A null list or null choice
     * returns without calling it.
     */
    fun addChoice(choice: MultipleChoice?) {
        val list = choiceList.value ?: return
        if (choice == null) return
        // The single modes drop earlier picks, so at most one entry remains.
        if (isSingle() || isSingle2()) list.clear()
        if (!list.contains(choice)) list.add(choice)
        choiceList.update()
    }

    fun removeChoice(key: String?) {
        val list = choiceList.value ?: return
        // update() runs only if an entry with that key was removed.
        if (list.removeAll { it.key == key }) choiceList.update()
    }

    fun clearChoices() {
        choiceList.value?.clear()
        choiceList.update()
    }

    /**
     * The property onFinishListener already yields a JVM setter named setOnFinishListener with the
     * same function parameter. The JvmName avoids that clash, so Java calls this one listenFinish.
     */
    @JvmName("listenFinish")
    fun setOnFinishListener(listener: (Activity?) -> Unit) {
        onFinishListener = listener
    }

    /** 选完：交给完成监听；加管理员时先把选中的成员设为管理员。 */
    fun onFinish(activity: Activity?) {
        // Every other intention finishes at once without any SDK call.
        if (!isMultiple2()) return notifyFinish(activity)
        val ids = choiceList.value.orEmpty().map { it.key }
        // Counts outstanding admin requests, and only successes decrement it. After any failure a
        // toast shows and the listeners never run. Example: three picks send three requests, and
        // the third success calls notifyFinish.
        var left = ids.size
        if (left == 0) return notifyFinish(activity)
        ids.forEach { id ->
            val info = SetGroupMemberInfo()
            info.groupID = groupId
            info.userID = id
            info.roleLevel = GroupRole.ADMIN
            groupManager.setGroupMemberInfo(info, SafeOnBase.bindVm(this, { vm, _: String? ->
                if (--left == 0) vm.notifyFinish(activity)
            }, { _, code, error -> ImErrorToast.toast(null, code, error) }))
        }
    }

    private fun notifyFinish(activity: Activity?) {
        onFinishListener?.invoke(activity)
        onFinishListener2?.invoke(activity)
    }

    /** 点底栏弹出全部已选，可逐个移除。 */
    fun showPopAllSelectedChoices(bottom: LayoutSelectedFriendsBinding, pop: LayoutPopSelectedFriendsBinding) {
        val adapter = ShowPopAllSelectedChoicesAdapter(ViewHol.ImageTxtRightViewHolder::class.java, this)
        pop.recyclerView.layoutManager = LinearLayoutManager(bottom.root.context)
        pop.recyclerView.adapter = adapter
        bottom.more2.setOnClickListener {
            if (choiceList.value.isNullOrEmpty()) return@setOnClickListener
            // pop.root is first detached from any earlier popup, because a view that still has a
            // parent cannot become a new PopupWindow's content. An empty selection opens nothing.
            adapter.setItems(choiceList.value)
            (pop.root.parent as? ViewGroup)?.removeView(pop.root)
            PopupWindow(pop.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .showAtLocation(bottom.root, Gravity.BOTTOM, 0, 0)
        }
    }
}

/** [owner] 里以 [tag] 存的 [GroupMemberVM]。 */
fun obtainGroupMemberVm(owner: ViewModelStoreOwner, tag: String): GroupMemberVM =
    ViewModelProvider(owner)[tag, GroupMemberVM::class.java]
