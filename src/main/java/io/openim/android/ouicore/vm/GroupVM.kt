/*
 * Wraps the SDK's group calls for the group in groupId. Results land in LiveData or State fields,
 * one-off successes are sent once on groupUiEvent, and errors pass through callback to an error
 * toast. Dissolving, quitting and clearing chat take two steps: the first call only asks the UI to
 * confirm, and the matching execute call does the work.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.ConversationType
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.UserInfo

/** 群会话的 ViewModel，由 [GroupSessionRegistry] 在群相关页面间共享。 */
open class GroupVM : ViewModel() {
    var groupId: String? = null

    /** [groupId] 的群资料；null 表示没有这个群。 */
    val groupsInfo = MutableLiveData<GroupInfo?>()

    /** 建群时选中的成员。 */
    val selectedFriendInfo = State<MutableList<FriendInfo>>(mutableListOf())

    /** 发起群聊时可选的好友。 */
    val allFriends = State<List<UserInfo>>(emptyList())

    val groupUiEvent = OuiSingleLiveEvent<GroupUiEvent>()

    private val groupManager get() = OpenIMClient.getInstance().groupManager

    /**
     * The success block receives the VM from SafeOnBase.bindVm, and every error goes to
     * ImErrorToast with no context.
     */
    private fun <T> callback(onSuccess: (GroupVM, T) -> Unit): OnBase<T> =
        SafeOnBase.bindVm(this, onSuccess) { _, code, error -> ImErrorToast.toast(null, code, error) }

    /**
     * Asks for just groupId and keeps the entry whose ID matches. If none comes back, groupsInfo
     * becomes null.
     */
    fun loadGroupsInfo() {
        groupManager.getGroupsInfo(callback { vm, list: List<GroupInfo>? ->
            vm.groupsInfo.value = list?.firstOrNull { it.groupID == vm.groupId }
        }, listOf(groupId))
    }

    /**
     * The caller's callback handles errors itself, so no toast is added here.
     */
    fun getGroupMembersInfo(callback: OnBase<List<GroupMembersInfo>>, userIds: List<String?>) {
        groupManager.getGroupMembersInfo(callback, groupId, userIds)
    }

    fun getAllFriend() {
        OpenIMClient.getInstance().friendshipManager.getFriendList(callback { vm, list: List<UserInfo>? ->
            vm.allFriends.value = list.orEmpty()
        }, true)
    }

    /** 以 [groupName] 与 [selectedFriendInfo] 建群，成功后发 [GroupUiEvent.Created]。 */
    fun createGroup(groupName: String?) {
        val info = GroupInfo()
        info.groupName = groupName
        // Selected friends with a null userID are skipped.
        val ids = selectedFriendInfo.value.orEmpty().mapNotNull { it.userID }
        groupManager.createGroup(callback { vm, created: GroupInfo ->
            vm.groupId = created.groupID
            // groupId was switched to the new group just above. Later calls on this VM therefore
            // target it, and observers of the event can read it.
            vm.groupsInfo.value = created
            vm.groupUiEvent.setValue(GroupUiEvent.Created(created))
        }, info, ids)
    }

    fun inviteUserToGroup(userIds: List<String?>) {
        groupManager.inviteUserToGroup(callback { vm, _: String? ->
            vm.groupUiEvent.setValue(GroupUiEvent.MembersInvited)
        }, groupId, "", userIds)
    }

    fun kickGroupMember(userIds: List<String?>) {
        groupManager.kickGroupMember(callback { vm, _: String? ->
            vm.groupUiEvent.setValue(GroupUiEvent.MembersKicked)
            // Group info is refreshed after the kick succeeds and after the event is sent.
            vm.loadGroupsInfo()
        }, groupId, "", userIds)
    }

    /** 禁言 [userId] [seconds] 秒，0 解除。 */
    fun setMemberMute(callback: OnBase<String>, userId: String?, seconds: Long) {
        groupManager.changeGroupMemberMute(callback, groupId, userId, seconds)
    }

    fun transferGroupOwner(userId: String?, onSuccess: () -> Unit) {
        groupManager.transferGroupOwner(callback { vm, _: String? ->
            vm.loadGroupsInfo()
            // Runs once the reload has been requested, not once it has returned.
            onSuccess()
        }, groupId, userId)
    }

    /** 先请用户确认，确认后 [executeDissolveGroup]。 */
    fun dissolveGroup() {
        // No SDK call happens here; the UI answers the event by calling executeDissolveGroup.
        groupUiEvent.setValue(GroupUiEvent.ConfirmDissolve)
    }

    fun quitGroup() {
        groupUiEvent.setValue(GroupUiEvent.ConfirmQuit)
    }

    fun clearChat() {
        groupUiEvent.setValue(GroupUiEvent.ConfirmClearChat)
    }

    fun executeDissolveGroup() {
        // On success groupsInfo turns null, the same value loadGroupsInfo leaves when the group is
        // not found.
        groupManager.dismissGroup(callback { vm, _: String? -> vm.groupsInfo.value = null }, groupId)
    }

    fun executeQuitGroup() {
        groupManager.quitGroup(callback { vm, _: String? -> vm.groupsInfo.value = null }, groupId)
    }

    fun executeClearChat() {
        val manager = OpenIMClient.getInstance().conversationManager
        // The group's conversation ID is derived from groupId and the group chat type. Success
        // needs no action, and errors still toast.
        val conversationId = manager.getConversationIDBySessionType(groupId, ConversationType.GROUP_CHAT)
        manager.clearConversationAndDeleteAllMsg(conversationId, callback { _, _: String? -> })
    }
}

/** 当前页面的 [GroupVM]。 */
fun ViewModelStoreOwner.obtainGroupVm(): GroupVM = ViewModelProvider(this)[GroupVM::class.java]

/** 把 [GroupVM] 交给下一个页面（它以 [VmHandoff.consume] 取出）。 */
fun GroupVM.handoffGroupVm() {
    VmHandoff.put(this)
}

/** 正在打开的群会话的 [GroupVM]，没有时用 [owner] 自己的。 */
fun resolveGroupVm(owner: ViewModelStoreOwner): GroupVM =
    GroupSessionRegistry.groupVm ?: owner.obtainGroupVm()
