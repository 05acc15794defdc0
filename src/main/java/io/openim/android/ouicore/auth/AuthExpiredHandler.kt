/*
 * Recognizes the auth-expired code, logs it, and posts the one installed callback to the main
 * thread, throttled by elapsed time. The string overload parses the code and then delegates. With
 * no callback installed, matching codes are still logged and reported as handled.
 */
package io.openim.android.ouicore.auth

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.utils.XLog

object AuthExpiredHandler {

    const val AUTH_EXPIRED_CODE = 20101

    private val mainHandler = Handler(Looper.getMainLooper())
    private const val MIN_NOTIFY_INTERVAL_MS = 1500L

    @Volatile
    private var lastNotifyAt = 0L
    @Volatile
    private var handler: (() -> Unit)? = null

    fun install(handler: () -> Unit) {
        this.handler = handler
    }

    fun notifyIfAuthExpired(code: Int, message: String? = null): Boolean {
        if (code != AUTH_EXPIRED_CODE) return false
        val now = SystemClock.elapsedRealtime()
        // Throttled calls still return true: after firing at 10000 ms, a call at 11000 ms stops
        // here, while one at 11500 ms fires.
        if (now - lastNotifyAt < MIN_NOTIFY_INTERVAL_MS) return true
        lastNotifyAt = now
        XLog.w(
            StringLookup._se_v1("").intern(),
            "${StringLookup._se_v1("").intern()}$code${StringLookup._se_v1("").intern()}${message ?: ""}"
        )
        val callback = handler ?: return true
        mainHandler.post { callback.invoke() }
        return true
    }

    fun notifyIfAuthExpired(code: String?, message: String? = null): Boolean {
        val intCode = code?.toIntOrNull() ?: return false
        return notifyIfAuthExpired(intCode, message)
    }
}
