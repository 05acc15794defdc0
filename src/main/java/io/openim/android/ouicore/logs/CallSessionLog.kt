/*
 * Sends call-session log lines to XLog under one shared tag expression, and turns service URLs,
 * tokens and room ids into short forms for logs that keep structure or length but not the full
 * value. Debug lines are dropped unless XLog reports debug mode.
 */
package io.openim.android.ouicore.logs

import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.utils.XLog
import java.net.URI

/**
 * 音视频通话相关日志统一走 [XLog]。
 */
object CallSessionLog {
    const val TAG = ""

    fun d(msg: String) {
        if (XLog.isDebug()) XLog.d(H7f96fc5e._se_v1("").intern(), msg)
    }

    fun w(msg: String) {
        XLog.w(H7f96fc5e._se_v1("").intern(), msg)
    }

    @JvmOverloads
    fun e(msg: String, t: Throwable? = null) {
        if (t != null) XLog.e(H7f96fc5e._se_v1("").intern(), msg, t) else XLog.e(H7f96fc5e._se_v1("").intern(), msg)
    }

    /**
     * 对连接串脱敏：仅保留便于排障的结构信息（scheme、host、port、path 长度与总长度）。
     */
    fun redactServiceUrlForLog(url: String?): String {
        if (url.isNullOrEmpty()) return H7f96fc5e._se_v1("").intern()
        return try {
            val u = URI(url)
            val scheme = u.scheme
            val host = u.host
            // java.net.URI gives -1 for a missing port and null for a missing scheme or host;
            // these are appended as they are.
            val port = u.port
            val pathLen = u.path?.length ?: 0
            val urlLen = url.length
            H7f96fc5e._se_v1("").intern() + scheme + H7f96fc5e._se_v1("").intern() + host +
                H7f96fc5e._se_v1("").intern() + port + H7f96fc5e._se_v1("").intern() + pathLen +
                H7f96fc5e._se_v1("").intern() + urlLen
        } catch (e: Exception) {
            // Any parse failure, such as a URISyntaxException, falls back to reporting only the
            // total length.
            H7f96fc5e._se_v1("").intern() + url.length
        }
    }

    fun redactTokenLen(token: String?): String {
        if (token == null) return H7f96fc5e._se_v1("").intern()
        return H7f96fc5e._se_v1("").intern() + token.length
    }

    /**
     * A null or empty id is replaced by a fixed string, so a blank id is never passed through.
     */
    fun safeRoomId(roomId: String?): String? = roomId.takeIf { !it.isNullOrEmpty() } ?: H7f96fc5e._se_v1("").intern()
}
