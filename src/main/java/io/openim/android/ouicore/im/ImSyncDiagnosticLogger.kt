/*
 * Sends conversation-list and contacts sync diagnostics to DiagnosticFileLogger, each call with
 * its own fixed label strings plus the caller's level and detail. It also exposes that logger's
 * directory path and a check for whether a given file is one of these sync log files.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringLookup

import java.io.File

/**
 * 会话列表 / 通讯录同步诊断日志。
 */
object ImSyncDiagnosticLogger {
    private const val DIR = ""
    private const val PREFIX = ""

    fun conv(level: String, detail: String) {
        DiagnosticFileLogger.write(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            level,
            StringLookup._se_v1("").intern(),
            detail
        )
    }

    fun friends(level: String, detail: String) {
        DiagnosticFileLogger.write(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            level,
            StringLookup._se_v1("").intern(),
            detail
        )
    }

    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringLookup._se_v1("").intern())

    /**
     * Delegates the decision entirely to DiagnosticFileLogger.isLogFile, passing the file through
     * as given, including null.
     */
    fun isImSyncDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(
            file,
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern()
        )
}
