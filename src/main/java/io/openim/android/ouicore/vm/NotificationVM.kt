/*
 * Registers itself with IMEvent for friend and group events when built, then fills both dot lists
 * from the SDK. Each new application reloads its whole list instead of adding only the one
 * received, and cleanup unregisters both listeners.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.GroupApplicationInfo

/**
 * App-scope red dots of the contacts tab: the friend requests ([friendDot]) and group join applications
 * ([groupDot]) received and still pending. Loaded when made and again when a new one arrives; [clearDot]
 * empties a dot once its list is opened.
 */
class NotificationVM : BaseViewModel(), OnFriendshipListener, OnGroupListener {
    /**
     * Both start as empty lists, so hasDot is false until the first load returns.
     */
    val friendDot = MutableLiveData<MutableList<FriendApplicationInfo>>(ArrayList())
    val groupDot = MutableLiveData<MutableList<GroupApplicationInfo>>(ArrayList())

    init {
        IMEvent.getInstance().addFriendListener(this)
        IMEvent.getInstance().addGroupListener(this)
        loadFriendDot()
        loadGroupDot()
    }

    fun hasDot(): Boolean = !friendDot.value.isNullOrEmpty() || !groupDot.value.isNullOrEmpty()

    /**
     * Sets a new empty list instead of clearing in place, so observers of that dot are notified.
     */
    fun <T> clearDot(dot: MutableLiveData<MutableList<T>>) {
        dot.value = ArrayList()
    }

    /**
     * handleResult 0 keeps the applications not yet handled. Errors are ignored, so the dot keeps
     * its last list.
     */
    private fun loadFriendDot() {
        OpenIMClient.getInstance().friendshipManager.getFriendApplicationListAsRecipient(
            SafeOnBase.bindVm<NotificationVM, List<FriendApplicationInfo>>(
                this,
                { vm, list -> vm.friendDot.value = list.orEmpty().filter { it.handleResult == 0 }.toMutableList() },
                { _, _, _ -> },
            ),
        )
    }

    private fun loadGroupDot() {
        OpenIMClient.getInstance().groupManager.getGroupApplicationListAsRecipient(
            SafeOnBase.bindVm<NotificationVM, List<GroupApplicationInfo>>(
                this,
                { vm, list -> vm.groupDot.value = list.orEmpty().filter { it.handleResult == 0 }.toMutableList() },
                { _, _, _ -> },
            ),
        )
    }

    override fun onFriendApplicationAdded(info: FriendApplicationInfo?) = loadFriendDot()

    override fun onGroupApplicationAdded(info: GroupApplicationInfo?) = loadGroupDot()

    override fun cleanup() {
        IMEvent.getInstance().removeFriendListener(this)
        IMEvent.getInstance().removeGroupListener(this)
    }
}
