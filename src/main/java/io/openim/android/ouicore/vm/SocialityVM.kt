/*
 * Builds the contact screen's friend list, its letter index and the joined-group lists from paged
 * IM SDK queries, and keeps them current from SDK sync and friendship callbacks. All friend-list
 * work runs on one shared single-thread executor, which owns the scratch lists and the load flags.
 * Friend page requests are posted through the main handler, each page result is handed back to the
 * executor, and finished lists are copied and posted to LiveData on the main thread. A full load
 * is held back while the SDK is connecting or syncing and is resumed from onSyncServerFinish; a
 * request that arrives during a load only sets a pending flag, which restarts the load when the
 * current session ends. Official-service entries from Constants are merged ahead of ordinary
 * friends, and ordinary friends are ordered by letter group and then by pinyin key.
 */
package io.openim.android.ouicore.vm

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import apkmanager.stringen.v1.H7f96fc5e
import com.github.promeg.pinyinhelper.Pinyin
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.entity.OfficialServiceItem
import io.openim.android.ouicore.ex.CommEx
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImConnBuglyReporter
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.im.ImSyncDiagnosticLogger
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.UserInfo
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Registers with IMEvent in init and unregisters in cleanup, so an instance receives conversation,
 * sync and friendship callbacks only between construction and cleanup.
 */
