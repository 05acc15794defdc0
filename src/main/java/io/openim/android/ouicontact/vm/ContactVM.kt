/*
 * Wraps the IM SDK's group and friendship managers for the contact screens, storing each result in
 * LiveData that views observe. Received group join applications load into groupApply and are
 * reloaded when the SDK reports a new one. pass and refuse act on whatever groupDetail holds, so
 * groupDetail must be set first; afterwards they mark the matching groupApply item, publish its
 * position in changedGroupItemPair and send a one-shot GroupApplyResult. Friend requests load into
 * friendApply and reload after each accept or refuse, while getAllFriends reduces each friend to
 * an id, a display name and an avatar.
 */
package io.openim.android.ouicontact.vm

import androidx.lifecycle.MutableLiveData
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupApplicationInfo

/**
 * The contact screens' view model: group join applications received (list, pass, refuse) and
 * friend requests received; the friends to pick from.
 */
open class ContactVM : BaseViewModel(), OnGroupListener {
    /**
     * Replaced as a whole on each fetch; a null list from the SDK becomes an empty list.
     */
    val groupApply = MutableLiveData<List<GroupApplicationInfo>>()

    /** The application that [pass] / [refuse] handle. */
    val groupDetail = MutableLiveData<GroupApplicationInfo>()

    /** (position in [groupApply], the handled application) after [pass] / [refuse]; null when it failed. */
    val changedGroupItemPair = MutableLiveData<Pair<Int?, Any?>?>()

    /**
     * Single-shot, so a result is delivered once rather than replayed to each new observer.
     */
    val contactUiEvent = OuiSingleLiveEvent<ContactUiEvent>()

    val friendApply = MutableLiveData<List<FriendApplicationInfo>>()

    /** All friends, each shown under its remark when it has one. */
    val friends = MutableLiveData<List<FriendInfo>>()

    /**
     * Success fills groupApply and failure only posts a toast, leaving the previous list in place.
     */
    fun getRecvGroupApplicationList() {
        OpenIMClient.getInstance().groupManager.getGroupApplicationListAsRecipient(
            SafeOnBase.bindVm(
                this,
                { vm, list -> vm.groupApply.value = list.orEmpty() },
                { vm, _, error -> vm.postToast(error) },
            ),
        )
    }

    fun pass() = handleGroupApplication(true)

    fun refuse() = handleGroupApplication(false)

    /**
     * Does nothing when groupDetail is empty, so no SDK call and no result event happen.
     */
    private fun handleGroupApplication(accept: Boolean) {
        val info = groupDetail.value ?: return
        val callback = SafeOnBase.bindVm<ContactVM, String>(
            this,
            { vm, _ ->
                info.handleResult = if (accept) 1 else -1
                // Matches by groupID plus userID rather than by object, because groupDetail may be
                // a different instance from the list's item. With three items and a match at index
                // 2, the pair becomes (2, info); with no match, indexFirst gives -1, getOrNull(-1)
                // skips the update and the pair is null.
                val index = vm.groupApply.value.orEmpty().indexOfFirst {
                    it.groupID == info.groupID && it.userID == info.userID
                }
                vm.groupApply.value?.getOrNull(index)?.handleResult = info.handleResult
                vm.changedGroupItemPair.value = if (index >= 0) Pair(index, info) else null
                // Sent after the pair so observers of the event already see the updated row.
                vm.contactUiEvent.setValue(ContactUiEvent.GroupApplyResult(accept))
            },
            { vm, _, error ->
                vm.changedGroupItemPair.value = null
                // The failure path clears the pair too, so a null pair means "no row changed" in
                // both cases.
                vm.postToast(error)
            },
        )
        val groupManager = OpenIMClient.getInstance().groupManager
        // accept picks the SDK call; both share the same callback and differ only in which
        // handleResult success writes (1 or -1).
        if (accept) {
            groupManager.acceptGroupApplication(callback, info.groupID, info.userID, "")
        } else {
            groupManager.refuseGroupApplication(callback, info.groupID, info.userID, "")
        }
    }

    fun getRecvFriendApplicationList() {
        OpenIMClient.getInstance().friendshipManager.getFriendApplicationListAsRecipient(
            SafeOnBase.bindVm(
                this,
                { vm, list -> vm.friendApply.value = list.orEmpty() },
                { vm, _, error -> vm.postToast(error) },
            ),
        )
    }

    /** Accepts ([accept] true) or refuses a friend request, then reloads [friendApply]. */
    fun handleFriendApplication(info: FriendApplicationInfo, accept: Boolean) {
        // Success reloads the whole request list instead of editing friendApply locally, so the
        // shown state comes from the server.
        val callback = SafeOnBase.bindVm<ContactVM, String>(
            this,
            { vm, _ -> vm.getRecvFriendApplicationList() },
            { vm, _, error -> vm.postToast(error) },
        )
        val friendshipManager = OpenIMClient.getInstance().friendshipManager
        if (accept) {
            // The request is identified only by the sender's user id.
            friendshipManager.acceptFriendApplication(callback, info.fromUserID, "")
        } else {
            friendshipManager.refuseFriendApplication(callback, info.fromUserID, "")
        }
    }

    /**
     * Only userID, display name and faceURL are kept; other FriendInfo fields stay at their
     * defaults.
     */
    fun getAllFriends() {
        OpenIMClient.getInstance().friendshipManager.getFriendList(
            SafeOnBase.bindVm(
                this,
                { vm, list ->
                    vm.friends.value = list.orEmpty().map { user ->
                        FriendInfo().apply {
                            userID = user.userID
                            // A remark wins over the nickname; a null or empty remark, e.g. "",
                            // falls back to the nickname.
                            nickname = if (user.remark.isNullOrEmpty()) user.nickname else user.remark
                            faceURL = user.faceURL
                        }
                    }
                },
                { vm, _, error -> vm.postToast(error) },
            ),
            true,
        )
    }

    /**
     * The argument is ignored: any added application triggers a full reload of the received list.
     */
    override fun onGroupApplicationAdded(info: GroupApplicationInfo?) {
        getRecvGroupApplicationList()
    }
}
