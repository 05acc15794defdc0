/*
 * Fans out each IM SDK callback to any number of module listeners. The SDK holds one listener per
 * category, so this singleton supplies that single listener and replays every call to each
 * listener registered in the matching list. connListener exists as soon as the instance does. init
 * installs the conversation, friendship, group and message bridges on the OpenIMClient managers,
 * so module listeners in those four categories hear nothing until init has run. The lists are
 * copy-on-write, so add and remove can be called from any thread while a dispatch loop walks its
 * own snapshot.
 */
package io.openim.android.ouicore.im

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.Message
import java.util.concurrent.CopyOnWriteArrayList

/**
 * IM SDK 事件中转：SDK 每类监听只能设置一个，这里统一注册（[connListener] 交给 initSDK，其余在 [init] 中设置），
 * 再分发给各模块 add 进来的监听。
 */
class IMEvent private constructor() {
    /**
     * forEach over a CopyOnWriteArrayList iterates the array as it was when the loop began. A
     * listener that removes itself inside a callback does not disturb the loop, and a listener
     * added during a dispatch first hears the next event. Dispatch order is the order in which
     * listeners were added.
     */
    private val connListeners = CopyOnWriteArrayList<OnConnListener>()
    private val conversationListeners = CopyOnWriteArrayList<OnConversationListener>()
    private val friendListeners = CopyOnWriteArrayList<OnFriendshipListener>()
    private val groupListeners = CopyOnWriteArrayList<OnGroupListener>()
    private val advanceMsgListeners = CopyOnWriteArrayList<OnAdvanceMsgListener>()

    /**
     * Built together with the instance, so the same object can be handed to the SDK before init
     * runs; each callback walks connListeners in add order.
     */
    val connListener: OnConnListener = object : OnConnListener {
        override fun onConnecting() = connListeners.forEach { it.onConnecting() }
        override fun onConnectSuccess() = connListeners.forEach { it.onConnectSuccess() }
        // Code and error pass through unchanged. An exception thrown by one listener leaves
        // forEach, so listeners after it do not get that call.
        override fun onConnectFailed(code: Int, error: String?) = connListeners.forEach { it.onConnectFailed(code, error) }
        override fun onKickedOffline() = connListeners.forEach { it.onKickedOffline() }
        override fun onUserTokenExpired() = connListeners.forEach { it.onUserTokenExpired() }
        override fun onUserTokenInvalid(reason: String?) = connListeners.forEach { it.onUserTokenInvalid(reason) }
    }

