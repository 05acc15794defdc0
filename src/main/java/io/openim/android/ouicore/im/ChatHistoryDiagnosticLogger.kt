/*
 * Appends one tab-separated record per call to a file inside a directory under the app's files
 * directory, the file name being a prefix plus the formatted current time. write builds each
 * record from a timestamp, a level tag, an event tag and optional detail, and strips tabs and line
 * breaks so every record stays on one line. d, e and w differ only in the level tag.
 * logSessionHeader puts the group and conversation ids and a device snapshot into one record.
 * isChatHistoryDiagLogFile accepts only regular files inside that directory whose name has the
 * prefix.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.H7f96fc5e
import io.openim.android.ouicore.base.BaseApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Chat-history diagnostics, appended to files under the app's files directory. */
object ChatHistoryDiagnosticLogger {
    private const val LOG_DIR_NAME = ""
    private const val LOG_FILE_PREFIX = ""

    /**
     * Returns null when the directory is missing and cannot be created, so write drops the record
     * without error.
     */
    private fun ensureLogDir(): File? {
        val dir = File(getLogFilePath())
        if (!dir.exists() && !dir.mkdirs()) return null
        return dir
    }

    /**
     * Null becomes empty, and tabs and line breaks become spaces, so a field cannot split a column
     * or start a new record.
     */
    private fun sanitize(text: String?): String =
        (text ?: "").replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim()

    /**
     * Unlike sanitize, line breaks become '|' so multi-line detail stays on one record but its
     * lines remain visibly separated.
     */
    private fun sanitizeMultiline(text: String): String =
        text.replace('\t', ' ')
            .replace(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            .replace('\n', '|').replace('\r', '|').trim()

    private fun write(level: String, event: String, detail: String) {
        val dir = ensureLogDir() ?: return
        // The file name changes whenever this formatted value changes, so records group into one
        // file per distinct value; the US locale keeps the name independent of device language.
        val dateStr = SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.US).format(Date())
        val file = File(dir, H7f96fc5e._se_v1("").intern() + dateStr)
        val timeStr = SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.getDefault()).format(Date())
        val line = buildString {
            append(timeStr)
            append('\t')
            append(sanitize(level))
            append('\t')
            append(sanitize(event))
            // When the detail is blank the fourth column is left out entirely, so such records
            // have three fields.
            if (detail.isNotBlank()) {
                append('\t')
                append(sanitizeMultiline(detail))
            }
            append('\n')
        }
        // Locking on the class object keeps appends from different threads from interleaving; the
        // writer is closed after each record and IOException is ignored.
        synchronized(ChatHistoryDiagnosticLogger::class.java) {
            try {
                PrintWriter(
                    OutputStreamWriter(
                        FileOutputStream(file, true),
                        StandardCharsets.UTF_8,
                    ),
                ).use { it.print(line) }
            } catch (_: IOException) {
            }
        }
    }

    fun d(event: String, detail: String = "") = write(H7f96fc5e._se_v1("").intern(), event, detail)

    fun e(event: String, detail: String = "") = write(H7f96fc5e._se_v1("").intern(), event, detail)

    fun w(event: String, detail: String = "") = write(H7f96fc5e._se_v1("").intern(), event, detail)

    /**
     * A null or blank id is replaced by a placeholder; the newline before the device lines becomes
     * '|' when the detail is sanitized.
     */
    fun logSessionHeader(groupId: String?, conversationId: String?) {
        val device = DiagnosticDeviceSnapshot.buildLines()
        write(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            buildString {
                append(H7f96fc5e._se_v1("").intern())
                append(groupId?.takeIf { it.isNotBlank() } ?: H7f96fc5e._se_v1("").intern())
                append(H7f96fc5e._se_v1("").intern())
                append(conversationId?.takeIf { it.isNotBlank() } ?: H7f96fc5e._se_v1("").intern())
                append('\n')
                append(device)
            },
        )
    }

    fun writeLine(level: String, line: String) = write(level, H7f96fc5e._se_v1("").intern(), line)

    fun getLogFilePath(): String =
        "${BaseApp.inst().filesDir.absolutePath}${File.separator}${H7f96fc5e._se_v1("").intern()}"

    /**
     * Canonical paths resolve '..' and symlinks before comparing, and the trailing separator stops
     * a sibling directory that shares the root's prefix from matching; an IOException here yields
     * false.
     */
    fun isChatHistoryDiagLogFile(file: File?): Boolean {
        if (file == null || !file.isFile) return false
        return try {
            val root = File(getLogFilePath()).canonicalPath
            val path = file.canonicalPath
            path.startsWith("$root${File.separator}") && file.name.startsWith(H7f96fc5e._se_v1("").intern())
        } catch (_: IOException) {
            false
        }
    }
}
