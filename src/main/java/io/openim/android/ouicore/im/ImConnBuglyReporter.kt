/*
 * Builds diagnostic reports for IM connection, login, storage, sync and empty-list events and
 * sends each one through a single formatter. Most public methods build a message and an extra map,
 * then call reportConnEvent. reportConnEvent takes the user id and reason from that map and
 * throttles one category. reportInternal joins everything into one line with the user, code,
 * reason, SDK init state, endpoints and timestamp, then writes it to three log sinks. The object
 * holds shared volatile state: a throttle timestamp and two once-per-process flags, which the
 * reset methods clear.
 */
package io.openim.android.ouicore.im

import android.os.SystemClock
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic
import io.openim.android.sdk.OpenIMClient

object ImConnBuglyReporter {

    private const val TAG = ""
    /**
     * 5 * 60 * 1000 = 300000 ms minimum gap between throttled reports, measured on
     * SystemClock.elapsedRealtime, so wall-clock changes do not shorten or stretch it.
     */
    private const val CONNECT_FAIL_REPORT_MIN_INTERVAL_MS = 5 * 60 * 1000L

    private const val CATEGORY_CONNECT_FAILED = ""
    private const val CATEGORY_LOGIN = ""
    private const val CATEGORY_CONVERSATION_LIST_EMPTY = ""
    private const val CATEGORY_CONTACT_LIST_EMPTY = ""

    @Volatile
    private var lastConnectFailReportElapsed = 0L
    @Volatile
    private var reportedConversationListEmpty = false
    @Volatile
    private var reportedContactListEmpty = false

    /**
     * Setting this to 0 lets the next throttled report through at once, however little time has
     * passed.
     */
    fun resetConnectFailThrottle() {
        lastConnectFailReportElapsed = 0L
    }

    // IM 列表为空的上报在进程内只做一次；此处重置去重标记
    fun resetListEmptyDedupForDebug() {
        reportedConversationListEmpty = false
        reportedContactListEmpty = false
    }

    fun reportConversationListEmpty(
        reason: String,
        trigger: String,
        extra: Map<String, Any?> = emptyMap(),
    ) {
        // The flag is set before reporting, so a second call is skipped even if this report fails
        // partway, until resetListEmptyDedupForDebug runs.
        if (reportedConversationListEmpty) return
        reportedConversationListEmpty = true
        reportListEmpty(
            category = H7f96fc5e._se_v1("").intern(),
            reason = reason,
            trigger = trigger,
            extra = extra,
        )
    }

    fun reportContactListEmpty(
        reason: String,
        trigger: String,
        extra: Map<String, Any?> = emptyMap(),
    ) {
        // This uses its own flag, so a conversation-list report does not suppress this one.
        if (reportedContactListEmpty) return
        reportedContactListEmpty = true
        reportListEmpty(
            category = H7f96fc5e._se_v1("").intern(),
            reason = reason,
            trigger = trigger,
            extra = extra,
        )
    }

    private fun reportListEmpty(
        category: String,
        reason: String,
        trigger: String,
        extra: Map<String, Any?>,
    ) {
        // Each status lookup is wrapped so that an exception from the view model or the SDK gives
        // null, and the key is left out instead of the report being aborted.
        val imLoginStatus = try {
            BaseApp.inst().appViewModelProvider()
                .get(UserLogic::class.java).connectStatus.value?.name
        } catch (e: Exception) {
            null
        }
        val sdkLoginStatus = try {
            OpenIMClient.getInstance().loginStatus.toString()
        } catch (e: Exception) {
            null
        }

        // The caller's extra is added first, so the two status entries overwrite any caller key
        // with the same name; blank statuses are skipped.
        val extras = buildMap<String, Any?> {
            putAll(extra)
            imLoginStatus?.takeIf { it.isNotBlank() }?.let { put(H7f96fc5e._se_v1("").intern(), it) }
            sdkLoginStatus?.takeIf { it.isNotBlank() }?.let { put(H7f96fc5e._se_v1("").intern(), it) }
        }

        // errorCode 0 makes reportInternal leave out the code segment, and the trigger entry added
        // with + replaces any same-named key in extras.
        reportInternal(
            category = category,
            message = buildString {
                append(H7f96fc5e._se_v1("").intern()).append(reason)
                append(H7f96fc5e._se_v1("").intern()).append(trigger)
            },
            errorCode = 0,
            reason = reason,
            extraContext = extras + mapOf(H7f96fc5e._se_v1("").intern() to trigger),
        )
    }