    /** SDK 初始化成功后调用，注册会话、好友、群组与消息监听。 */
    fun init() {
        // Each call to init builds new bridge objects that read the same five lists, so listeners
        // added earlier stay registered and are not duplicated.
        val client = OpenIMClient.getInstance()
        client.conversationManager.setOnConversationListener(object : OnConversationListener {
            override fun onSyncServerStart(reinstalled: Boolean) = conversationListeners.forEach { it.onSyncServerStart(reinstalled) }
            override fun onSyncServerProgress(progress: Long) = conversationListeners.forEach { it.onSyncServerProgress(progress) }
            override fun onSyncServerFinish(reinstalled: Boolean) = conversationListeners.forEach { it.onSyncServerFinish(reinstalled) }
            override fun onSyncServerFailed(reinstalled: Boolean) = conversationListeners.forEach { it.onSyncServerFailed(reinstalled) }
            // The lists reach listeners exactly as the SDK passed them, null included.
            override fun onNewConversation(list: List<ConversationInfo>?) = conversationListeners.forEach { it.onNewConversation(list) }
            override fun onConversationChanged(list: List<ConversationInfo>?) = conversationListeners.forEach { it.onConversationChanged(list) }
            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) =
                conversationListeners.forEach { it.onTotalUnreadMessageCountChanged(totalUnreadCount) }
        })
        client.friendshipManager.setOnFriendshipListener(object : OnFriendshipListener {
            override fun onFriendApplicationAdded(info: FriendApplicationInfo?) = friendListeners.forEach { it.onFriendApplicationAdded(info) }
            override fun onFriendApplicationAccepted(info: FriendApplicationInfo?) = friendListeners.forEach { it.onFriendApplicationAccepted(info) }
            override fun onFriendApplicationRejected(info: FriendApplicationInfo?) = friendListeners.forEach { it.onFriendApplicationRejected(info) }
            override fun onFriendAdded(info: FriendInfo?) = friendListeners.forEach { it.onFriendAdded(info) }
            override fun onFriendDeleted(info: FriendInfo?) = friendListeners.forEach { it.onFriendDeleted(info) }
            override fun onFriendInfoChanged(info: FriendInfo?) = friendListeners.forEach { it.onFriendInfoChanged(info) }
            override fun onBlacklistAdded(info: BlacklistInfo?) = friendListeners.forEach { it.onBlacklistAdded(info) }
            override fun onBlacklistDeleted(info: BlacklistInfo?) = friendListeners.forEach { it.onBlacklistDeleted(info) }
        })
        client.groupManager.setOnGroupListener(object : OnGroupListener {
            override fun onJoinedGroupAdded(info: GroupInfo?) = groupListeners.forEach { it.onJoinedGroupAdded(info) }
            override fun onJoinedGroupDeleted(info: GroupInfo?) = groupListeners.forEach { it.onJoinedGroupDeleted(info) }
            override fun onGroupInfoChanged(info: GroupInfo?) = groupListeners.forEach { it.onGroupInfoChanged(info) }
            override fun onGroupMemberAdded(info: GroupMembersInfo?) = groupListeners.forEach { it.onGroupMemberAdded(info) }
            override fun onGroupMemberDeleted(info: GroupMembersInfo?) = groupListeners.forEach { it.onGroupMemberDeleted(info) }
            override fun onGroupMemberInfoChanged(info: GroupMembersInfo?) = groupListeners.forEach { it.onGroupMemberInfoChanged(info) }
            override fun onGroupApplicationAdded(info: GroupApplicationInfo?) = groupListeners.forEach { it.onGroupApplicationAdded(info) }
            override fun onGroupApplicationAccepted(info: GroupApplicationInfo?) = groupListeners.forEach { it.onGroupApplicationAccepted(info) }
            override fun onGroupApplicationRejected(info: GroupApplicationInfo?) = groupListeners.forEach { it.onGroupApplicationRejected(info) }
        })
        client.messageManager.setAdvancedMsgListener(object : OnAdvanceMsgListener {
            // Every registered message listener receives the same Message object, so a change one
            // listener makes to it is seen by listeners after it.
            override fun onRecvNewMessage(msg: Message?) = advanceMsgListeners.forEach { it.onRecvNewMessage(msg) }
            override fun onRecvOnlineOnlyMessage(onlyMessage: String?) = advanceMsgListeners.forEach { it.onRecvOnlineOnlyMessage(onlyMessage) }
            override fun onMsgDeleted(msg: Message?) = advanceMsgListeners.forEach { it.onMsgDeleted(msg) }
        })
    }

    /**
     * Registering the same listener twice is ignored, so a screen that adds itself on every resume
     * is still called once per event.
     */
    fun addConnListener(listener: OnConnListener) = addOnce(connListeners, listener)

    /**
     * Returns whether the listener was in the list; a listener that was never added gives false
     * and changes nothing.
     */
    fun removeConnListener(listener: OnConnListener) = connListeners.remove(listener)

    fun addConversationListener(listener: OnConversationListener) = addOnce(conversationListeners, listener)

    fun removeConversationListener(listener: OnConversationListener) = conversationListeners.remove(listener)

    fun addFriendListener(listener: OnFriendshipListener) = addOnce(friendListeners, listener)

    fun removeFriendListener(listener: OnFriendshipListener) = friendListeners.remove(listener)

    fun addGroupListener(listener: OnGroupListener) = addOnce(groupListeners, listener)

    fun removeGroupListener(listener: OnGroupListener) = groupListeners.remove(listener)

    fun addAdvanceMsgListener(listener: OnAdvanceMsgListener) = addOnce(advanceMsgListeners, listener)

    fun removeAdvanceMsgListener(listener: OnAdvanceMsgListener) = advanceMsgListeners.remove(listener)

    /**
     * Compares with equals before appending: adding L, then L again, then M leaves [L, M], and
     * that is the order in which they are called.
     */
    private fun <L> addOnce(list: MutableList<L>, listener: L) {
        if (!list.contains(listener)) list.add(listener)
    }

    companion object {
        /**
         * Created when the companion is initialized; the private constructor makes this the only
         * instance.
         */
        private val INSTANCE = IMEvent()

        @JvmStatic
        fun getInstance(): IMEvent = INSTANCE
    }
}
