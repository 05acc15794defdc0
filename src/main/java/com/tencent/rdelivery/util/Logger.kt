/*
 * Routes SDK log calls to an injected IRLog when one is set, and to android.util.Log when it is
 * null. Each method uses the same pattern: a safe call on log, with the Elvis operator falling
 * back to Log.
 */
package com.tencent.rdelivery.util

import android.util.Log
import com.tencent.raft.standard.log.IRLog

/**
 * A var, so the sink can be swapped at runtime, and every later call picks up the new value.
 */
class Logger(
    /**
     * 回调接口，当为null时，SDK使用默认的日志对接
     */
    var log: IRLog? = null
) {

    /**
     * Log's two-argument methods get msg.orEmpty(), so a null message becomes an empty string
     * there; the throwable overloads pass msg through unchanged.
     */
    fun error(tag: String?, msg: String?) {
        log?.e(tag, msg) ?: Log.e(tag, msg.orEmpty())
    }

    fun debug(tag: String?, msg: String?, throwable: Throwable?) {
        log?.d(tag, msg, throwable) ?: Log.d(tag, msg, throwable)
    }

    /**
     * When doPrint is false the message is dropped before it reaches either sink.
     */
    fun debug(tag: String?, msg: String?, doPrint: Boolean = true) {
        if (!doPrint) return
        log?.d(tag, msg) ?: Log.d(tag, msg.orEmpty())
    }

    fun d(tag: String?, msg: String?, doPrint: Boolean = true) = debug(tag, msg, doPrint)

    fun verbose(tag: String?, msg: String?) {
        log?.v(tag, msg) ?: Log.v(tag, msg.orEmpty())
    }

    fun error(tag: String?, msg: String?, throwable: Throwable?) {
        log?.e(tag, msg, throwable) ?: Log.e(tag, msg, throwable)
    }

    fun info(tag: String?, msg: String?, doPrint: Boolean = true) {
        if (!doPrint) return
        log?.i(tag, msg) ?: Log.i(tag, msg.orEmpty())
    }

    fun warn(tag: String?, msg: String?) {
        log?.w(tag, msg) ?: Log.w(tag, msg.orEmpty())
    }

    fun info(tag: String?, msg: String?, throwable: Throwable?) {
        log?.i(tag, msg, throwable) ?: Log.i(tag, msg, throwable)
    }

    fun verbose(tag: String?, msg: String?, throwable: Throwable?) {
        log?.v(tag, msg, throwable) ?: Log.v(tag, msg, throwable)
    }

    fun warn(tag: String?, msg: String?, throwable: Throwable?) {
        log?.w(tag, msg, throwable) ?: Log.w(tag, msg, throwable)
    }

}
