/*
 * Installs, at most once per process, a default uncaught-exception handler that records the crash
 * and then passes it on to whichever handler was set before.
 */
package io.openim.android.ouicore.im

/**
 * 进程级未捕获异常处理：先把崩溃记入 [CrashDiagnosticLogger]（下次启动页据此弹出崩溃恢复），
 * 再交给原有处理器。
 */
object AppCrashHandler {

    @Volatile
    private var installed = false

    fun install() {
        if (installed) return
        synchronized(this) {
            // Checked again inside the lock so two threads racing past the first check install
            // only one handler.
            if (installed) return
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                CrashDiagnosticLogger.recordUncaught(thread, throwable)
                // With no earlier handler, the crash is only recorded.
                previous?.uncaughtException(thread, throwable)
            }
            installed = true
        }
    }
}
