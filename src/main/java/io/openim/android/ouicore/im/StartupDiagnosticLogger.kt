/*
 * Sends startup diagnostic events to DiagnosticFileLogger and keeps no state of its own, so calls
 * need no order. The w and e methods each pass three interned lookup strings followed by the
 * caller's event and detail. The other two methods ask the same logger for a directory path and
 * whether a given file belongs to this log.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringLookup
import java.io.File

/** 启动诊断日志，经 DiagnosticFileLogger 写入文件。 */
object StartupDiagnosticLogger {
    private const val DIR = ""
    private const val PREFIX = ""

    /**
     * The detail argument defaults to an empty string when the caller omits it.
     */
    fun w(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            event,
            detail
        )
    }

    /**
     * Uses the same argument order as w when calling DiagnosticFileLogger.write.
     */
    fun e(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            event,
            detail
        )
    }

    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringLookup._se_v1("").intern())

    /**
     * A null file is passed straight to DiagnosticFileLogger.isLogFile, which takes File?.
     */
    fun isStartupDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(
            file,
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern()
        )
}
