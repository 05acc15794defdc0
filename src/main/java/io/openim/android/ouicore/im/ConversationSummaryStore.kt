/*
 * Keeps a per-user copy of the conversation list in shared preferences as JSON, so a list can be
 * shown before live data arrives. saveAsync records the newest list and user in shared volatile
 * fields, then either writes at once or schedules flushPendingSave on the main handler, so writes
 * happen at most once per debounce window. flushPendingSave flattens each conversation into a
 * Summary and serializes the list on one background thread. loadCached reverses this and rebuilds
 * each MsgConversation from its Summary.
 */
package io.openim.android.ouicore.im

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.startup.SyncTrace
import io.openim.android.ouicore.utils.SharedPreferencesUtil
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.ConversationInfo
import java.lang.reflect.Type
import java.util.concurrent.Executors

/**
 * 会话摘要的轻量缓存。
 */
object ConversationSummaryStore {
    private const val TAG = ""
    private const val KEY_PREFIX = ""
    /**
     * saveAsync keeps only the first 2000 entries; with 2500 conversations, indices 0 to 1999 are
     * stored.
     */
    private const val MAX_CACHE_ITEMS = 2000
    private const val SAVE_DEBOUNCE_MS = 1500L

    /**
     * Holds the elapsedRealtime of the last flush. Starting at 0 lets the first save flush
     * immediately once the device has been up longer than the debounce window.
     */
    private var lastSaveAt = 0L

    @Volatile
    private var pendingUserId: String? = null

    /**
     * A single thread runs loads and flushes in submission order, so a load queued after a flush
     * reads that flush's write. A daemon thread does not keep the process alive.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, H7f96fc5e._se_v1("").intern()).apply { isDaemon = true }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var pendingSnapshot: List<MsgConversation> = emptyList()

    /**
     * One shared instance lets removeCallbacks cancel a flush that is still waiting.
     */
    private val flushRunnable = Runnable { flushPendingSave() }

    data class Summary(
        val conversationID: String = "",
        val showName: String? = null,
        val faceURL: String? = null,
        val userID: String? = null,
        val groupID: String? = null,
        val conversationType: Int = 0,
        val unreadCount: Int = 0,
        val isPinned: Boolean = false,
        val latestMsgSendTime: Long = 0L,
        val latestMsg: String? = null,
        val preview: String? = null,
        val recvMsgOpt: Int = 0,
        val groupAtType: Int = 0,
    )

    /**
     * Null or blank ids fall back to one fixed value, so every such caller shares a single cache
     * key.
     */
    fun cacheKey(userId: String?): String {
        val uid = userId?.takeIf { it.isNotBlank() } ?: H7f96fc5e._se_v1("").intern()
        return H7f96fc5e._se_v1("").intern() + uid
    }

    /**
     * When conversationInfo is null, the result has a blank conversationID, and toMsgConversation
     * later drops that entry.
     */
    private fun toSummary(conversation: MsgConversation): Summary {
        val ci = conversation.conversationInfo
        return Summary(
            conversationID = ci?.conversationID.orEmpty(),
            showName = ci?.showName,
            faceURL = ci?.faceURL,
            userID = ci?.userID,
            groupID = ci?.groupID,
            conversationType = ci?.conversationType ?: 0,
            unreadCount = ci?.unreadCount ?: 0,
            isPinned = ci?.isPinned ?: false,
            latestMsgSendTime = ci?.latestMsgSendTime ?: 0L,
            latestMsg = ci?.latestMsg,
            preview = conversation.lastMsg?.toString(),
            recvMsgOpt = ci?.recvMsgOpt ?: 0,
            groupAtType = ci?.groupAtType ?: 0,
        )
    }

