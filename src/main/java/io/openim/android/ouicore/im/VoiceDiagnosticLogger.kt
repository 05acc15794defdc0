/*
 * Sends voice diagnostic events through the i, w and e entry points to DiagnosticFileLogger.write.
 * Each call puts three fixed strings ahead of the caller's event and detail. The same helper
 * supplies the log directory path and the log-file check.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.H7f96fc5e
import java.io.File

/**
 * 语音诊断独立文件日志。
 */
object VoiceDiagnosticLogger {
    private const val DIR = ""
    private const val PREFIX = ""

    /**
     * detail defaults to empty, so a caller may log an event name alone; w and e take the same
     * arguments.
     */
    fun i(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            event,
            detail,
        )
    }

    fun w(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            event,
            detail,
        )
    }

    fun e(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            event,
            detail,
        )
    }

    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(H7f96fc5e._se_v1("").intern())

    /**
     * A null file is passed straight to DiagnosticFileLogger.isLogFile along with two fixed
     * strings, and its answer is returned as is.
     */
    fun isVoiceDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(file, H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
}
