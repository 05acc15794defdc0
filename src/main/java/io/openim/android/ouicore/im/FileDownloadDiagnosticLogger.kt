/*
 * Forwards file-download warnings and errors, the log path query and the log-file check to
 * DiagnosticFileLogger, with argument strings resolved through StringLookup and interned; the
 * object keeps no state.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringLookup
import java.io.File

/**
 * 文件下载诊断日志。
 */
object FileDownloadDiagnosticLogger {

    private const val DIR = ""
    private const val PREFIX = ""

    /**
     * Each call resolves the directory and level strings again, then passes them with event and
     * detail to write; detail defaults to empty.
     */
    fun w(event: String, detail: String = "") {
        val logger = DiagnosticFileLogger
        val dir = StringLookup._se_v1("")
            .intern()
        val level = StringLookup._se_v1("").intern()
        logger.write(StringLookup._se_v1("")
            .intern(), dir, level, event, detail)
    }

    /**
     * Mirrors w: it resolves the strings and passes event and detail to write.
     */
    fun e(event: String, detail: String = "") {
        val logger = DiagnosticFileLogger
        val dir = StringLookup._se_v1("")
            .intern()
        val level = StringLookup._se_v1("").intern()
        logger.write(StringLookup._se_v1("")
            .intern(), dir, level, event, detail)
    }

    /** 获取日志目录路径 */
    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringLookup._se_v1("")
        .intern())

    /** 判断文件是否属于文件下载诊断日志 */
    fun isFileDownloadDiagLogFile(file: File?): Boolean {
        // A null file goes straight through, so isLogFile decides the result.
        return DiagnosticFileLogger.isLogFile(file,
            StringLookup._se_v1("")
                .intern(),
            StringLookup._se_v1("")
                .intern())
    }
}
