/*
 * Logs timing for each phase of the logout flow using SystemClock.elapsedRealtime. begin records a
 * start time, and each later phase call logs the time since the previous phase and since begin.
 * The two timestamps are volatile but are read and written separately, not as one unit.
 */
package io.openim.android.ouicore.im

import android.os.SystemClock

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.utils.XLog

/** 退出链路各阶段耗时日志 */
object LogoutTrace {
    private const val TAG = "LogoutTrace"

    @Volatile
    private var startedAt = 0L

    @Volatile
    private var lastAt = 0L

    fun begin(source: String) {
        startedAt = SystemClock.elapsedRealtime()
        lastAt = startedAt
        XLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + source)
    }

    fun phase(name: String, extra: String = "") {
        val now = SystemClock.elapsedRealtime()
        val start = startedAt
        val separator = StringLookup._se_v1("").intern()
        val prefix = StringLookup._se_v1("").intern()
        val tag = StringLookup._se_v1("").intern()
        // With no earlier begin, startedAt is still 0, so the phase is logged with a no-begin note
        // and without timings.
        if (start == 0L) {
            XLog.i(tag, "$prefix$name$separator$extra (no begin)")
            return
        }
        // Example: begin at 1000 ms, phases at 1300 and 1800 log step=300 total=300, then step=500
        // total=800.
        val step = now - lastAt
        val total = now - start
        lastAt = now
        val suffix = if (extra.isBlank()) "" else "$separator$extra"
        XLog.i(tag, "$prefix$name step=${step}ms total=${total}$suffix")
    }
}
