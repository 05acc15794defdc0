/*
 * Times a sync run and logs its steps. onSyncStart records a monotonic anchor and resets the
 * per-run state, and phase then puts the milliseconds since that anchor in front of each later log
 * line, or uses a form with no time before any start. Connection, login, progress, UI lock and
 * named segment callbacks all log through phase. shouldDeferListFetch combines three volatile
 * flags, set by the connect, login and sync callbacks, so list loading can wait while any of them
 * holds.
 */
package io.openim.android.ouicore.startup

import android.os.SystemClock
import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.ConcurrentHashMap

/**
 * 同步全链路耗时日志：以同步开始为锚点，记录各阶段与子阶段的相对时间。
 */
object SyncTrace {
    private const val TAG = ""

    @Volatile
    private var syncAnchorMs: Long = 0L

    @Volatile
    private var syncReinstalled: Boolean = false

    @Volatile
    private var uiLockAnchorMs: Long = 0L
    /**
     * Progress values listed here are logged even when they are less than 15 above the last logged
     * value.
     */
    private val PROGRESS_MILESTONES = longArrayOf()

    /**
     * -1 means nothing has been logged yet in this run, and onSyncStart sets it back.
     */
    @Volatile
    private var lastLoggedProgress: Long = -1L

    /** 子阶段 start-end 计时锚点，按名称记录开始时间。 */
    private val segmentStarts = ConcurrentHashMap<String, Long>()

    @Volatile
    private var sdkSyncInProgress: Boolean = false

    /**
     * 连接进行中标记，连接成功或失败时置 false。
     */
    @Volatile
    private var connecting: Boolean = false

    /**
     * 登录后等待同步结束的标记，同步结束、失败或连接失败时清除。
     */
    @Volatile
    private var awaitingSyncSettleAfterLogin: Boolean = false

    /** 里程碑、首次或距上次记录至少 15 时才记录进度。 */
    private fun shouldLogProgress(p: Long): Boolean {
        // A repeat of the last logged value is dropped, even if it is a milestone.
        if (p == lastLoggedProgress) return false
        if (p in PROGRESS_MILESTONES) return true
        if (lastLoggedProgress < 0L) return true
        // Example: after 20 is logged, 30 is skipped (gap 10) and 35 is logged (gap 15).
        return (p - lastLoggedProgress) >= 15
    }

    /** 距同步开始的毫秒数；未开始时为 0。 */
    fun elapsedSinceSyncMs(): Long {
        if (syncAnchorMs == 0L) return 0L
        // elapsedRealtime is monotonic and keeps counting during deep sleep. An anchor of 5000 and
        // a current time of 7300 give 2300.
        return SystemClock.elapsedRealtime() - syncAnchorMs
    }

    fun isSdkSyncInProgress(): Boolean = sdkSyncInProgress

    /** 同步开始锚点是否仍在内存。 */
    fun isSyncSessionActive(): Boolean = syncAnchorMs != 0L

    fun lastSyncWasReinstalled(): Boolean = syncReinstalled

    fun markConnectFailed() {
        connecting = false
        // 连接失败也结束本轮登录等待，不再推迟列表拉取。
        awaitingSyncSettleAfterLogin = false
        phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
    }

    fun markConnected() {
        connecting = false
        phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
    }

    fun markConnecting() {
        connecting = true
    }

    /**
     * 登录后调用；在同步结束前 [shouldDeferListFetch] 返回 true。
     */
    fun markLoginSession() {
        awaitingSyncSettleAfterLogin = true
        // Login clears connecting, so deferral now rests on the login flag until onSyncFinish,
        // onSyncFailed or markConnectFailed clears it.
        connecting = false
        phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
    }

    fun onSyncFailed(reinstalled: Boolean) {
        // Clearing both flags lets shouldDeferListFetch turn false unless a connect is still in
        // progress. The anchor is kept.
        sdkSyncInProgress = false
        awaitingSyncSettleAfterLogin = false
        val anchorMs = syncAnchorMs
        val tag = H7f96fc5e._se_v1("").intern()
        // Without an anchor there is no elapsed time, so only the reinstall flag goes into the
        // line.
        if (anchorMs == 0L) {
            XLog.i(
                tag,
                H7f96fc5e._se_v1("").intern() + reinstalled + H7f96fc5e._se_v1("").intern()
            )
            return
        }
        val dt = elapsedSinceSyncMs()
        XLog.i(
            tag,
            H7f96fc5e._se_v1("").intern() + dt + H7f96fc5e._se_v1("").intern() + reinstalled +
                H7f96fc5e._se_v1("").intern() + dt + H7f96fc5e._se_v1("").intern()
        )
    }

    fun onSyncFinish(reinstalled: Boolean) {
        // Uses the same flag clearing and anchor check as onSyncFailed.
        sdkSyncInProgress = false
        awaitingSyncSettleAfterLogin = false
        val anchorMs = syncAnchorMs
        val tag = H7f96fc5e._se_v1("").intern()
        if (anchorMs == 0L) {
            XLog.i(
                tag,
                H7f96fc5e._se_v1("").intern() + reinstalled + H7f96fc5e._se_v1("").intern()
            )
            return
        }
        val dt = elapsedSinceSyncMs()
        XLog.i(
            tag,
            H7f96fc5e._se_v1("").intern() + dt + H7f96fc5e._se_v1("").intern() + reinstalled +
                H7f96fc5e._se_v1("").intern() + dt + H7f96fc5e._se_v1("").intern()
        )
    }