open class SocialityVM : BaseViewModel(), OnConversationListener, OnFriendshipListener {
    companion object {
        /**
         * Quiet window for onFriendInfoChanged: each new change restarts the 2000 ms timer, so a
         * burst of changes arriving less than 2 s apart is applied in a single flush.
         */
        private const val FRIEND_INFO_CHANGED_DEBOUNCE_MS = 2000L
        private const val TAG = ""
        private const val TAG_FETCH_FRIENDS = ""
        private const val SEG_FRIENDS = ""
        private const val SEG_GROUPS = ""
        private const val TAG_FETCH_GROUPS = ""
        /**
         * Backoff for duplicate-row page errors is base × 2^(retry−1), capped at the max: retries
         * 1 to 5 wait 200, 400, 800, 1600 and then min(3200, 2000) = 2000 ms.
         */
        private const val FRIEND_LIST_PAGE_UNIQUE_BASE_DELAY_MS = 200
        private const val FRIEND_LIST_PAGE_UNIQUE_MAX_DELAY_MS = 2_000
        private const val FRIEND_LIST_PAGE_UNIQUE_MAX_RETRY = 5
        /**
         * One shared worker thread for every instance, so page processing, upserts, removals and
         * flag changes on the friend list run one at a time and never interleave.
         */
        private val FRIEND_LIST_EXEC: Executor =
            Executors.newSingleThreadExecutor { r -> Thread(r, H7f96fc5e._se_v1("").intern()) }
        /**
         * Matches code 1004, or an error text that contains a fixed substring; a null error text
         * only matches by code.
         */
        private fun isRecordNotFoundFriendListError(code: Int, error: String?): Boolean {
            return code == 1004 || (error?.contains(H7f96fc5e._se_v1("").intern()) == true)
        }

        /**
         * Matches code 10005 on its own; otherwise the text must contain the first substring and
         * at least one of the other two, and a null text never matches.
         */
        private fun isDuplicateLocalFriendRowError(code: Int, error: String?): Boolean {
            if (code == 10005) {
                return true
            }
            if (error == null) {
                return false
            }
            return error.contains(H7f96fc5e._se_v1("").intern()) &&
                (error.contains(H7f96fc5e._se_v1("").intern()) || error.contains(H7f96fc5e._se_v1("").intern()))
        }

        /**
         * Reports true if SyncTrace says an SDK sync is running or if the app-scoped UserLogic
         * connect status is SYNCING.
         */
        private fun isServerSyncInProgress(): Boolean {
            if (SyncTrace.isSdkSyncInProgress()) {
                return true
            }
            val app = BaseApp.inst()
            val userLogic = app.appViewModelProvider().get(UserLogic::class.java)
            return userLogic.connectStatus.value == UserLogic.ConnectStatus.SYNCING
        }

        /**
         * Adds two more reasons to defer a full friend load on top of an active sync: SyncTrace
         * asking to defer list fetches, and a CONNECTING status.
         */
        private fun shouldDeferFriendFullLoad(): Boolean {
            if (SyncTrace.shouldDeferListFetch()) {
                return true
            }
            val app = BaseApp.inst()
            val userLogic = app.appViewModelProvider().get(UserLogic::class.java)
            if (userLogic.connectStatus.value == UserLogic.ConnectStatus.CONNECTING) {
                return true
            }
            if (isServerSyncInProgress()) {
                return true
            }
            return false
        }

        /**
         * Drops null entries and any friend whose userID appears in the official list, then places
         * one freshly built entry per official item with a non-blank trimmed ID in front. For
         * example, official [A] and friends [A, B] give [new A, B]. The built entries carry only
         * ID, nickname and face URL.
         */
        private fun mergeOfficialIntoFriendList(fromFriends: List<ExUserInfo?>): List<ExUserInfo?> {
            val cleanFriends = ArrayList<ExUserInfo?>()
            for (ex in fromFriends) {
                if (ex == null || ex.userInfo == null) {
                    continue
                }
                val uid = ex.userInfo?.userID
                if (uidInOfficialServiceApiList(uid)) {
                    continue
                }
                cleanFriends.add(ex)
            }
            val merged = ArrayList<ExUserInfo?>()
            for (item in Constants.officialServiceListForContact) {
                if (item == null) {
                    continue
                }
                val uid = item.userID?.trim { it <= ' ' } ?: ""
                if (TextUtils.isEmpty(uid)) {
                    continue
                }
                val officialEx = ExUserInfo()
                val officialUser = UserInfo()
                officialUser.userID = uid
                officialUser.nickname = if (TextUtils.isEmpty(item.nickname)) "" else item.nickname
                officialUser.faceURL = item.faceURL ?: ""
                officialEx.userInfo = officialUser
                officialEx.sortLetter = H7f96fc5e._se_v1("").intern()
                merged.add(officialEx)
            }
            merged.addAll(cleanFriends)
            return merged
        }

        /**
         * A null or empty uid never matches. The official IDs are trimmed before comparison but
         * uid is not, so " A" does not match an official "A".
         */
        private fun uidInOfficialServiceApiList(uid: String?): Boolean {
            if (TextUtils.isEmpty(uid)) {
                return false
            }
            for (item in Constants.officialServiceListForContact) {
                if (item == null || item.userID == null) {
                    continue
                }
                if (uid == item.userID?.trim { it <= ' ' }) {
                    return true
                }
            }
            return false
        }

        /** 昵称 → 全拼大写，用于同首字母内排序。 */
        fun nicknamePinyinSortKey(nickname: String?): String {
            // Blank names, an empty pinyin result and any exception from Pinyin all return the
            // same fixed fallback key. Otherwise the joined pinyin is uppercased with the default
            // locale.
            if (nickname.isNullOrBlank()) {
                return H7f96fc5e._se_v1("").intern()
            }
            return try {
                val py = Pinyin.toPinyin(nickname, "")
                if (py.isEmpty()) {
                    H7f96fc5e._se_v1("").intern()
                } else {
                    py.uppercase(Locale.getDefault())
                }
            } catch (e: Exception) {
                H7f96fc5e._se_v1("").intern()
            }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Becomes true after the first successful official-list load and is never reset in this class,
     * so later contact refreshes finish at once.
     */
    private var officialServiceListLoaded = false
    /**
     * Set while a contact refresh waits on the official list. It is cleared by
     * finishContactOfficialRefreshIfNeeded, which posts contactRefreshFinished once.
     */
    private var contactOfficialRefreshPending = false
    val contactRefreshFinished = MutableLiveData<Boolean>()
    /**
     * Published friend list. It is replaced only with new lists from the main thread, and the
     * worker reads it as the snapshot that incremental patches start from.
     */
    var exUserInfo: MutableLiveData<MutableList<ExUserInfo>> = MutableLiveData(ArrayList())
    val friendListLoading = MutableLiveData(false)
    var letters: MutableLiveData<MutableList<String>> = MutableLiveData(ArrayList())
    var groups: MutableLiveData<MutableList<GroupInfo>> = MutableLiveData(ArrayList())
    var ownGroups: MutableLiveData<MutableList<GroupInfo>> = MutableLiveData(ArrayList())

    /**
     * Scratch lists owned by the friend worker thread (the group pair is filled from the
     * group-page callback). They are copied before every post, so observers never hold these
     * instances.
     */
    private val tempExUserInfo: MutableList<ExUserInfo> = ArrayList()
    private val tempLetters: MutableList<String> = ArrayList()
    private val tempGroups: MutableList<GroupInfo> = ArrayList()
    private val tempOwnGroups: MutableList<GroupInfo> = ArrayList()

    /**
     * friendOffset counts the friends already requested; each full page advances it by friendCount
     * (500).
     */
    private var friendOffset = 0
    private val groupCount = 500
    private var groupOffset = 0
    private val friendCount = 500
    /**
     * Retries the current page without changing friendOffset, so a duplicate-row error re-requests
     * the same page.
     */
    private val friendListUniqueRetryRun = Runnable { fetchFriends() }
    private var friendListPageUniqueRetryCount = 0
    /**
     * InProgress marks an active paged session. Pending records a request that arrived during that
     * session; onFriendListFetchSessionDoneOnWorker turns it into a fresh full load instead of
     * marking the list complete.
     */
    private var friendListLoadInProgress = false
    private var friendListLoadPending = false
    /**
     * Volatile, so a write made on one thread is seen by both the main thread and the worker.
     * While it is false, getAllFriend only marks the load as deferred.
     */
    @Volatile
    var friendUiFetchEnabled = true
    /**
     * Set whenever a load or patch is skipped because of sync, connection or a disabled UI fetch.
     * onSyncServerFinish reads it to force a full reload.
     */
    private var friendLoadDeferredForSync = false

    /** 诊断：列表为空时的异常原因 */
    private var lastFetchCode = 0
    private var lastFetchError: String? = null
    /**
     * These two flags and lastFetchCode feed resolveAbnormalEmptyReason; clearAbnormalEmptyFlags
     * resets them as soon as a non-empty list is published.
     */
    private var syncFailedFlag = false
    private var duplicateFriendRowRetriesExhausted = false

    init {
        IMEvent.getInstance().addConversationListener(this)
        IMEvent.getInstance().addFriendListener(this)
    }

    /** 为 true 时下次 getAllFriend 需重新全量拉取 */
    private var friendListStale = true

    /**
     * Coalesces calls: any runnable still queued is removed before a new one is posted, so several
     * calls in one main-loop turn produce one check.
     */
    fun getAllFriend() {
        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        mainHandler.removeCallbacks(getAllFriendAfterMainPost)
        mainHandler.post(getAllFriendAfterMainPost)
    }

    /**
     * The gates run in order: a disabled UI fetch, then a sync or connect deferral, then, on the
     * worker, a load already running, and finally an already loaded, fresh, non-empty list. Only a
     * request that passes all four starts a new paged load.
     */
    private fun getAllFriendAfterMainPostImpl() {
        if (!friendUiFetchEnabled) {
            friendLoadDeferredForSync = true
            SyncTrace.phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            return
        }
        if (shouldDeferFriendFullLoad()) {
            friendLoadDeferredForSync = true
            refreshFriendListLoading()
            SyncTrace.phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            ImSyncDiagnosticLogger.friends(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            return
        }
        // The load flags are checked on the worker because that is the only thread that changes
        // them during a session.
        FRIEND_LIST_EXEC.execute {
            if (friendListLoadInProgress) {
                friendListLoadPending = true
                XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                return@execute
            }
            val nonOfficial = countNonOfficialFriends(exUserInfo.value)
            // A reload is skipped only when a full load has finished, nothing marked the list
            // stale, and at least one non-official friend is shown. An empty or official-only list
            // always reloads.
            if (friendFullLoadCompletedOnce && !friendListStale && nonOfficial > 0) {
                SyncTrace.phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + nonOfficial)
                XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + nonOfficial)
                ImSyncDiagnosticLogger.friends(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() + nonOfficial,
                )
                mainHandler.post { refreshFriendListLoading() }
                return@execute
            }
            startFriendListFetchOnWorker()
        }
    }

    /**
     * Kept as one stable Runnable instance so that removeCallbacks in getAllFriend and cleanup can
     * find it.
     */
    private val getAllFriendAfterMainPost = Runnable { getAllFriendAfterMainPostImpl() }

    private var friendFullLoadCompletedOnce = false

    /**
     * Without a login certificate nothing is requested, but a pending contact refresh is still
     * finished so its waiter is released.
     */
    open fun fetchOfficialServiceList() {
        if (BaseApp.inst().loginCertificate == null) {
            finishContactOfficialRefreshIfNeeded()
            return
        }
        loadOfficialServiceListFromNetwork()
    }

    /**
     * The first official-list request is delayed by 800 ms after the contact screen binds.
     */
    fun initForContactFragment() {
        mainHandler.postDelayed({
            fetchOfficialServiceList()
        }, 800L)
    }

    /**
     * Once the list has been loaded, this only signals completion; otherwise it marks the refresh
     * as pending so that the load, failure or no-login path posts contactRefreshFinished.
     */
    fun refreshOfficialServiceFromContact() {
        if (officialServiceListLoaded) {
            contactRefreshFinished.postValue(true)
            return
        }
        contactOfficialRefreshPending = true
        fetchOfficialServiceList()
    }

    fun unbindForContactFragment() {
        teardown()
    }

    /**
     * The base version loads nothing and only releases a pending refresh. Subclasses override it
     * and report the result through onOfficialServiceListLoaded or onOfficialServiceListFailed.
     */
    protected open fun loadOfficialServiceListFromNetwork() {
        finishContactOfficialRefreshIfNeeded()
    }

    /**
     * Stores the list in Constants before merging, because every merge helper reads
     * Constants.officialServiceListForContact rather than a parameter.
     */
    protected fun onOfficialServiceListLoaded(list: List<OfficialServiceItem?>) {
        officialServiceListLoaded = true
        Constants.applyOfficialServiceList(list)
        finishContactOfficialRefreshIfNeeded()
        applyOfficialMergeToPublishedList()
    }

    protected fun onOfficialServiceListFailed(e: Exception?) {
        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + (e?.message ?: ""))
        finishContactOfficialRefreshIfNeeded()
    }

