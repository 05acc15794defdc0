/*
 * Records uncaught exceptions in two forms: a detailed line written through DiagnosticFileLogger
 * and a one-line summary kept in a separate pending file. Each write replaces the pending file, so
 * only the latest summary survives until consumePending reads it once and deletes it.
 * recordUncaught first asks ImDbRecoverDiagnostics whether the throwable is a benign network
 * failure; those go only to ImConnDiagnosticLogger, with no crash line and no pending summary.
 * Failures inside recording, reading and checking are caught and turned into no result.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.H7f96fc5e
import java.io.File

/**
 * Crash diagnostics: uncaught-exception logging plus a pending summary file.
 */
object CrashDiagnosticLogger {
    private const val DIR = ""
    private const val PREFIX = ""
    private const val PENDING_NAME = ""
    private const val MAX_STACK_CHARS = 4000

    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(H7f96fc5e._se_v1("").intern())

    fun isCrashDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(file, H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())

    fun e(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            event,
            detail,
        )
    }

    /**
     * This does not create the directory, so reading or checking for a summary never creates
     * directories; null is returned only when the path does not exist.
     */
    private fun pendingFile(): File? {
        val dir = File(getLogFilePath())
        if (!dir.isDirectory && !dir.exists()) return null
        return File(dir, H7f96fc5e._se_v1("").intern())
    }

    /**
     * Tabs become spaces and line breaks become '|' to fit one record; for example, a
     * 5000-character trace keeps its first 4000 characters and then gets a marker appended.
     */
    private fun truncateStack(throwable: Throwable): String {
        val raw = throwable.stackTraceToString()
            .replace('\t', ' ')
            .replace(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            .replace('\n', '|')
            .replace('\r', '|')
        return if (raw.length <= MAX_STACK_CHARS) raw
        else raw.take(MAX_STACK_CHARS) + H7f96fc5e._se_v1("").intern()
    }

    /**
     * Unlike pendingFile, this creates the directory when needed, and writeText overwrites the
     * file, so an earlier unread summary is lost; a blank summary is stored as a placeholder.
     */
    private fun writePending(summary: String) {
        val dir = File(getLogFilePath())
        if (!dir.exists() && !dir.mkdirs()) return
        val file = File(dir, H7f96fc5e._se_v1("").intern())
        val line = summary.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim()
        synchronized(DiagnosticFileLogger::class.java) {
            file.writeText(line.ifBlank { H7f96fc5e._se_v1("").intern() }, Charsets.UTF_8)
        }
    }

    /** Reads and deletes the pending crash summary, if any. */
    fun consumePending(): String? {
        return try {
            // This return leaves the whole function with null, not just the try expression.
            val file = pendingFile() ?: return null
            if (!file.isFile) return null
            val text = file.readText(Charsets.UTF_8).trim()
            // Deleting right after reading means a summary is handed out once, provided the
            // deletion succeeds.
            file.delete()
            text
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Only checks for the file; unlike consumePending it leaves the summary in place.
     */
    fun hasPending(): Boolean = try {
        pendingFile()?.isFile == true
    } catch (_: Exception) {
        false
    }

    fun recordUncaught(thread: Thread, throwable: Throwable) {
        // This call sits outside the try, so an exception thrown by the check itself is not caught
        // here.
        val benign = ImDbRecoverDiagnostics.isBenignNetworkUncaught(throwable)
        try {
            if (benign) {
                // A null or blank thread name is replaced by a placeholder; the same rule is
                // applied for non-benign throwables.
                val tname = thread.name?.ifBlank { H7f96fc5e._se_v1("").intern() } ?: H7f96fc5e._se_v1("").intern()
                ImConnDiagnosticLogger.write(
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern() + tname + H7f96fc5e._se_v1("").intern() +
                        throwable.javaClass.name + H7f96fc5e._se_v1("").intern() + (throwable.message ?: ""),
                )
                // Benign failures stop here, so they never produce a crash line or a pending
                // summary.
                return
            }
            val tname = thread.name?.ifBlank { H7f96fc5e._se_v1("").intern() } ?: H7f96fc5e._se_v1("").intern()
            // The detail holds the thread name, the full class name, the message (with a
            // placeholder when null or blank) and the truncated stack.
            val detail = buildString {
                append(H7f96fc5e._se_v1("").intern())
                append(tname)
                append(H7f96fc5e._se_v1("").intern())
                append(throwable.javaClass.name)
                append(H7f96fc5e._se_v1("").intern())
                append(throwable.message?.ifBlank { H7f96fc5e._se_v1("").intern() } ?: H7f96fc5e._se_v1("").intern())
                append(H7f96fc5e._se_v1("").intern())
                append(truncateStack(throwable))
            }
            e(H7f96fc5e._se_v1("").intern(), detail)
            // The summary holds only the simple class name and the message, with no stack, and is
            // flattened again in writePending.
            val summary = buildString {
                append(throwable.javaClass.simpleName.ifBlank { H7f96fc5e._se_v1("").intern() })
                append(H7f96fc5e._se_v1("").intern())
                append(throwable.message?.ifBlank { H7f96fc5e._se_v1("").intern() } ?: H7f96fc5e._se_v1("").intern())
            }
            writePending(summary)
        } catch (_: Exception) {
            // Failures while recording are ignored.
        }
    }
}
