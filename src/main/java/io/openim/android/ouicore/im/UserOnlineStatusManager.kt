/*
 * Tracks which users' online status the app wants, keeps the SDK subscription set in step with it,
 * caches each reported status and tells registered listeners when a cached value is new or
 * changed. Two scopes, a list of user IDs and one chat peer, are merged under lock by
 * recomputeSubscriptionsLocked, which diffs them against subscribedUserIds and issues SDK
 * unsubscribe and subscribe calls. SDK results flow through onUserStatusChanged into
 * cacheAndNotify. A connection listener, registered once at construction, clears the subscription
 * record on each successful connect so every desired user is subscribed again, then queries
 * current statuses.
 */
package io.openim.android.ouicore.im

import android.text.TextUtils
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.models.UsersOnlineStatus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 用户在线状态管理器（单例）。
 *
 * - 单聊：调用 [setChatScopeUser] 设置对端用户，与列表作用域一起参与订阅
 * - 会话列表：调用 [updateListScopeUserIds] 订阅当前展示的用户
 * - 清理：调用 [clear] 清空作用域、订阅记录与缓存
 * - 连接成功：清空订阅记录后重建订阅，并主动查询一次最新状态
 *
 * 状态缓存以用户 ID 为 Key，调用方可随时通过 [getStatus] 读取上一次拉取结果。
 */
class UserOnlineStatusManager private constructor() {

    /**
     * Called from cacheAndNotify with the new value, which callers compare against STATUS_ONLINE
     * or STATUS_OFFLINE.
     */
    interface StatusListener {
        fun onUserOnlineStatusChanged(userId: String, status: Int)
    }

    /**
     * Guards listScopeUserIds, subscribedUserIds and chatScopeUserId; those HashSets are not
     * thread-safe, so every read and write of them in this class runs inside synchronized(lock).
     */
    private val lock = Any()
    /**
     * ConcurrentHashMap so getStatus can read without taking the lock; entries are dropped when
     * their user is unsubscribed.
     */
    private val statusCache: MutableMap<String, Int> = ConcurrentHashMap()
    private val listScopeUserIds: MutableSet<String> = HashSet()
    /**
     * IDs are added only in the subscribe success callback and removed as soon as an unsubscribe
     * is issued.
     */
    private val subscribedUserIds: MutableSet<String> = HashSet()
    /**
     * Copy-on-write lets cacheAndNotify iterate while listeners are added or removed, and a
     * listener registered twice is stored once.
     */
    private val listeners: MutableSet<StatusListener> = CopyOnWriteArraySet()

    /**
     * Bound into every SDK callback; clear and destroy cancel it and install a fresh one, so later
     * calls bind to the new token.
     */
    private var cancelToken = SafeOnBase.CancelToken()
    /**
     * Keeps ensureConnListener from registering a second listener on this instance.
     */
    private var connListenerRegistered = false
    private var chatScopeUserId: String? = null

    init {
        ensureConnListener()
    }