    /**
     * With no logged-in user, nothing is reported and the throttle window is not used, because the
     * throttle check happens only inside reportConnEvent.
     */
    fun reportConnectFailed(code: Int, error: String?) {
        val userId = resolveUserId()
        if (userId.isBlank()) return
        // A null error becomes an empty string, both in the message and in the extra map.
        val msg = buildString {
            append(H7f96fc5e._se_v1("").intern()).append(code)
            append(H7f96fc5e._se_v1("").intern()).append(error ?: "")
        }
        reportConnEvent(
            H7f96fc5e._se_v1("").intern(),
            msg,
            code,
            mapOf(
                H7f96fc5e._se_v1("").intern() to (error ?: ""),
                H7f96fc5e._se_v1("").intern() to userId,
            ),
        )
    }

    /**
     * 上报 IM 连接/被踢/登录失败等信息到 Bugly。
     */
    fun reportConnEvent(
        category: String,
        message: String,
        code: Int = 0,
        extra: Map<String, Any?> = emptyMap(),
    ) {
        // Only the category compared here goes through shouldReportConnectFailed, and passing the
        // check starts a new 300000 ms window.
        if (category == H7f96fc5e._se_v1("").intern() && !shouldReportConnectFailed()) {
            return
        }
        // A non-blank id in extra wins; otherwise the logged-in id is used, which may be an empty
        // string.
        val uid = (extra[H7f96fc5e._se_v1("").intern()]?.toString()?.takeIf { it.isNotBlank() } ?: resolveUserId())
        // The reason comes only from extra; when the key is missing it is null and reportInternal
        // omits it.
        val reason = extra[H7f96fc5e._se_v1("").intern()]?.toString()
        reportInternal(
            category = category,
            message = message,
            errorCode = code,
            reason = reason,
            userId = uid,
            extraContext = extra,
        )
    }

