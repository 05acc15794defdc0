/*
 * Routes IM connection diagnostics to DiagnosticFileLogger with one fixed directory and file
 * prefix, so that path lookup, log-file recognition and writes all use the same pair.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringLookup
import java.io.File

/** IM SDK 连接诊断日志 */
object ImConnDiagnosticLogger {
    private const val PREFIX = ""
    private const val DIR = ""

    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringLookup._se_v1(DIR))

    fun isImConnDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(file, StringLookup._se_v1(DIR), StringLookup._se_v1(PREFIX))

    fun write(level: String, category: String, detail: String) {
        DiagnosticFileLogger.write(StringLookup._se_v1(DIR), StringLookup._se_v1(PREFIX), level, category, detail)
    }
}
