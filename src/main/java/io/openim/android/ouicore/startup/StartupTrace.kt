/*
 * Logs cold-start timings against one process-wide anchor taken from the monotonic
 * elapsed-realtime clock. markProcessAnchor sets the anchor once. phase logs a named checkpoint
 * with the time since the anchor, and measure also logs how long a block took. Until the anchor is
 * set, every offset reads 0.
 */
package io.openim.android.ouicore.startup

import android.os.SystemClock

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.utils.XLog

/**
 * Minimal cold-start phase timing (logcat).
 */
object StartupTrace {

    private const val TAG = ""

    /**
     * Volatile so an anchor written on one thread is seen by others; zero means unset.
     */
    @Volatile
    private var anchorMs: Long = 0L

    /** Call as early as possible; only the first call sets the anchor. */
    fun markProcessAnchor() {
        if (anchorMs == 0L) anchorMs = SystemClock.elapsedRealtime()
    }

    fun elapsedSinceAnchorMs(): Long {
        if (anchorMs == 0L) return 0L
        // For example, an anchor at 1000 ms and a current reading of 1350 ms give 350.
        return SystemClock.elapsedRealtime() - anchorMs
    }

    fun phase(phase: String) {
        XLog.i(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + elapsedSinceAnchorMs() +
                StringLookup._se_v1("").intern() + phase
        )
    }

    fun phase(phase: String, extra: String) {
        XLog.i(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + elapsedSinceAnchorMs() +
                StringLookup._se_v1("").intern() + phase +
                StringLookup._se_v1("").intern() + extra
        )
    }

    /**
     * The finally block logs the duration even if block throws, and the exception still propagates
     * to the caller.
     */
    inline fun <T> measure(phase: String, block: () -> T): T {
        val t0 = SystemClock.elapsedRealtime()
        return try {
            block()
        } finally {
            val dt = SystemClock.elapsedRealtime() - t0
            XLog.i(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern() + elapsedSinceAnchorMs() +
                    StringLookup._se_v1("").intern() + phase +
                    StringLookup._se_v1("").intern() + dt +
                    StringLookup._se_v1("").intern()
            )
        }
    }
}