    /**
     * Posts at most once for each pending refresh, because the flag is cleared before posting.
     */
    private fun finishContactOfficialRefreshIfNeeded() {
        if (!contactOfficialRefreshPending) {
            return
        }
        contactOfficialRefreshPending = false
        contactRefreshFinished.postValue(true)
    }

    /** 不重拉服务端，只在当前已发布列表上合并官方号。 */
    private fun applyOfficialMergeToPublishedList() {
        // If a paged load is running, this merge is skipped. The session's final publish goes
        // through prepareFriendListForUi, which merges the official list itself.
        FRIEND_LIST_EXEC.execute {
            if (friendListLoadInProgress) {
                XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                ImSyncDiagnosticLogger.friends(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                return@execute
            }
            val snapshot = exUserInfo.value
            val fromLive = ArrayList(snapshot ?: emptyList())
            // With no friends shown and no official items there is nothing to merge, so nothing is
            // published.
            if (fromLive.isEmpty() && Constants.officialServiceListForContact.isEmpty()) {
                return@execute
            }
            val beforeNon = countNonOfficialFriends(fromLive)
            ImSyncDiagnosticLogger.friends(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + beforeNon + H7f96fc5e._se_v1("").intern() + fromLive.size +
                    H7f96fc5e._se_v1("").intern() + Constants.officialServiceListForContact.size,
            )
            // publishFriendListFromWorker refills tempExUserInfo, so the second count after it
            // reflects the merged list.
            publishFriendListFromWorker(fromLive)
            val afterNon = countNonOfficialFriends(tempExUserInfo)
            ImSyncDiagnosticLogger.friends(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + afterNon + H7f96fc5e._se_v1("").intern() + tempExUserInfo.size,
            )
        }
    }

    /**
     * A sync only defers the next friend load when the app was reinstalled or no non-official
     * friend is shown yet; an ordinary resync leaves a populated list alone.
     */
    override fun onSyncServerStart(reinstalled: Boolean) {
        if (!reinstalled && countNonOfficialFriends(exUserInfo.value) != 0) {
            return
        }
        friendLoadDeferredForSync = true
        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + reinstalled)
    }

    override fun onSyncServerProgress(progress: Long) {}