    fun onSyncProgress(progress: Long) {
        // Progress that arrives before any sync start is ignored.
        if (syncAnchorMs == 0L) return
        // Values are clamped before throttling, so 130 becomes 100 and -5 becomes 0.
        val p = progress.coerceIn(0L, 100L)
        if (!shouldLogProgress(p)) return
        // Stored before logging so that the next call compares against this value.
        lastLoggedProgress = p
        phase("", H7f96fc5e._se_v1("").intern() + p)
    }

    fun onSyncStart(reinstalled: Boolean) {
        // Each start replaces the anchor, so elapsed times and progress throttling count from this
        // call.
        syncAnchorMs = SystemClock.elapsedRealtime()
        syncReinstalled = reinstalled
        sdkSyncInProgress = true
        lastLoggedProgress = -1L
        // Drops unfinished segments from the previous run so that their old start times cannot
        // produce durations in this run.
        segmentStarts.clear()
        // A lock taken in the previous run then logs nothing when it is released.
        uiLockAnchorMs = 0L
        val message = H7f96fc5e._se_v1("").intern() + reinstalled
        XLog.i(H7f96fc5e._se_v1("").intern(), message)
    }

    /**
     * UI 锁切换回调，记录锁定时长。
     */
    fun onUiLock(locked: Boolean) {
        if (locked) {
            uiLockAnchorMs = SystemClock.elapsedRealtime()
            phase(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
        } else {
            // An unlock with no recorded lock logs nothing, and so does a second unlock in a row
            // after the reset below.
            if (uiLockAnchorMs == 0L) return
            val durMs = SystemClock.elapsedRealtime() - uiLockAnchorMs
            uiLockAnchorMs = 0L
            val detail = H7f96fc5e._se_v1("").intern() + durMs + H7f96fc5e._se_v1("").intern()
            phase(H7f96fc5e._se_v1("").intern(), detail)
        }
    }

    /** 打印阶段，附带相对同步锚点的时间。 */
    fun phase(phase: String, extra: String = "") {
        // The separator is added only when there is extra text.
        val line = if (extra.isEmpty()) phase else phase + H7f96fc5e._se_v1("").intern() + extra
        val anchorMs = syncAnchorMs
        val tag = H7f96fc5e._se_v1("").intern()
        if (anchorMs == 0L) {
            XLog.i(tag, H7f96fc5e._se_v1("").intern() + line)
            return
        }
        val dt = elapsedSinceSyncMs()
        XLog.i(tag, H7f96fc5e._se_v1("").intern() + dt + H7f96fc5e._se_v1("").intern() + line)
    }

    fun segmentEnd(name: String, extra: String = "") {
        // Removing the start pairs each start with at most one end, so a second end reports no
        // duration.
        val t0 = segmentStarts.remove(name)
        // -1 marks a missing start and keeps the duration out of the line. A start at 1000 and an
        // end at 1450 give 450.
        val segMs = if (t0 == null) -1L else SystemClock.elapsedRealtime() - t0
        val parts = mutableListOf<String>()
        if (segMs >= 0) parts += H7f96fc5e._se_v1("").intern() + segMs + H7f96fc5e._se_v1("").intern()
        if (extra.isNotEmpty()) parts += extra
        val label = H7f96fc5e._se_v1("").intern() + name
        val joined = parts.joinToString(H7f96fc5e._se_v1("").intern())
        // A fallback detail is used when there is neither a duration nor extra text.
        phase(label, joined.ifEmpty { H7f96fc5e._se_v1("").intern() })
    }

    fun segmentStart(name: String, extra: String = "") {
        val now = SystemClock.elapsedRealtime()
        // putIfAbsent keeps the earliest start, so a repeated start before segmentEnd does not
        // reset the timer and only logs through its own branch.
        val prev = segmentStarts.putIfAbsent(name, now)
        if (prev != null) {
            phase(H7f96fc5e._se_v1("").intern() + name, extra.ifEmpty { H7f96fc5e._se_v1("").intern() })
            return
        }
        phase(H7f96fc5e._se_v1("").intern() + name, extra.ifEmpty { H7f96fc5e._se_v1("").intern() })
    }

    /**
     * True while syncing, while connecting, or after login until the sync settles. Any one of
     * these is enough.
     */
    fun shouldDeferListFetch(): Boolean =
        sdkSyncInProgress || connecting || awaitingSyncSettleAfterLogin

    object ScalePhases {
        const val CONV_PUBLISH: String = ""
        const val MSG_WINDOW_TRIM: String = ""
        const val CONV_CACHE_HIT: String = ""
        const val CONV_CACHE_SAVE: String = ""
        const val CONV_UI_LOAD_MORE: String = ""
        const val FRIENDS_PARTIAL: String = ""
        const val ONLINE_SUBSCRIBE: String = ""
    }
}