    /**
     * Builds a map and round-trips it through JSON so that Gson fills in ConversationInfo. Returns
     * null for a blank id or when either conversion yields null. preview is not in the map; it is
     * restored onto lastMsg below.
     */
    private fun toMsgConversation(summary: Summary): MsgConversation? {
        if (summary.conversationID.isBlank()) return null
        val info = GsonHel.toJson(
            mapOf(
                H7f96fc5e._se_v1("").intern() to summary.conversationID,
                H7f96fc5e._se_v1("").intern() to summary.showName,
                H7f96fc5e._se_v1("").intern() to summary.faceURL,
                H7f96fc5e._se_v1("").intern() to summary.userID,
                H7f96fc5e._se_v1("").intern() to summary.groupID,
                H7f96fc5e._se_v1("").intern() to summary.conversationType,
                H7f96fc5e._se_v1("").intern() to summary.unreadCount,
                H7f96fc5e._se_v1("").intern() to summary.isPinned,
                H7f96fc5e._se_v1("").intern() to summary.latestMsgSendTime,
                H7f96fc5e._se_v1("").intern() to summary.latestMsg,
                H7f96fc5e._se_v1("").intern() to summary.recvMsgOpt,
                H7f96fc5e._se_v1("").intern() to summary.groupAtType,
            ),
        )?.let { GsonHel.fromJson(it, ConversationInfo::class.java) } ?: return null
        val conversation = MsgConversation.lazy(info)
        // An empty preview leaves lastMsg as MsgConversation.lazy set it.
        if (!TextUtils.isEmpty(summary.preview)) {
            conversation.lastMsg = summary.preview
        }
        return conversation
    }

    /** 同步读取（调用方需自行在 IO 线程调用）。 */
    fun loadCached(userId: String?): List<MsgConversation> {
        // Any read or parse failure returns an empty list, so a corrupt cache behaves like a
        // missing one.
        return try {
            // Blocks on preference I/O, which is why callers must be off the main thread.
            val raw = SharedPreferencesUtil.get(BaseApp.inst()).getString(cacheKey(userId))
            if (raw.isNullOrBlank()) return emptyList()
            // Describes List<Summary> to Gson so that elements parse as Summary objects.
            val listType = GsonHel.ParameterizedTypeImpl(
                List::class.java,
                arrayOf<Type>(Summary::class.java),
            )
            // A null parse result or null elements collapse to an empty list or are skipped.
            val summaries = GsonHel.gson.fromJson<List<Summary?>?>(raw, listType)
                ?.filterNotNull()
                .orEmpty()
            SyncTrace.phase(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + summaries.size,
            )
            summaries.mapNotNull { toMsgConversation(it) }
        } catch (e: Throwable) {
            XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + e.message)
            emptyList()
        }
    }

    fun loadCachedAsync(userId: String?, onResult: (List<MsgConversation>) -> Unit) {
        ioExecutor.execute {
            val list = try {
                loadCached(userId)
            } catch (e: Throwable) {
                XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + e.message)
                emptyList()
            }
            // The callback always runs on the main thread, including when the list is empty.
            mainHandler.post {
                onResult(list)
            }
        }
    }

    /** 记录最新快照，并按 SAVE_DEBOUNCE_MS 节流写入；flushNow 为 true 时立即写入。 */
    fun saveAsync(userId: String?, conversations: List<MsgConversation>, flushNow: Boolean = false) {
        // filterNotNull guards against null elements in a list passed from Java.
        val snapshot = conversations.filterNotNull().take(MAX_CACHE_ITEMS)
        pendingUserId = userId
        pendingSnapshot = snapshot
        // The newer snapshot replaces any pending one, so only the latest is written.
        mainHandler.removeCallbacks(flushRunnable)
        if (flushNow) {
            flushPendingSave()
            return
        }
        // If the last save was at 10000 ms and it is now 10600 ms, elapsed is 600, so the flush is
        // posted with a 900 ms delay and lands 1500 ms after the previous save.
        val elapsed = SystemClock.elapsedRealtime() - lastSaveAt
        if (elapsed >= SAVE_DEBOUNCE_MS) {
            flushPendingSave()
            return
        }
        mainHandler.postDelayed(flushRunnable, SAVE_DEBOUNCE_MS - elapsed)
    }

    private fun flushPendingSave() {
        // The volatile fields are copied into locals here, so the queued task writes the user and
        // list as they were at this moment.
        val userId = pendingUserId
        val snapshot = pendingSnapshot
        // The time is stamped when the write is queued, not when it finishes.
        lastSaveAt = SystemClock.elapsedRealtime()
        ioExecutor.execute {
            try {
                // On failure the error is logged and the stored cache keeps its previous value.
                val summaries = snapshot.map { toSummary(it) }
                val json = GsonHel.toJson(summaries)
                SharedPreferencesUtil.get(BaseApp.inst()).setCache(cacheKey(userId), json)
                SyncTrace.phase(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() + summaries.size,
                )
            } catch (e: Throwable) {
                XLog.w(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + e.message)
            }
        }
    }
}
