/*
 * Appends tab-separated, timestamped records to per-day files inside named subdirectories of the
 * app's files directory. write resolves the directory and derives the day string.
 * maybeWriteDailySnapshot then places a device snapshot before the event, once per directory and
 * day in this process, and appendLine writes the event. Appends are serialized on the class lock,
 * and failures clear lastWriteOk and reach XLog at most once per five seconds. exportStatusLines
 * and isLogFile read the same directory and file-name layout.
 */
package io.openim.android.ouicore.im

import android.os.SystemClock

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object DiagnosticFileLogger {
    private const val TAG = ""
    private const val WRITE_FAIL_LOG_INTERVAL_MS = 5_000L

    /**
     * Set false by a failed directory creation or append and set true again by the next successful
     * append; exportStatusLines reports it.
     */
    @Volatile
    var lastWriteOk = true
        private set

    /**
     * Elapsed-realtime of the last failure that was actually logged; zero means none yet, so the
     * first failure always logs.
     */
    @Volatile
    private var lastWriteFailLogElapsed = 0L

    /**
     * Keys join directory name and day, so putIfAbsent lets only one caller per key write the
     * snapshot, even across threads. Nothing removes entries, so the map gains one entry per
     * directory per day.
     */
    private val snapshotWrittenDays = ConcurrentHashMap<String, String>()

    /**
     * Example: failures at 1000 ms and 3000 ms, where the second returns early because 2000 <
     * 5000; a failure at 7000 ms logs again. lastWriteOk is cleared even when logging is skipped.
     */
    private fun markWriteFailed(message: String) {
        lastWriteOk = false
        val now = SystemClock.elapsedRealtime()
        if (lastWriteFailLogElapsed != 0L &&
            now - lastWriteFailLogElapsed < WRITE_FAIL_LOG_INTERVAL_MS
        ) {
            return
        }
        lastWriteFailLogElapsed = now
        XLog.e(H7f96fc5e._se_v1("").intern(), message)
    }

    /**
     * Flattens level and event so tabs and line breaks cannot add columns or rows; null becomes an
     * empty string.
     */
    private fun sanitize(text: String?): String {
        if (text == null) return ""
        return text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim()
    }

    /**
     * Detail keeps its text but line breaks become '|', so a multi-line detail stays inside one
     * record.
     */
    private fun sanitizeMultiline(text: String): String {
        return text.replace('\t', ' ')
            .replace(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern())
            .replace('\n', '|')
            .replace('\r', '|')
            .trim()
    }

    private fun ensureLogDir(dirName: String): File? {
        val dir = File(dirPath(dirName))
        if (!dir.exists() && !dir.mkdirs()) return null
        return dir
    }

    private fun maybeWriteDailySnapshot(
        dirName: String,
        filePrefix: String,
        day: String,
    ) {
        val key = dirName + H7f96fc5e._se_v1("").intern() + day
        // The key is claimed before the directory check and the append, so a failure here is not
        // retried for that day in this process.
        if (snapshotWrittenDays.putIfAbsent(key, day) != null) return
        val dir = ensureLogDir(dirName) ?: return
        // Line breaks become '|' so the whole snapshot travels as one detail field.
        val lines = DiagnosticDeviceSnapshot.buildLines()
            .replace('\n', '|')
            .replace('\r', '|')
        appendLine(dir, filePrefix, day, H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), lines)
    }

    private fun appendLine(
        logDir: File,
        filePrefix: String,
        day: String,
        level: String,
        event: String,
        detail: String,
    ) {
        val file = File(logDir, "$filePrefix$day")
        // A new SimpleDateFormat per call, because the class is not thread-safe; it uses the
        // default locale, while day strings use Locale.US.
        val timestamp = SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.getDefault()).format(Date())
        val line = buildString {
            append(timestamp)
            append('\t')
            append(sanitize(level))
            append('\t')
            append(sanitize(event))
            // A blank detail leaves out the fourth column entirely instead of leaving a trailing
            // tab.
            if (detail.isNotBlank()) {
                append('\t')
                append(sanitizeMultiline(detail))
            }
            append('\n')
        }
        // The class-wide lock keeps appends from different threads from interleaving in a file.
        // The stream opens in append mode and use closes it after each record.
        synchronized(DiagnosticFileLogger::class.java) {
            try {
                PrintWriter(
                    OutputStreamWriter(
                        FileOutputStream(file, true),
                        StandardCharsets.UTF_8,
                    ),
                ).use { writer -> writer.print(line) }
                lastWriteOk = true
            } catch (e: IOException) {
                // Only IOException is handled here; the failure message includes the file name and
                // exception message.
                markWriteFailed(H7f96fc5e._se_v1("").intern() + file.name + H7f96fc5e._se_v1("").intern() + e.message)
            }
        }
    }

    fun write(
        dirName: String,
        filePrefix: String,
        level: String,
        event: String,
        detail: String = "",
    ) {
        // If the directory cannot be created, the failure is recorded and the event is dropped.
        val dir = ensureLogDir(dirName)
        if (dir == null) {
            markWriteFailed(H7f96fc5e._se_v1("").intern() + dirName)
            return
        }
        // Locale.US keeps the day string, and so the file name, independent of the user's locale;
        // the same string keys the snapshot map.
        val day = SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.US).format(Date())
        // On the first write for a directory and day in this process, the snapshot lands just
        // before this event.
        maybeWriteDailySnapshot(dirName, filePrefix, day)
        appendLine(dir, filePrefix, day, level, event, detail)
    }

    fun dirPath(dirName: String): String =
        BaseApp.inst().filesDir.absolutePath + File.separator + dirName

    /**
     * For each fixed directory and prefix pair, reports whether the directory exists and the size
     * of today's file, or 0 when that file is missing; it creates nothing.
     */
    fun exportStatusLines(): String {
        val sb = StringBuilder()
        sb.appendLine(H7f96fc5e._se_v1("").intern() + lastWriteOk)
        val day = SimpleDateFormat(H7f96fc5e._se_v1("").intern(), Locale.US).format(Date())
        for ((dirName, filePrefix) in listOf(
            H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
        )) {
            val dir = File(dirPath(dirName))
            val file = File(dir, filePrefix + day)
            sb.append(H7f96fc5e._se_v1("").intern())
            sb.append(dirName)
            sb.append(H7f96fc5e._se_v1("").intern())
            sb.append(dir.isDirectory)
            sb.append(H7f96fc5e._se_v1("").intern())
            sb.append(if (file.isFile) file.length() else 0L)
            sb.append('\n')
        }
        return sb.toString()
    }

    /**
     * Canonical paths resolve symlinks and "..", so the file must really lie below the log
     * directory. Appending the separator to the root excludes sibling directories whose names
     * merely start with it, and the name must start with filePrefix. Null, non-file and
     * IOException cases return false.
     */
    fun isLogFile(file: File?, dirName: String, filePrefix: String): Boolean {
        if (file == null || !file.isFile) return false
        try {
            val root = File(dirPath(dirName)).canonicalPath
            val path = file.canonicalPath
            return path.startsWith(root + File.separator) && file.name.startsWith(filePrefix)
        } catch (_: IOException) {
            return false
        }
    }
}
