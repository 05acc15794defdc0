/*
 * Routes log calls at five priorities through logLocal, which writes them to Timber only in debug
 * mode and hands them to a pluggable XLogRemoteReporter when not in debug or when an error carries
 * a throwable. Remote reporting needs both setRemoteReportEnabled(true) and a reporter from
 * setRemoteReporter, and exceptions thrown by the reporter are swallowed. A per-thread flag stops
 * nested reporting, and reportE wraps its details in a LogReportException so they always take the
 * error-with-throwable path.
 */
package io.openim.android.ouicore.utils

import android.text.TextUtils
import android.util.Log

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.ex.logErrorStackTrace
import io.openim.android.ouicore.exception.LogReportException

import timber.log.Timber

object XLog {
    private const val TAG = ""
    /**
     * Defaults to true, so until setDebug(false) only error calls carrying a throwable reach the
     * remote reporter.
     */
    private var isDebug = true

    /**
     * Volatile so that a setter called on one thread is seen by loggers on other threads.
     */
    @Volatile
    private var remoteReportEnabled = false

    @Volatile
    private var remoteReporter: XLogRemoteReporter? = null

    // Guards against a reporter that logs through XLog re-entering reportRemote on the same thread
    private val reportingRemote = ThreadLocal.withInitial { false }

    init {
        // Plants a DebugTree only when no tree exists, so a tree the app planted is not doubled.
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    private fun logLocal(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        // A null tag falls back to the string from H7f96fc5e._se_v1.
        val logTag = tag ?: H7f96fc5e._se_v1("").intern()
        if (isDebug) {
            when (priority) {
                Log.VERBOSE -> { if (throwable != null) Timber.tag(logTag).v(throwable, message) else Timber.tag(logTag).v(message) }
                Log.INFO -> { if (throwable != null) Timber.tag(logTag).i(throwable, message) else Timber.tag(logTag).i(message) }
                Log.DEBUG -> { if (throwable != null) Timber.tag(logTag).d(throwable, message) else Timber.tag(logTag).d(message) }
                Log.WARN -> { if (throwable != null) Timber.tag(logTag).w(throwable, message) else Timber.tag(logTag).w(message) }
                Log.ERROR -> { if (throwable != null) Timber.tag(logTag).e(throwable, message) else Timber.tag(logTag).e(message) }
            }
        }
        // For example, in debug e("x") is only written locally while e(tr) is written and
        // reported; with debug off, every call at any priority is reported and nothing is written
        // locally.
        if (!isDebug || (priority == Log.ERROR && throwable != null)) {
            reportRemote(priority, logTag, message, throwable)
        }
    }

    private fun reportRemote(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        if (!remoteReportEnabled || reportingRemote.get() == true) return
        val reporter = remoteReporter ?: return
        // Set before calling the reporter so that if it logs through XLog, the nested call stops
        // at the flag check; the finally block clears it even when report throws, otherwise this
        // thread would never report again.
        reportingRemote.set(true)
        try {
            reporter.report(priority, tag, message, throwable)
        } catch (_: Exception) {
        } finally {
            reportingRemote.set(false)
        }
    }

    // --- Public API ---

    fun e(msg: String?, tr: Throwable?) {
        logLocal(Log.ERROR, H7f96fc5e._se_v1("").intern(), msg, tr)
    }

    fun e(tag: String?, msg: String?, tr: Throwable?) {
        logLocal(Log.ERROR, tag, msg, tr)
    }

    fun e(msg: String?) {
        logLocal(Log.ERROR, H7f96fc5e._se_v1("").intern(), msg, null)
    }

    fun e(throwable: Throwable) {
        logLocal(Log.ERROR, H7f96fc5e._se_v1("").intern(), throwable.message, throwable)
    }

    fun e(tag: String?, msg: String?) {
        logLocal(Log.ERROR, tag, msg, null)
    }

    fun w(msg: String?) {
        logLocal(Log.WARN, H7f96fc5e._se_v1("").intern(), msg, null)
    }

    fun w(tag: String?, msg: String?) {
        logLocal(Log.WARN, tag, msg, null)
    }

    fun v(tag: String?, msg: String?) {
        logLocal(Log.VERBOSE, tag, msg, null)
    }

    fun v(msg: String?) {
        logLocal(Log.VERBOSE, H7f96fc5e._se_v1("").intern(), msg, null)
    }

    fun i(msg: String?) {
        logLocal(Log.INFO, H7f96fc5e._se_v1("").intern(), msg, null)
    }

    fun i(tag: String?, msg: String?) {
        logLocal(Log.INFO, tag, msg, null)
    }

    fun d(msg: String?) {
        logLocal(Log.DEBUG, H7f96fc5e._se_v1("").intern(), msg, null)
    }

    fun d(tag: String?, msg: String?) {
        logLocal(Log.DEBUG, tag, msg, null)
    }

    /**
     * Only in debug with non-empty tips, and only when tips contains neither of two strings from
     * H7f96fc5e._se_v1, this logs a new Exception, whose stack trace captures the current call
     * stack.
     */
    fun eToastCallStackForDebug(tips: String?) {
        if (isDebug && !TextUtils.isEmpty(tips)) {
            if (tips?.contains(H7f96fc5e._se_v1("").intern()) == true) return
            if (!tips!!.contains(H7f96fc5e._se_v1("").intern())) {
                Exception(H7f96fc5e._se_v1("").intern()).logErrorStackTrace(H7f96fc5e._se_v1("").intern() + tips)
            }
        }
    }

    fun isDebug(): Boolean = isDebug

    fun setDebug(isDebug: Boolean) {
        XLog.isDebug = isDebug
    }

    fun setRemoteReporter(reporter: XLogRemoteReporter?) {
        remoteReporter = reporter
    }

    fun setRemoteReportEnabled(enabled: Boolean) {
        remoteReportEnabled = enabled
    }

    /**
     * True only when both conditions that reportRemote checks hold.
     */
    fun isRemoteReportEnabled(): Boolean = remoteReportEnabled && remoteReporter != null

    @JvmOverloads
    fun reportE(
        tag: String,
        message: String,
        cause: Throwable? = null,
        category: String? = null,
        apiRequestLog: String? = null,
        apiResponseLog: String? = null,
    ) {
        // Wrapping the details in an exception makes the throwable non-null, so this call is
        // reported even in debug mode once reporting is enabled.
        val exception = LogReportException.of(tag, message, cause, category, apiRequestLog, apiResponseLog)
        e(tag, message, exception)
    }

    fun logToLogcat(tag: String, message: String) {
        // Skips the isDebug check and remote reporting.
        Timber.tag(tag).v(message)
    }
}
