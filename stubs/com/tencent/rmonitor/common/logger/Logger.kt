/* Stand-in for the SDK's Logger (outside code, not served): writes the lines at or above its level to android.util.Log. */
package com.tencent.rmonitor.common.logger

import android.util.Log

object Logger {
    @JvmField var debug = false
    @JvmField var verbos = false
    @JvmStatic var logLevel: LogState = LogState.INFO

    @JvmStatic val intLevel: Int get() = logLevel.value

    @JvmStatic fun setLogLevel(level: Int) = resetLogLevel(level)

    @JvmStatic fun resetLogLevel(level: Int) {
        logLevel = LogState.values().firstOrNull { it.value == level } ?: logLevel
        debug = logLevel.value >= LogState.DEBUG.value
        verbos = logLevel == LogState.VERBOS
    }

    private fun log(state: LogState, args: Array<out String?>) {
        if (state.value > logLevel.value || args.isEmpty()) return
        val tag = args[0] ?: ""
        val msg = args.drop(1).joinToString("")
        Log.println(state.priority, tag, msg)
    }

    @JvmStatic fun v(vararg args: String?) = log(LogState.VERBOS, args)
    @JvmStatic fun d(vararg args: String?) = log(LogState.DEBUG, args)
    @JvmStatic fun i(vararg args: String?) = log(LogState.INFO, args)
    @JvmStatic fun w(vararg args: String?) = log(LogState.WARN, args)
    @JvmStatic fun e(vararg args: String?) = log(LogState.ERROR, args)

    @JvmStatic fun exception(tag: String?, t: Throwable?) = exception(tag, "", t)

    @JvmStatic fun exception(tag: String?, msg: String?, t: Throwable?) =
        log(LogState.ERROR, arrayOf(tag, msg, "\n", getThrowableMessage(t)))

    @JvmStatic fun getThrowableMessage(t: Throwable?): String = if (t == null) "" else Log.getStackTraceString(t)
}