    fun reportKickedOffline() {
        reportConnEvent(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
    }

    /**
     * A null reason becomes empty and is both appended to the message and stored under its key.
     */
    fun reportTokenInvalid(reason: String?) {
        reportConnEvent(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() + reason.orEmpty(),
            extra = mapOf(H7f96fc5e._se_v1("").intern() to reason.orEmpty()),
        )
    }

    fun reportTokenExpired() {
        reportConnEvent(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
    }

    fun reportLoginFailure(
        userId: String,
        code: Int,
        error: String?,
        reason: String,
    ) {
        val eventPrefix = H7f96fc5e._se_v1("").intern()
        val reasonSeparator = H7f96fc5e._se_v1("").intern()
        // When error contains the marker (case-insensitive), only a warning and the ImErrorToast
        // record happen, and the return skips reportInternal; a null error always takes the full
        // path.
        if (error != null && error.contains(H7f96fc5e._se_v1("").intern(), ignoreCase = true)) {
            XLog.w(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + code + reasonSeparator + reason,
            )
            ImErrorToast.recordSdkStackErrorIfNeeded(
                eventPrefix + reason,
                code,
                error,
            )
            return
        }
        val msg = buildString {
            append(H7f96fc5e._se_v1("").intern()).append(code).append(reasonSeparator).append(reason)
            // A blank userId falls back to the logged-in id, here and in the userId argument
            // below.
            append(H7f96fc5e._se_v1("").intern()).append(userId.ifBlank { resolveUserId() })
            if (!error.isNullOrBlank()) {
                append(H7f96fc5e._se_v1("").intern()).append(error)
            }
        }
        // The ImErrorToast record is made on both paths with the same prefix-plus-reason label, so
        // only the full path also produces a report.
        ImErrorToast.recordSdkStackErrorIfNeeded(
            eventPrefix + reason,
            code,
            error,
        )
        reportInternal(
            category = H7f96fc5e._se_v1("").intern(),
            message = msg,
            errorCode = code,
            reason = reason,
            userId = userId.ifBlank { resolveUserId() },
        )
    }

    fun reportDbDiskIo(
        userId: String,
        code: Int,
        error: String?,
        storage: ImStorageProbe.Snapshot? = null,
    ) {
        // A snapshot passed in by the caller is reused; otherwise storage is probed now, on the
        // calling thread.
        val snapshot = storage ?: ImStorageProbe.probe()
        val msg = H7f96fc5e._se_v1("").intern() + userId + H7f96fc5e._se_v1("").intern() + code +
            H7f96fc5e._se_v1("").intern()
        reportConnEvent(
            H7f96fc5e._se_v1("").intern(),
            msg,
            code,
            mapOf(
                H7f96fc5e._se_v1("").intern() to userId,
                H7f96fc5e._se_v1("").intern() to error.orEmpty(),
                H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() to snapshot.availableBytes,
                H7f96fc5e._se_v1("").intern() to snapshot.totalBytes,
                H7f96fc5e._se_v1("").intern() to snapshot.canWrite,
                H7f96fc5e._se_v1("").intern() to snapshot.dirCanWrite,
                H7f96fc5e._se_v1("").intern() to snapshot.dbCanWrite,
                H7f96fc5e._se_v1("").intern() to snapshot.files.joinToString(H7f96fc5e._se_v1("").intern()) { it.toDiag() },
            ),
        )
    }

    /**
     * 上报登录时的 DB 损坏。
     */
    fun reportDbCorrupt(userId: String, code: Int, error: String?) {
        val msg = H7f96fc5e._se_v1("").intern() + userId + H7f96fc5e._se_v1("").intern() + code +
            H7f96fc5e._se_v1("").intern()
        reportConnEvent(
            H7f96fc5e._se_v1("").intern(),
            msg,
            code,
            mapOf(
                H7f96fc5e._se_v1("").intern() to userId,
                H7f96fc5e._se_v1("").intern() to error.orEmpty(),
                H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
            ),
        )
    }

    /**
     * The reinstalled flag appears both in the message text and as a boolean extra.
     */
    fun reportSyncFailed(reinstalled: Boolean) {
        val event = H7f96fc5e._se_v1("").intern()
        val msg = H7f96fc5e._se_v1("").intern() + reinstalled
        reportConnEvent(
            event,
            msg,
            extra = mapOf(
                H7f96fc5e._se_v1("").intern() to reinstalled,
                H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
            ),
        )
    }

    private fun reportInternal(
        category: String,
        message: String,
        errorCode: Int = 0,
        reason: String? = null,
        userId: String = resolveUserId(),
        extraContext: Map<String, Any?> = emptyMap(),
    ) {
        // Example: with errorCode 0 and reason null, the body holds only the message, user id,
        // init state, the two endpoint URLs and the current time in milliseconds.
        val msgBody = buildString {
            append(message)
            append(H7f96fc5e._se_v1("").intern()).append(userId)
            if (errorCode != 0) {
                append(H7f96fc5e._se_v1("").intern()).append(errorCode)
            }
            if (!reason.isNullOrBlank()) {
                append(H7f96fc5e._se_v1("").intern()).append(reason)
            }
            append(H7f96fc5e._se_v1("").intern()).append(IM.isInitialized())
            append(H7f96fc5e._se_v1("").intern()).append(AppEndpoints.imApiUrl)
            append(H7f96fc5e._se_v1("").intern()).append(AppEndpoints.imWsUrl)
            append(H7f96fc5e._se_v1("").intern()).append(System.currentTimeMillis())

            // 两个已单独输出的键不再重复追加，空值跳过
            for ((k, v) in extraContext) {
                if (k in setOf(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern()) || v == null) continue
                // Remaining entries are appended in the map's iteration order as space-separated
                // k=v pairs.
                append(' ').append(k).append('=').append(v)
            }
        }

        // The full body goes to reportE under the category and to the diagnostic logger; the info
        // log gets only the category and the original message.
        XLog.reportE(H7f96fc5e._se_v1("").intern(), msgBody, category = category)
        XLog.i(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() + category + H7f96fc5e._se_v1("").intern() + message,
        )
        ImConnDiagnosticLogger.write(H7f96fc5e._se_v1("").intern(), category, msgBody)
    }

    private fun resolveUserId(): String {
        // A null login id becomes "", so callers test with isBlank rather than for null.
        return BaseApp.inst().loginUserId() ?: ""
    }

    /**
     * Example: last = 100000, now = 250000 gives a gap of 150000 < 300000, so it returns false;
     * now = 400001 gives 300001, so it returns true.
     */
    private fun shouldReportConnectFailed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastConnectFailReportElapsed != 0L &&
            now - lastConnectFailReportElapsed < CONNECT_FAIL_REPORT_MIN_INTERVAL_MS
        ) {
            return false
        }
        // The timestamp is updated only when a report is allowed, so suppressed calls do not push
        // the window forward.
        lastConnectFailReportElapsed = now
        return true
    }
}