    fun addListener(listener: StatusListener?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: StatusListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    /**
     * 返回缓存中的在线状态，未拉取过则返回 null。
     */
    fun getStatus(userId: String?): Int? {
        if (TextUtils.isEmpty(userId)) {
            return null
        }
        return statusCache[userId]
    }

    /**
     * 是否在线（缓存不存在时视为离线）。
     */
    fun isOnline(userId: String?): Boolean {
        val status = getStatus(userId)
        // A missing entry counts as offline, and any status other than STATUS_ONLINE (1) also
        // returns false.
        return status != null && status == STATUS_ONLINE
    }

    /**
     * 缓存 SDK 返回的在线状态，状态变化时通知监听者。
     */
    fun onUserStatusChanged(onlineStatus: UsersOnlineStatus?) {
        // Results without a user ID are dropped because the cache is keyed by it.
        if (onlineStatus == null || TextUtils.isEmpty(onlineStatus.userID)) {
            return
        }
        cacheAndNotify(onlineStatus.userID, onlineStatus.status)
    }

    /**
     * 更新会话列表订阅集合。
     *
     * 传空列表会清空列表作用域订阅。
     */
    fun updateListScopeUserIds(userIds: List<String>?) {
        // The list replaces the previous list scope instead of merging: going from [a, b] to [b,
        // c] unsubscribes a, subscribes c and leaves b untouched, unless a is the chat peer.
        synchronized(lock) {
            listScopeUserIds.clear()
            if (userIds != null) {
                for (id in userIds) {
                    if (!TextUtils.isEmpty(id)) {
                        listScopeUserIds.add(id)
                    }
                }
            }
            recomputeSubscriptionsLocked()
        }
    }

    /**
     * 设置单聊对端用户，与列表作用域一起参与订阅；传空则清除单聊作用域。
     */
    fun setChatScopeUser(userId: String?) {
        synchronized(lock) {
            // An empty string becomes null so recompute treats it as no chat peer.
            chatScopeUserId = if (TextUtils.isEmpty(userId)) null else userId
            recomputeSubscriptionsLocked()
        }
    }

    /**
     * 清空所有作用域、订阅记录与状态缓存，并取消未完成的回调。
     */
    fun clear() {
        // Listeners are kept and no SDK unsubscribe is sent; only the local record, scopes and
        // cache are emptied.
        cancelToken.cancel()
        cancelToken = SafeOnBase.CancelToken()
        synchronized(lock) {
            listScopeUserIds.clear()
            subscribedUserIds.clear()
            chatScopeUserId = null
            statusCache.clear()
        }
    }

    /**
     * 清空监听、订阅记录与缓存，并取消未完成的回调。
     */
    fun destroy() {
        cancelToken.cancel()
        cancelToken = SafeOnBase.CancelToken()
        // Same as clear, but every listener is also dropped.
        listeners.clear()
        synchronized(lock) {
            listScopeUserIds.clear()
            subscribedUserIds.clear()
            chatScopeUserId = null
            statusCache.clear()
        }
    }

    /**
     * 主动查询已订阅用户的最新在线状态。
     */
    fun refreshSubscribedStatuses() {
        // Only the emptiness check holds the lock; with no confirmed subscriptions no query is
        // sent, otherwise the SDK call is made after the lock is released.
        synchronized(lock) {
            if (subscribedUserIds.isEmpty()) {
                return
            }
        }
        OpenIMClient.getInstance().userInfoManager.getSubscribeOnlineUsersStatus(
            SafeOnBase.bindGlobalWithToken(
                cancelToken,
                { list ->
                    if (list != null) {
                        for (status in list) {
                            // Each returned entry goes through the same cache-and-notify path as
                            // pushed changes.
                            onUserStatusChanged(status)
                        }
                    }
                },
                { code, error ->
                    XLog.w(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + code + StringLookup._se_v1("").intern() + error
                    )
                }
            )
        )
    }

    private fun ensureConnListener() {
        if (connListenerRegistered) {
            return
        }
        connListenerRegistered = true
        IMEvent.getInstance().addConnListener(object : OnConnListener {
            override fun onConnectFailed(code: Int, error: String?) {
            }

            override fun onConnectSuccess() {
                // 连接成功后清空已订阅记录并重建订阅。
                XLog.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                synchronized(lock) {
                    // Forgetting the record makes recompute treat every desired user as new, e.g.
                    // list [a, b] plus chat peer c yields one subscribe call for all three.
                    subscribedUserIds.clear()
                    recomputeSubscriptionsLocked()
                }
                // Runs after the lock is released; subscribedUserIds fills only in the subscribe
                // callback, so this query can see an empty set and return without querying.
                refreshSubscribedStatuses()
            }

            override fun onConnecting() {
            }

            override fun onKickedOffline() {
            }

            override fun onUserTokenExpired() {
            }

            override fun onUserTokenInvalid(reason: String?) {
            }
        })
    }

    /**
     * Must be called with lock held. Builds the desired set from list scope plus chat peer and
     * diffs it against subscribedUserIds, unsubscribing before subscribing; e.g. desired {a, c}
     * against subscribed {a, b} gives unsubscribe [b] and subscribe [c].
     */
    private fun recomputeSubscriptionsLocked() {
        val desired: MutableSet<String> = HashSet(listScopeUserIds)
        if (!TextUtils.isEmpty(chatScopeUserId)) {
            desired.add(chatScopeUserId!!)
        }
        val toSubscribe: MutableList<String> = ArrayList()
        val toUnsubscribe: MutableList<String> = ArrayList()
        for (id in desired) {
            if (!subscribedUserIds.contains(id)) {
                toSubscribe.add(id)
            }
        }
        for (id in subscribedUserIds) {
            if (!desired.contains(id)) {
                toUnsubscribe.add(id)
            }
        }
        if (toUnsubscribe.isNotEmpty()) {
            unsubscribeSdk(toUnsubscribe)
        }
        if (toSubscribe.isNotEmpty()) {
            subscribeSdk(toSubscribe)
        }
    }

    private fun subscribeSdk(userIds: List<String>?) {
        if (userIds == null || userIds.isEmpty()) {
            return
        }
        val tag = StringLookup._se_v1("").intern()
        if (!ImSdkReadiness.isLoggedForNativeApis()) {
            // 未登录时延迟到登录完成后再订阅。
            val snapshot: List<String> = ArrayList(userIds)
            XLog.w(tag, StringLookup._se_v1("").intern() + snapshot.size)
            // The retry re-enters subscribeSdk, so readiness is checked again when it runs.
            ImSdkReadiness.runWhenLogged({ subscribeSdk(snapshot) }, StringLookup._se_v1("").intern())
            return
        }
        XLog.d(tag, StringLookup._se_v1("").intern() + userIds.size)
        SyncTrace.phase(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + userIds.size)
        OpenIMClient.getInstance().userInfoManager.subscribeUsersOnlineStatus(
            SafeOnBase.bindGlobalWithToken(
                cancelToken,
                { list ->
                    synchronized(lock) {
                        // IDs are recorded only on success, so after a failed subscribe they stay
                        // absent and the next recompute requests them again.
                        subscribedUserIds.addAll(userIds)
                    }
                    XLog.d(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + userIds.size
                            + StringLookup._se_v1("").intern() + (if (list == null) 0 else list.size)
                    )
                    // The subscribe response carries current statuses, which are cached and
                    // reported straight away.
                    if (list != null) {
                        for (status in list) {
                            onUserStatusChanged(status)
                        }
                    }
                },
                { code, error ->
                    XLog.w(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + code + StringLookup._se_v1("").intern() + error
                            + StringLookup._se_v1("").intern() + userIds
                    )
                }
            ),
            userIds
        )
    }

    private fun unsubscribeSdk(userIds: List<String>?) {
        if (userIds == null || userIds.isEmpty()) {
            return
        }
        OpenIMClient.getInstance().userInfoManager.unsubscribeOnlineUsersStatus(
            SafeOnBase.bindGlobalWithToken(
                cancelToken,
                { },
                { code, error ->
                    XLog.w(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + code + StringLookup._se_v1("").intern() + error
                    )
                }
            ),
            userIds
        )
        // The record and cache entries are removed right after the request is issued, without
        // waiting for its callback, so getStatus returns null for these users at once.
        synchronized(lock) {
            subscribedUserIds.removeAll(userIds)
        }
        for (id in userIds) {
            statusCache.remove(id)
        }
    }

    /**
     * Listeners fire only when no value was cached or it differs: cached 0 then 1 notifies, 1 then
     * 1 does not.
     */
    private fun cacheAndNotify(userId: String, status: Int) {
        val oldStatus = statusCache[userId]
        if (oldStatus == null || oldStatus != status) {
            statusCache[userId] = status
            XLog.d(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern() + userId
                    + StringLookup._se_v1("").intern() + oldStatus
                    + StringLookup._se_v1("").intern() + status
            )
            for (listener in listeners) {
                listener.onUserOnlineStatusChanged(userId, status)
            }
        }
    }

    companion object {
        /**
         * Compared in isOnline; only STATUS_ONLINE counts as online.
         */
        const val STATUS_OFFLINE = 0
        const val STATUS_ONLINE = 1
        private const val TAG = ""

        /**
         * Created with the companion object, which also registers the connection listener through
         * init.
         */
        val instance: UserOnlineStatusManager = UserOnlineStatusManager()
    }
}
