/*
 * Holds one person's profile state. loadUser stores the uid and asks the IM SDK for that user's
 * public info and for the friend list. From the friend list it keeps the entry with that uid, or
 * null when the person is not a friend. The other actions work on the stored userId and do nothing
 * until loadUser has run with a non-blank uid. Results reach the screen through LiveData, one-shot
 * events, and toasts on error.
 */
package com.telrotro.app.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.ConversationType
import io.openim.android.sdk.models.PublicUserInfo
import io.openim.android.sdk.models.UserInfo

/**
 * A person's profile ([com.telrotro.app.ui.contact.PersonDetailActivity]): the user, whether a friend and the
 * remark; setting the remark, deleting the friend, and the asks to clear or delete the chat with them.
 */
class FriendVM : BaseViewModel() {
    val userInfo = MutableLiveData<PublicUserInfo?>()

    /** The friend entry, null when the person is not a friend. */
    val friendInfo = MutableLiveData<UserInfo?>()

    val friendUiEvent = OuiSingleLiveEvent<FriendUiEvent>()

    var userId: String? = null
        private set

    fun loadUser(uid: String?) {
        if (uid.isNullOrBlank()) return
        userId = uid
        val im = OpenIMClient.getInstance()
        im.userInfoManager.getUsersInfo(
            SafeOnBase.bindVm<FriendVM, List<PublicUserInfo>>(this, { vm, list -> vm.userInfo.value = list?.firstOrNull() },
                { vm, _, error -> vm.postToast(error) }),
            listOf(uid),
        )
        // Unlike the user-info call, no error handler is passed here.
        im.friendshipManager.getFriendList(
            SafeOnBase.bindVm<FriendVM, List<UserInfo>>(this, { vm, list -> vm.friendInfo.value = list?.firstOrNull { it.userID == uid } }),
            false,
        )
    }

    fun setRemark(remark: String?) {
        val uid = userId ?: return
        // On success, the existing friend entry is changed in place and set again so observers see
        // the new remark. A null friendInfo stays null.
        OpenIMClient.getInstance().friendshipManager.setFriendRemark(
            SafeOnBase.bindVm<FriendVM, String>(this, { vm, _ -> vm.friendInfo.value = vm.friendInfo.value?.apply { this.remark = remark } },
                { vm, _, error -> vm.postToast(error) }),
            uid, remark,
        )
    }

    fun deleteFriend() {
        val uid = userId ?: return
        OpenIMClient.getInstance().friendshipManager.deleteFriend(
            SafeOnBase.bindVm<FriendVM, String>(this, { vm, _ ->
                vm.friendInfo.value = null
                // friendInfo is cleared first, marking the person as no longer a friend, and then
                // the RESULT_OK event is sent.
                vm.friendUiEvent.setValue(FriendUiEvent.DeleteFriendResult(Activity.RESULT_OK))
            }, { vm, _, error -> vm.postToast(error) }),
            uid,
        )
    }

    fun conversationId(): String? = userId?.let {
        OpenIMClient.getInstance().conversationManager.getConversationIDBySessionType(it, ConversationType.SINGLE_CHAT)
    }

    /**
     * These only ask the screen to confirm the action. Nothing is cleared or deleted here, and the
     * conversation id may be null.
     */
    fun askClearChat() = friendUiEvent.setValue(FriendUiEvent.ConfirmClearChat(conversationId()))

    fun askDeleteConversation() = friendUiEvent.setValue(FriendUiEvent.ConfirmDeleteConversation(conversationId()))
}
