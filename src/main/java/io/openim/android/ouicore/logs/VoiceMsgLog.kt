/*
 * Sends voice-message log lines to XLog under one tag. Only the debug level checks XLog.isDebug,
 * and errors carry the throwable when one is non-null.
 */
package io.openim.android.ouicore.logs

import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.utils.XLog

/** 语音消息日志统一走 [XLog]；d 级日志仅在 XLog 处于 debug 时输出。 */
object VoiceMsgLog {
    const val TAG = ""

    fun d(msg: String) {
        if (XLog.isDebug()) XLog.d(H7f96fc5e._se_v1("").intern(), msg)
    }

    fun w(msg: String) {
        XLog.w(H7f96fc5e._se_v1("").intern(), msg)
    }

    fun e(msg: String, t: Throwable? = null) {
        if (t != null) XLog.e(H7f96fc5e._se_v1("").intern(), msg, t) else XLog.e(H7f96fc5e._se_v1("").intern(), msg)
    }
}