    /**
     * Pending friend-info patches are cancelled (their map entries stay queued) and the deferred
     * flag is consumed before the branch choice. A running load gets a pending restart; a
     * complete, populated, non-deferred list is kept after a non-reinstall sync; every other case
     * marks the list stale and reloads it.
     */
    override fun onSyncServerFinish(reinstalled: Boolean) {
        ImSdkReadiness.flushPendingAfterSync()
        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + reinstalled)
        mainHandler.removeCallbacks(debouncedFriendInfoPatch)
        val hadDeferred = friendLoadDeferredForSync
        friendLoadDeferredForSync = false
        val nonOfficial = countNonOfficialFriends(exUserInfo.value)
        when {
            friendListLoadInProgress -> {
                friendListLoadPending = true
                XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                ImSyncDiagnosticLogger.friends(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() + reinstalled + H7f96fc5e._se_v1("").intern() + nonOfficial,
                )
            }
            // All four conditions must hold to skip the reload. For example, a reinstall sync with
            // 40 friends still reloads, because reinstalled is true.
            !reinstalled && (nonOfficial > 0) && friendFullLoadCompletedOnce && !hadDeferred -> {
                XLog.d(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() + nonOfficial + H7f96fc5e._se_v1("").intern() + reinstalled +
                        H7f96fc5e._se_v1("").intern(),
                )
                SyncTrace.phase(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() + nonOfficial + H7f96fc5e._se_v1("").intern() + reinstalled,
                )
                ImSyncDiagnosticLogger.friends(
                    if (nonOfficial == 0) H7f96fc5e._se_v1("").intern() else H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() +
                        nonOfficial +
                        H7f96fc5e._se_v1("").intern() +
                        (exUserInfo.value?.size ?: 0) +
                        H7f96fc5e._se_v1("").intern() +
                        hadDeferred +
                        H7f96fc5e._se_v1("").intern() +
                        friendFullLoadCompletedOnce +
                        H7f96fc5e._se_v1("").intern() +
                        reinstalled,
                )
            }
            else -> {
                XLog.d(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() +
                        hadDeferred +
                        H7f96fc5e._se_v1("").intern() +
                        friendFullLoadCompletedOnce +
                        H7f96fc5e._se_v1("").intern() +
                        nonOfficial +
                        H7f96fc5e._se_v1("").intern() +
                        reinstalled,
                )
                ImSyncDiagnosticLogger.friends(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() +
                        hadDeferred +
                        H7f96fc5e._se_v1("").intern() +
                        friendFullLoadCompletedOnce +
                        H7f96fc5e._se_v1("").intern() +
                        nonOfficial +
                        H7f96fc5e._se_v1("").intern() +
                        (exUserInfo.value?.size ?: 0) +
                        H7f96fc5e._se_v1("").intern() +
                        reinstalled,
                )
                // Stale must be set before getAllFriend, or the freshness gate in
                // getAllFriendAfterMainPostImpl could skip the load.
                friendListStale = true
                getAllFriend()
            }
        }
        // Groups are reloaded after a sync only when none are published yet; an existing group
        // list is kept as it is.
        val ownCount = groups.value?.size ?: 0
        if (ownCount > 0) {
            XLog.d(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + ownCount + H7f96fc5e._se_v1("").intern(),
            )
            SyncTrace.phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + ownCount)
            return
        }
        getAllGroup()
    }

    /**
     * The failure is recorded for empty-list reporting, and both lists are requested again; the
     * friend request still passes through the usual deferral gates.
     */
    override fun onSyncServerFailed(reinstalled: Boolean) {
        syncFailedFlag = true
        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        mainHandler.removeCallbacks(debouncedFriendInfoPatch)
        getAllFriend()
        getAllGroup()
    }

    /**
     * An empty ID is ignored. While deferred, the change is not applied and only the deferred flag
     * records it, so the next sync-finish reload picks it up.
     */
    override fun onFriendAdded(u: FriendInfo?) {
        val userID = u?.userID
        if (TextUtils.isEmpty(userID)) {
            return
        }
        if (shouldDeferFriendFullLoad()) {
            friendLoadDeferredForSync = true
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            return
        }
        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + userID)
        // A change arriving during a paged load is not patched in; it becomes a pending full
        // reload that runs after the session ends.
        FRIEND_LIST_EXEC.execute {
            if (friendListLoadInProgress) {
                friendListLoadPending = true
                return@execute
            }
            upsertFriendFromFriendInfoOnWorker(u!!)
        }
    }

    /**
     * The same deferral and in-progress rules as onFriendAdded apply, with removal by userID
     * instead of upsert.
     */
    override fun onFriendDeleted(u: FriendInfo?) {
        val userID = u?.userID
        if (TextUtils.isEmpty(userID)) {
            return
        }
        if (shouldDeferFriendFullLoad()) {
            friendLoadDeferredForSync = true
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            return
        }
        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + userID)
        FRIEND_LIST_EXEC.execute {
            if (friendListLoadInProgress) {
                friendListLoadPending = true
                return@execute
            }
            removeFriendByUserIdOnWorker(userID!!)
        }
    }

    /**
     * Changes are queued by userID rather than applied at once; debouncedFriendInfoPatch applies
     * the queue after the quiet window.
     */
    override fun onFriendInfoChanged(u: FriendInfo?) {
        val userID = u?.userID ?: return
        if (TextUtils.isEmpty(userID)) {
            return
        }
        if (shouldDeferFriendFullLoad()) {
            friendLoadDeferredForSync = true
            return
        }
        // The map is shared between the callback thread and the main-thread flush, so it is only
        // touched under pendingFriendInfoLock.
        synchronized(pendingFriendInfoLock) {
            pendingFriendInfoChanges[userID] = u!!
        }
        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        mainHandler.removeCallbacks(debouncedFriendInfoPatch)
        mainHandler.postDelayed(debouncedFriendInfoPatch, FRIEND_INFO_CHANGED_DEBOUNCE_MS)
    }

    override fun onTotalUnreadMessageCountChanged(i: Int) {}

    override fun onConversationChanged(list: List<ConversationInfo?>?) {}

    override fun onNewConversation(list: List<ConversationInfo?>?) {}

    private val pendingFriendInfoLock = Any()
    /**
     * Keyed by userID, so a later change for the same user replaces the earlier one while keeping
     * its original position in the insertion order.
     */
    private val pendingFriendInfoChanges = LinkedHashMap<String, FriendInfo>()

    /**
     * Runs on the worker at the end of every paged session, whether it succeeded or failed.
     */
    private fun onFriendListFetchSessionDoneOnWorker() {
        friendListLoadInProgress = false
        // A request queued during the session restarts the load at once, and completion is not
        // marked, so the stale and complete flags wait for that restarted session.
        if (friendListLoadPending) {
            friendListLoadPending = false
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            startFriendListFetchOnWorker()
            return
        }
        // Completion here is what lets later getAllFriend calls skip reloading until something
        // marks the list stale again.
        friendFullLoadCompletedOnce = true
        friendListStale = false
        SyncTrace.segmentEnd(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + tempExUserInfo.size)
        val nonOfficial = countNonOfficialFriends(tempExUserInfo)
        ImSyncDiagnosticLogger.friends(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() + tempExUserInfo.size + H7f96fc5e._se_v1("").intern() + nonOfficial,
        )
        mainHandler.post {
            refreshFriendListLoading()
            maybeReportAbnormalEmpty(H7f96fc5e._se_v1("").intern())
        }
    }

    /**
     * Must run on the worker. It resets the offset, retry count and scratch lists, and cancels any
     * queued retry, so the new session starts from page 0 with no rows from an earlier session.
     */
    private fun startFriendListFetchOnWorker() {
        friendLoadDeferredForSync = false
        friendListLoadInProgress = true
        friendListLoadPending = false
        refreshFriendListLoading()
        friendListPageUniqueRetryCount = 0
        friendOffset = 0
        tempExUserInfo.clear()
        tempLetters.clear()
        mainHandler.removeCallbacks(friendListUniqueRetryRun)
        SyncTrace.segmentStart(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() + friendCount + H7f96fc5e._se_v1("").intern() +
                SyncTrace.lastSyncWasReinstalled(),
        )
        ImSyncDiagnosticLogger.friends(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() + friendCount + H7f96fc5e._se_v1("").intern() +
                SyncTrace.lastSyncWasReinstalled(),
        )
        // The SDK request is issued from the main thread; its result is passed back to the worker
        // by submitFriendListPageFromWorker.
        mainHandler.post { fetchFriends() }
    }

    /**
     * Stops queued work and resets every load and diagnostic flag. The LiveData lists keep their
     * last published values.
     */
    override fun cleanup() {
        ImSdkReadiness.cancelPending(H7f96fc5e._se_v1("").intern())
        ImSdkReadiness.cancelPending(H7f96fc5e._se_v1("").intern())
        mainHandler.removeCallbacks(getAllFriendAfterMainPost)
        mainHandler.removeCallbacks(debouncedFriendInfoPatch)
        mainHandler.removeCallbacks(friendListUniqueRetryRun)
        friendLoadDeferredForSync = false
        friendListLoadPending = false
        friendListLoadInProgress = false
        friendFullLoadCompletedOnce = false
        friendListStale = true
        lastFetchCode = 0
        lastFetchError = null
        syncFailedFlag = false
        duplicateFriendRowRetriesExhausted = false
        synchronized(pendingFriendInfoLock) {
            pendingFriendInfoChanges.clear()
        }
        IMEvent.getInstance().removeConversationListener(this)
        IMEvent.getInstance().removeFriendListener(this)
    }

    /**
     * This guard drops a stale retry or queued fetch that fires after the session has ended.
     */
    private fun fetchFriends() {
        if (!friendListLoadInProgress) {
            return
        }
        ImSdkReadiness.runWhenLogged({ fetchFriendsInternal() }, H7f96fc5e._se_v1("").intern())
    }

    /**
     * The request asks for friendCount rows starting at friendOffset and always passes true as the
     * fourth argument. Null rows in the result are filtered out before processing.
     */
    private fun fetchFriendsInternal() {
        if (!friendListLoadInProgress) {
            return
        }
        OpenIMClient.getInstance().friendshipManager.getFriendListPage(
            SafeOnBase.bindVm(
                this,
                { vm, data ->
                    val page = data?.filterNotNull() ?: emptyList()
                    // The page is copied before it crosses to the worker, so later changes to the
                    // SDK's list cannot affect processing.
                    vm.submitFriendListPageFromWorker(ArrayList(page))
                },
                { vm, code, error ->
                    vm.handleFetchFriendsPageError(code, error)
                },
            ),
            friendOffset,
            friendCount,
            true,
        )
    }

    private fun submitFriendListPageFromWorker(page: List<UserInfo>) {
        FRIEND_LIST_EXEC.execute { processFriendListPageFromWorker(page) }
    }

    /**
     * A page that arrives means the duplicate-row retries succeeded, so the retry counter is
     * reset.
     */
    private fun processFriendListPageFromWorker(data: List<UserInfo>) {
        friendListPageUniqueRetryCount = 0
        // An empty first page means the user has no friends. The UI then gets the official entries
        // alone, or empty lists when there are none, and the session ends.
        if (data.isEmpty() && friendOffset == 0) {
            if (Constants.officialServiceListForContact.isNotEmpty()) {
                val officialOnly = mergeOfficialIntoFriendList(ArrayList())
                tempExUserInfo.clear()
                officialOnly.filterNotNull().forEach { tempExUserInfo.add(it) }
                markGfToOfficialGroupLetter()
                applyOfficialFirstAndRebuildLetters()
                val officialList = ArrayList(tempExUserInfo)
                val officialLetters = ArrayList(tempLetters)
                mainHandler.post {
                    letters.value = officialLetters
                    exUserInfo.value = officialList
                }
            } else {
                postEmptyFriendListsToMain()
            }
            onFriendListFetchSessionDoneOnWorker()
            return
        }
        // Entries whose sortLetter equals the fixed marker are kept in a tail, so that within this
        // page they follow the lettered friends.
        val temList = ArrayList<ExUserInfo>()
        val officialTail = ArrayList<ExUserInfo>()
        for (datum in data) {
            val exUserInfo = buildExUserInfo(datum)
            if (H7f96fc5e._se_v1("").intern() == exUserInfo.sortLetter) {
                officialTail.add(exUserInfo)
            } else {
                temList.add(exUserInfo)
            }
        }
        // tempLetters gathers letters across pages in the order they are first seen; the final
        // publish rebuilds and sorts it.
        for (ex in temList) {
            if (!tempLetters.contains(ex.sortLetter)) {
                tempLetters.add(ex.sortLetter!!)
            }
        }
        if (officialTail.isNotEmpty() && !tempLetters.contains(H7f96fc5e._se_v1("").intern())) {
            tempLetters.add(H7f96fc5e._se_v1("").intern())
        }
        // Records whether this is the session's first page, before the append changes the answer.
        val tempListWasEmpty = tempExUserInfo.isEmpty()
        tempExUserInfo.addAll(temList)
        tempExUserInfo.addAll(officialTail)
        // A short page ends the session. For example, 1200 friends arrive as pages of 500, 500 and
        // 200, and the 200-row page finishes and publishes.
        if (data.size < friendCount) {
            finishFriendListAndPostToMain(tempListWasEmpty)
            onFriendListFetchSessionDoneOnWorker()
            return
        }
        // When no official list is configured, entries matching Constants.isGfUser are moved to
        // the front after the first full page.
        if (Constants.officialServiceListForContact.isEmpty() && tempListWasEmpty) {
            promoteOfficialContactToTop()
        }
        // Publishes a partial list after every second full page. With a page size of 500, offsets
        // 500, 1500 and 2500 give (offset/500 + 1) = 2, 4 and 6, which are even.
        if ((friendOffset / friendCount + 1) % 2 == 0) {
            publishPartialFriendListToMain()
        }
        friendOffset += friendCount
        XLog.d(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() + data.size + H7f96fc5e._se_v1("").intern() + friendOffset,
        )
        mainHandler.post { fetchFriends() }
    }

    /**
     * Rebuilds the entry from FriendInfo and either replaces the existing row for that userID or
     * appends a new one. The publish step then re-merges and re-sorts the list, so the append
     * position does not matter.
     */
    private fun upsertFriendFromFriendInfoOnWorker(f: FriendInfo) {
        val userID = f.userID ?: return
        val snapshot = exUserInfo.value
        val merged = ArrayList(snapshot ?: emptyList())
        val asUser = friendInfoToUserInfo(f)
        val converted = buildExUserInfo(asUser)
        val idx = merged.indexOfFirst { it?.userInfo?.userID == userID }
        if (idx >= 0) {
            merged[idx] = converted
        } else {
            merged.add(converted)
        }
        publishFriendListFromWorker(merged)
    }

    /**
     * Copies the nine profile fields the list entries use. buildExUserInfo may then overwrite the
     * nickname with the remark.
     */
    private fun friendInfoToUserInfo(f: FriendInfo): UserInfo {
        val userInfo = UserInfo()
        userInfo.userID = f.userID
        userInfo.nickname = f.nickname
        userInfo.faceURL = f.faceURL
        userInfo.remark = f.remark
        userInfo.phoneNumber = f.phoneNumber
        userInfo.email = f.email
        userInfo.ex = f.ex
        userInfo.gender = f.gender
        userInfo.birth = f.birth
        return userInfo
    }

    private fun removeFriendByUserIdOnWorker(userID: String) {
        val snapshot = exUserInfo.value
        val merged = ArrayList(snapshot ?: emptyList())
        // If the user is not in the list, nothing is published and the UI is left untouched.
        val removed = merged.removeAll { it?.userInfo?.userID == userID }
        if (!removed) {
            return
        }
        publishFriendListFromWorker(merged)
    }

    private val debouncedFriendInfoPatch = Runnable { flushPendingFriendInfoPatches() }

    /**
     * The queue is taken and cleared under the lock, so changes that arrive during processing go
     * into the next flush.
     */
    private fun flushPendingFriendInfoPatches() {
        val updates: List<FriendInfo>
        synchronized(pendingFriendInfoLock) {
            if (pendingFriendInfoChanges.isEmpty()) {
                return
            }
            updates = ArrayList(pendingFriendInfoChanges.values)
            pendingFriendInfoChanges.clear()
        }
        FRIEND_LIST_EXEC.execute {
            // During a paged load the patches are not re-queued; the pending full reload will
            // fetch fresh data instead.
            if (friendListLoadInProgress) {
                friendListLoadPending = true
                return@execute
            }
            val snapshot = exUserInfo.value
            val merged = ArrayList(snapshot ?: emptyList())
            var needRefetch = false
            for (f in updates) {
                val userID = f.userID ?: continue
                val idx = merged.indexOfFirst { it?.userInfo?.userID == userID }
                // If any changed user is missing from the published list, the patch is abandoned
                // and a full reload is requested, because a patch can only replace existing rows.
                if (idx < 0) {
                    needRefetch = true
                    break
                }
                merged[idx] = buildExUserInfo(friendInfoToUserInfo(f))
            }
            if (needRefetch) {
                XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                mainHandler.post { getAllFriend() }
                return@execute
            }
            publishFriendListFromWorker(merged)
        }
    }

    /**
     * tempExUserInfo is used as scratch, so this must run on the worker. It merges official
     * entries, marks and orders them, rebuilds the letters, and posts copies to the main thread.
     */
    private fun publishFriendListFromWorker(fromLive: MutableList<ExUserInfo>) {
        tempExUserInfo.clear()
        tempExUserInfo.addAll(fromLive)
        if (Constants.officialServiceListForContact.isNotEmpty()) {
            val merged = mergeOfficialIntoFriendList(ArrayList(tempExUserInfo))
            tempExUserInfo.clear()
            merged.filterNotNull().forEach { tempExUserInfo.add(it) }
        }
        markGfToOfficialGroupLetter()
        applyOfficialFirstAndRebuildLetters()
        val merged = ArrayList(tempExUserInfo)
        val lettersCopy = ArrayList(tempLetters)
        mainHandler.post {
            letters.value = lettersCopy
            exUserInfo.value = merged
            if (merged.isNotEmpty()) {
                clearAbnormalEmptyFlags()
            }
        }
    }

    /**
     * Official entries are moved to the top explicitly only when the whole result came from a
     * single page and no official list is configured.
     */
    private fun finishFriendListAndPostToMain(tempListWasEmpty: Boolean) {
        val promoteOfficialTop = tempListWasEmpty &&
            Constants.officialServiceListForContact.isEmpty()
        val (mergedList, mergedLetters) = prepareFriendListForUi(tempExUserInfo, promoteOfficialTop)
        tempExUserInfo.clear()
        tempExUserInfo.addAll(mergedList)
        tempLetters.clear()
        tempLetters.addAll(mergedLetters)
        val list = mergedList
        val fl = mergedLetters
        mainHandler.post {
            letters.value = fl
            exUserInfo.value = list
            refreshFriendListLoading()
            if (list.isNotEmpty()) {
                clearAbnormalEmptyFlags()
            }
        }
    }

    /** 分页过程中把已拉取的部分先发布到主线程。 */
    private fun publishPartialFriendListToMain() {
        val (list, fl) = prepareFriendListForUi(tempExUserInfo, false)
        mainHandler.post {
            letters.value = fl
            exUserInfo.value = list
            refreshFriendListLoading()
            SyncTrace.phase(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + list.size + H7f96fc5e._se_v1("").intern() + friendOffset,
            )
        }
    }

    /**
     * Returns new lists and leaves source unchanged. When an official list exists, it merges that
     * list; otherwise it sorts the friends and can move the isGfUser entries to the front. Either
     * way the marked entries end up first.
     */
    private fun prepareFriendListForUi(
        source: List<ExUserInfo?>,
        promoteExplicitOfficial: Boolean,
    ): Pair<MutableList<ExUserInfo>, MutableList<String>> {
        val merged = ArrayList<ExUserInfo>()
        for (ex in source) {
            if (ex != null) {
                merged.add(ex)
            }
        }
        if (Constants.officialServiceListForContact.isNotEmpty()) {
            val mergedOfficial = mergeOfficialIntoFriendList(ArrayList(merged))
            merged.clear()
            for (ex in mergedOfficial.filterNotNull()) {
                merged.add(ex)
            }
        } else {
            Collections.sort(merged, PinyinComparator())
            if (promoteExplicitOfficial) {
                promoteOfficialInList(merged)
            }
        }
        markGfInList(merged)
        // orderOfficialFirst sorts again by pinyin within the ordinary group, so the order in
        // which entries were merged does not affect the final order.
        val friends = orderOfficialFirst(merged)
        val friendLetters = buildLettersFromOrderedFriends(friends)
        return ArrayList(friends) to friendLetters
    }

    /**
     * Counts only real friends. An entry is excluded if it carries the fixed marker letter, is an
     * isGfUser account or appears in the official list; a null list counts as 0.
     */
    private fun countNonOfficialFriends(friends: List<ExUserInfo?>?): Int {
        return friends?.count { ex ->
            ex != null &&
                H7f96fc5e._se_v1("").intern() != ex.sortLetter &&
                !Constants.isGfUser(ex.userInfo?.userID) &&
                !uidInOfficialServiceApiList(ex.userInfo?.userID)
        } ?: 0
    }

    private fun clearAbnormalEmptyFlags() {
        lastFetchCode = 0
        lastFetchError = null
        syncFailedFlag = false
        duplicateFriendRowRetriesExhausted = false
    }

    /**
     * Reasons are checked in a fixed priority: a recorded fetch error code first, then a failed
     * sync, then exhausted duplicate-row retries. With none of them set, an empty list is treated
     * as normal.
     */
    private fun resolveAbnormalEmptyReason(): String? =
        when {
            lastFetchCode != 0 -> H7f96fc5e._se_v1("").intern()
            syncFailedFlag -> H7f96fc5e._se_v1("").intern()
            duplicateFriendRowRetriesExhausted -> H7f96fc5e._se_v1("").intern()
            else -> null
        }

    /**
     * Reports only a settled, truly empty list: no sync running, no load in progress, zero entries
     * and a known reason.
     */
    private fun maybeReportAbnormalEmpty(trigger: String) {
        if (isServerSyncInProgress()) {
            return
        }
        if (friendListLoadInProgress) {
            return
        }
        val n = exUserInfo.value?.size ?: 0
        if (n > 0) {
            return
        }
        val reason = resolveAbnormalEmptyReason() ?: return
        val listSize = exUserInfo.value?.size ?: 0
        val nonOfficialCount = countNonOfficialFriends(exUserInfo.value)
        val code = lastFetchCode
        val err = lastFetchError
        val syncFailed = syncFailedFlag
        val exhausted = duplicateFriendRowRetriesExhausted
        ImSyncDiagnosticLogger.friends(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() + reason + H7f96fc5e._se_v1("").intern() + trigger +
                H7f96fc5e._se_v1("").intern() + listSize +
                H7f96fc5e._se_v1("").intern() + nonOfficialCount + H7f96fc5e._se_v1("").intern() + code +
                H7f96fc5e._se_v1("").intern() + err +
                H7f96fc5e._se_v1("").intern() + syncFailed + H7f96fc5e._se_v1("").intern() + exhausted,
        )
        ImConnBuglyReporter.reportContactListEmpty(
            reason,
            trigger,
            buildMap<String, Any> {
                // The error code and text are included in the report only when a fetch error was
                // recorded; the two flags are always included.
                if (code != 0) {
                    put(H7f96fc5e._se_v1("").intern(), code)
                    put(H7f96fc5e._se_v1("").intern(), err ?: "")
                }
                put(H7f96fc5e._se_v1("").intern(), syncFailed)
                put(H7f96fc5e._se_v1("").intern(), exhausted)
            },
        )
    }

    /**
     * Clears both lists on the main thread, then checks at once whether the empty result needs to
     * be reported.
     */
    private fun postEmptyFriendListsToMain() {
        mainHandler.post {
            exUserInfo.value = ArrayList()
            letters.value = ArrayList()
            maybeReportAbnormalEmpty(H7f96fc5e._se_v1("").intern())
        }
    }

    /** 把 [tempExUserInfo] 中的官方号移到最前。 */
    private fun promoteOfficialContactToTop() {
        val allFriends = ArrayList(tempExUserInfo.filterNotNull())
        promoteOfficialInList(allFriends)
        tempExUserInfo.clear()
        tempExUserInfo.addAll(allFriends)
    }

    /**
     * Walks backwards so that removeAt does not shift indexes still to be visited. Inserting each
     * match at index 0 keeps the matches in their original relative order. For example, [a, G1, b,
     * G2] becomes [G1, G2, a, b].
     */
    private fun promoteOfficialInList(friends: MutableList<ExUserInfo>) {
        if (friends.isEmpty()) {
            return
        }
        val officialFriends = ArrayList<ExUserInfo>()
        var i = friends.size - 1
        while (i >= 0) {
            val u = friends[i]
            if (u.userInfo != null && Constants.isGfUser(u.userInfo?.userID)) {
                friends.removeAt(i)
                u.sortLetter = H7f96fc5e._se_v1("").intern()
                officialFriends.add(0, u)
            }
            --i
        }
        if (officialFriends.isNotEmpty()) {
            friends.addAll(0, officialFriends)
        }
    }

    /** 官方分组在前，其余按拼音排序，返回新列表。 */
    private fun orderOfficialFirst(friends: List<ExUserInfo>): MutableList<ExUserInfo> {
        // The split keeps the marked entries in their incoming order and sorts only the ordinary
        // ones.
        val officialFriends = ArrayList<ExUserInfo>()
        val normalFriends = ArrayList<ExUserInfo>()
        for (ex in friends) {
            if (H7f96fc5e._se_v1("").intern() == ex.sortLetter) {
                officialFriends.add(ex)
            } else {
                normalFriends.add(ex)
            }
        }
        Collections.sort(normalFriends, PinyinComparator())
        officialFriends.addAll(normalFriends)
        return officialFriends
    }

    /** 按 [ordered] 的顺序收集字母组并排序。 */
    private fun buildLettersFromOrderedFriends(ordered: List<ExUserInfo>): MutableList<String> {
        // Null or empty letters are skipped and each letter is added once, before the sort.
        val list = ArrayList<String>()
        for (f in ordered) {
            if (!TextUtils.isEmpty(f.sortLetter) && !list.contains(f.sortLetter)) {
                list.add(f.sortLetter!!)
            }
        }
        Collections.sort(list, LettersPinyinComparator())
        moveOfficialLetterToFrontOn(list)
        return list
    }

    /**
     * The wrapper applies the reordering to the worker-owned tempLetters.
     */
    private fun moveOfficialLetterToFront() {
        moveOfficialLetterToFrontOn(tempLetters)
    }

    /** 在 [letters] 上把官方分组字母移到首位。 */
    private fun moveOfficialLetterToFrontOn(letters: MutableList<String>) {
        // Only the first matching letter is handled. It is removed and the front marker is
        // inserted at index 0; when nothing matches, the list is left unchanged.
        for (i in letters.indices) {
            val letter = letters[i]
            if (H7f96fc5e._se_v1("").intern() == letter) {
                letters.removeAt(i)
                letters.add(0, H7f96fc5e._se_v1("").intern())
                return
            }
        }
    }

    /** 官方号置顶后按 [tempExUserInfo] 重建字母表。 */
    private fun applyOfficialFirstAndRebuildLetters() {
        // Reorders tempExUserInfo in place and then rebuilds tempLetters from it, so the two lists
        // always agree afterwards.
        val ordered: MutableList<ExUserInfo> =
            orderOfficialFirst(tempExUserInfo.filterNotNull())
        tempExUserInfo.clear()
        tempExUserInfo.addAll(ordered)
        rebuildTempLettersFromTempEx()
    }

    private fun rebuildTempLettersFromTempEx() {
        tempLetters.clear()
        tempLetters.addAll(buildLettersFromOrderedFriends(tempExUserInfo.filterNotNull()))
    }

    private fun refreshFriendListLoading() {
        val nonOfficial = countNonOfficialFriends(exUserInfo.value)
        // The spinner is shown only while no non-official friend is visible and either a load is
        // running or a load is deferred with UI fetching enabled. A populated list is never
        // covered by a spinner.
        val loading =
            (friendListLoadInProgress || (friendLoadDeferredForSync && friendUiFetchEnabled)) &&
                nonOfficial == 0
        publishFriendListLoading(loading)
    }

    /**
     * Redundant updates are skipped. setValue is used on the main thread and postValue elsewhere,
     * because this is called from both the worker and the main thread.
     */
    private fun publishFriendListLoading(loading: Boolean) {
        if (friendListLoading.value == loading) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            friendListLoading.value = loading
        } else {
            friendListLoading.postValue(loading)
        }
    }

    /**
     * Runs in the SDK failure callback. It sorts errors into three cases: record-not-found,
     * duplicate-row errors that can still be retried, and terminal errors.
     */
    private fun handleFetchFriendsPageError(code: Int, error: String?) {
        if (isRecordNotFoundFriendListError(code, error)) {
            // Record-not-found ends the session without a completion or a publish, and marks it as
            // deferred so the next onSyncServerFinish reloads the list.
            FRIEND_LIST_EXEC.execute {
                friendListLoadInProgress = false
                friendListLoadPending = false
                friendLoadDeferredForSync = true
            }
            SyncTrace.segmentEnd(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            ImSyncDiagnosticLogger.friends(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + friendOffset + H7f96fc5e._se_v1("").intern() + code +
                    H7f96fc5e._se_v1("").intern() + error,
            )
            return
        }
        // Up to five retries: the check passes at counts 0 to 4 and the counter is then increased.
        // The sixth duplicate-row error is treated as terminal.
        if (
            isDuplicateLocalFriendRowError(code, error) &&
            friendListPageUniqueRetryCount < FRIEND_LIST_PAGE_UNIQUE_MAX_RETRY
        ) {
            ++friendListPageUniqueRetryCount
            XLog.d(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + friendOffset + H7f96fc5e._se_v1("").intern() +
                    friendListPageUniqueRetryCount + H7f96fc5e._se_v1("").intern(),
            )
            val delay = minOf(
                FRIEND_LIST_PAGE_UNIQUE_BASE_DELAY_MS *
                    (1L shl (friendListPageUniqueRetryCount - 1)),
                FRIEND_LIST_PAGE_UNIQUE_MAX_DELAY_MS.toLong(),
            )
            // Replacing any queued retry keeps at most one retry waiting.
            mainHandler.removeCallbacks(friendListUniqueRetryRun)
            mainHandler.postDelayed(friendListUniqueRetryRun, delay)
            return
        }
        // A terminal duplicate-row error only sets its flag, while other errors record their code
        // and text for the empty-list report.
        if (isDuplicateLocalFriendRowError(code, error)) {
            duplicateFriendRowRetriesExhausted = true
            XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        } else {
            lastFetchCode = code
            lastFetchError = error
            XLog.e(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + error + H7f96fc5e._se_v1("").intern() + code +
                    H7f96fc5e._se_v1("").intern(),
            )
        }
        // Ending the session on the worker also starts any pending restart and posts the loading
        // state and an empty-list check.
        friendListPageUniqueRetryCount = 0
        FRIEND_LIST_EXEC.execute {
            onFriendListFetchSessionDoneOnWorker()
        }
        // No toast is shown for duplicate-row errors or for codes 10000 and 10004.
        if (!isDuplicateLocalFriendRowError(code, error) && code != 10000 && code != 10_004) {
            mainHandler.post {
                ImErrorToast.toast(BaseApp.inst(), code, error)
            }
        }
    }

    private fun nicknamePinyinSortKey(nickname: String?): String {
        return Companion.nicknamePinyinSortKey(nickname)
    }

    /**
     * A non-empty remark overwrites the nickname on the passed UserInfo itself. The letter comes
     * from the first character's pinyin, so "Bob" gives "B", and a result that is not alphabetic
     * falls back to a fixed letter.
     */
    private fun buildExUserInfo(datum: UserInfo): ExUserInfo {
        val exUserInfo = ExUserInfo()
        exUserInfo.userInfo = datum
        if (!TextUtils.isEmpty(datum.remark)) {
            exUserInfo.userInfo?.nickname = datum.remark
        }
        var first = ""
        val nickname = exUserInfo.userInfo?.nickname
        try {
            if (!TextUtils.isEmpty(nickname)) {
                // Only the first character is converted, and only the first letter of its pinyin
                // is kept and uppercased with the default locale.
                first = Pinyin.toPinyin(nickname!![0])[0].toString().uppercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
        if (!TextUtils.isEmpty(first) && Common.isAlpha(first)) {
            exUserInfo.sortLetter = first
        } else {
            exUserInfo.sortLetter = H7f96fc5e._se_v1("").intern()
        }
        // The full pinyin key is stored on the entry, so PinyinComparator does not recompute it
        // for every comparison.
        exUserInfo.key = nicknamePinyinSortKey(nickname)
        return exUserInfo
    }

    /** 把 [friends] 中官方号的 sortLetter 设为官方分组字母。 */
    private fun markGfInList(friends: List<ExUserInfo>) {
        for (u in friends) {
            if (u.userInfo == null) {
                continue
            }
            if (Constants.isGfUser(u.userInfo?.userID)) {
                u.sortLetter = H7f96fc5e._se_v1("").intern()
            }
        }
    }

    /** 对 [tempExUserInfo] 中的官方号标记官方分组字母。 */
    private fun markGfToOfficialGroupLetter() {
        markGfInList(tempExUserInfo.filterNotNull())
    }

    /**
     * Resets the offset and both scratch lists before the first page, so a reload never keeps
     * groups from an earlier pass.
     */
    fun getAllGroup() {
        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        groupOffset = 0
        tempGroups.clear()
        tempOwnGroups.clear()
        SyncTrace.segmentStart(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + groupCount)
        fetchGroups()
    }

    private fun fetchGroups() {
        ImSdkReadiness.runWhenLogged({ fetchGroupsInternal() }, H7f96fc5e._se_v1("").intern())
    }

    /**
     * Groups are paged the same way as friends. Each full page of groupCount advances the offset
     * and requests the next page; a short or empty page publishes everything collected so far.
     */
    private fun fetchGroupsInternal() {
        OpenIMClient.getInstance().groupManager.getJoinedGroupListPage(
            SafeOnBase.bindVm(
                this,
                { vm, items ->
                    if (!items.isNullOrEmpty()) {
                        vm.tempGroups.addAll(items)
                        for (groupInfo in items) {
                            // Own groups are those whose creator is the logged-in user, according
                            // to BaseApp.isLoginUser.
                            if (groupInfo != null && BaseApp.inst().isLoginUser(groupInfo.creatorUserID)) {
                                vm.tempOwnGroups.add(groupInfo)
                            }
                        }
                        // For example, 700 groups arrive as 500 and then 200, and the 200-row page
                        // publishes all 700.
                        if (items.size < vm.groupCount) {
                            vm.groups.value = ArrayList(vm.tempGroups)
                            vm.ownGroups.value = ArrayList(vm.tempOwnGroups)
                            SyncTrace.segmentEnd(
                                H7f96fc5e._se_v1("").intern(),
                                H7f96fc5e._se_v1("").intern() + vm.tempGroups.size,
                            )
                        } else {
                            vm.groupOffset += vm.groupCount
                            vm.fetchGroups()
                        }
                        XLog.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + items.size)
                    } else {
                        vm.groups.value = ArrayList(vm.tempGroups)
                        vm.ownGroups.value = ArrayList(vm.tempOwnGroups)
                        SyncTrace.segmentEnd(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
                    }
                },
                { _, code, error ->
                    SyncTrace.segmentEnd(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + code)
                    // On failure nothing is published, so the group LiveData keeps its previous
                    // lists.
                    ImErrorToast.toast(BaseApp.inst(), code, error)
                    XLog.e(
                        H7f96fc5e._se_v1("").intern(),
                        H7f96fc5e._se_v1("").intern() + error + H7f96fc5e._se_v1("").intern() + code +
                            H7f96fc5e._se_v1("").intern(),
                    )
                },
            ),
            groupOffset,
            groupCount,
        )
    }

    /**
     * Orders entries by sortLetter and then by the pinyin key. Null or empty letters are treated
     * as a fixed fallback letter that sorts after every other letter.
     */
    class PinyinComparator : Comparator<CommEx> {
        override fun compare(o1: CommEx?, o2: CommEx?): Int {
            var sortLetter: String? = o1?.sortLetter
            var sortLetter2: String? = o2?.sortLetter
            val emptyLetter: String = H7f96fc5e._se_v1("").intern()
            if (sortLetter.isNullOrEmpty()) {
                sortLetter = emptyLetter
            }
            if (sortLetter2.isNullOrEmpty()) {
                sortLetter2 = emptyLetter
            }
            // Letters are compared as plain strings, so "A" comes before "B", and the fallback
            // letter always goes last.
            val sortLetterCompare =
                when {
                    sortLetter == sortLetter2 -> 0
                    sortLetter == emptyLetter -> 1
                    sortLetter2 == emptyLetter -> -1
                    else -> sortLetter.compareTo(sortLetter2)
                }
            if (sortLetterCompare != 0) {
                return sortLetterCompare
            }
            return comparePinyinSortKey(o1, o2)
        }

        /**
         * Keys are compared ignoring case, and a key equal to the fixed fallback sorts last.
         */
        private fun comparePinyinSortKey(o1: CommEx?, o2: CommEx?): Int {
            val key1 = pinyinSortKey(o1)
            val key2 = pinyinSortKey(o2)
            if (key1 == key2) {
                return 0
            }
            val emptyKey = H7f96fc5e._se_v1("").intern()
            return when {
                key1 == emptyKey -> 1
                key2 == emptyKey -> -1
                else -> key1.compareTo(key2, ignoreCase = true)
            }
        }

        /**
         * Uses the stored key when there is one; otherwise it derives the key from the nickname of
         * an ExUserInfo or ExGroupMemberInfo. Any other type gets the blank-name fallback.
         */
        private fun pinyinSortKey(o: CommEx?): String {
            if (!o?.key.isNullOrEmpty()) {
                return o?.key!!
            }
            val nickname =
                when (o) {
                    is ExUserInfo -> o.userInfo?.nickname
                    is ExGroupMemberInfo -> o.groupMembersInfo?.nickname
                    else -> null
                }
            return nicknamePinyinSortKey(nickname)
        }
    }

    /**
     * Orders index letters with a fixed front letter first, null or empty (fallback) letters last,
     * and everything else in plain string order.
     */
    class LettersPinyinComparator : Comparator<String?> {
        override fun compare(o1: String?, o2: String?): Int {
            val frontLetter = H7f96fc5e._se_v1("").intern()
            val l1Front = o1 != null && o1 == frontLetter
            val l2Front = o2 != null && o2 == frontLetter
            // The front letter wins before the empty check, so it leads even against the fallback
            // letter.
            when {
                l1Front && !l2Front -> return -1
                !l1Front && l2Front -> return 1
            }
            val emptyLetter: String = H7f96fc5e._se_v1("").intern()
            var a = o1
            var b = o2
            if (a.isNullOrEmpty()) {
                a = emptyLetter
            }
            if (b.isNullOrEmpty()) {
                b = emptyLetter
            }
            // Two empty or fallback letters compare as equal, which keeps the sort consistent.
            if (a == emptyLetter && b == emptyLetter) {
                return 0
            }
            if (a == emptyLetter) {
                return 1
            }
            if (b == emptyLetter) {
                return -1
            }
            return a.compareTo(b)
        }
    }
}
