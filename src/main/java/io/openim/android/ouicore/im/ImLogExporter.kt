/*
 * Gathers the non-empty files found directly in the IM SDK log directory and in each diagnostic
 * logger's directory, then offers them as size summaries, tail-limited text for viewing, a zip
 * archive or a share intent. listLogFiles supplies the file set for hasLogFiles, the size total,
 * the sorted entry list and the default input of createExportZip. isLogFile guards reading and
 * zipping, so only files that one of the loggers recognises get through. Each export first deletes
 * the direct entries of the export directory under the app's files dir, then writes a new zip
 * there. shareExportFile then hands that zip to another app through FileProvider.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.content.Intent

import androidx.core.content.FileProvider

import apkmanager.stringen.v1.StringLookup

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ImLogExporter {

    private const val EXPORT_DIR_NAME = ""

    private const val DEVICE_INFO_NAME = ""

    /**
     * 512 * 1024 = 524288 bytes is the most that readLogText loads from one file.
     */
    private val VIEW_MAX_BYTES = 512 * 1024

    /**
     * Only direct children that are regular, non-empty files and not excluded by name are added.
     * Subdirectories are not searched, and a missing path or a null listFiles result adds nothing.
     */
    private fun collectLogFiles(result: MutableList<File>, dirPath: String) {
        val dir = File(dirPath)
        if (!dir.isDirectory) return
        dir.listFiles()?.forEach { file ->
            if (
                file.isFile &&
                file.length() > 0 &&
                file.name != StringLookup._se_v1("").intern()
            ) {
                result.add(file)
            }
        }
    }

    /**
     * Only direct children are deleted. A subdirectory that still has contents stays, because
     * File.delete fails on it, and such failures are ignored.
     */
    private fun deleteDirectoryContents(dir: File) {
        if (!dir.exists()) return
        dir.listFiles()?.forEach { it.delete() }
    }

    /**
     * Results follow the order of the calls below; listLogEntries re-sorts them by time.
     */
    private fun listLogFiles(): List<File> {
        val result = mutableListOf<File>()
        collectLogFiles(result, IM.getLogFilePath())
        collectLogFiles(result, UploadFailureLogger.getLogFilePath())
        collectLogFiles(result, ChatHistoryDiagnosticLogger.getLogFilePath())
        collectLogFiles(result, ImConnDiagnosticLogger.getLogFilePath())
        collectLogFiles(result, ImSyncDiagnosticLogger.getLogFilePath())
        collectLogFiles(result, CallDiagnosticLogger.getLogFilePath())
        collectLogFiles(result, StartupDiagnosticLogger.getLogFilePath())
        collectLogFiles(result, FileDownloadDiagnosticLogger.getLogFilePath())
        collectLogFiles(result, VoiceDiagnosticLogger.getLogFilePath())
        collectLogFiles(result, CrashDiagnosticLogger.getLogFilePath())
        return result
    }

    private fun stripAnsi(text: String): String =
        text.replace(Regex(StringLookup._se_v1("").intern()), "")

    /**
     * Copies in 8 KiB chunks, so a large log is never held in memory whole. The input is closed
     * even if a write throws, and the IOException then reaches createExportZip.
     */
    @Throws(IOException::class)
    private fun writeFileEntry(zos: ZipOutputStream, entryName: String, file: File) {
        zos.putNextEntry(ZipEntry(entryName))
        BufferedInputStream(FileInputStream(file)).use { input ->
            val buffer = ByteArray(8 * 1024)
            var read: Int
            while (input.read(buffer).also { read = it } != -1) {
                zos.write(buffer, 0, read)
            }
        }
        zos.closeEntry()
    }

    @Throws(IOException::class)
    private fun writeTextEntry(zos: ZipOutputStream, entryName: String, text: String) {
        zos.putNextEntry(ZipEntry(entryName))
        zos.write(text.toByteArray(StandardCharsets.UTF_8))
        zos.closeEntry()
    }

    /**
     * Size and modification time are captured once at construction, so later growth of the file is
     * not reflected.
     */
    class LogFileEntry(val file: File) {
        val name: String = file.name
        val sizeBytes: Long = file.length()
        val lastModified: Long = file.lastModified()
    }

    fun hasLogFiles(): Boolean = listLogFiles().isNotEmpty()

    /**
     * Canonical paths resolve symlinks and "..", so a path that only looks as if it sits inside
     * the directory fails. The appended separator stops a sibling such as "logs2" from matching
     * "logs". An IOException counts as not a log file.
     */
    fun isImSdkLogFile(file: File?): Boolean {
        if (file == null || !file.isFile) return false
        return try {
            val dir = File(IM.getLogFilePath()).canonicalPath
            file.canonicalPath.startsWith(dir + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    fun isLogFile(file: File?): Boolean =
        isImSdkLogFile(file) ||
            UploadFailureLogger.isUploadFailureLogFile(file) ||
            ChatHistoryDiagnosticLogger.isChatHistoryDiagLogFile(file) ||
            ImConnDiagnosticLogger.isImConnDiagLogFile(file) ||
            ImSyncDiagnosticLogger.isImSyncDiagLogFile(file) ||
            CallDiagnosticLogger.isCallDiagLogFile(file) ||
            StartupDiagnosticLogger.isStartupDiagLogFile(file) ||
            FileDownloadDiagnosticLogger.isFileDownloadDiagLogFile(file) ||
            VoiceDiagnosticLogger.isVoiceDiagLogFile(file) ||
            CrashDiagnosticLogger.isCrashDiagLogFile(file)

    fun getLogTotalSizeBytes(): Long =
        listLogFiles().sumOf { it.length() }

    fun listLogEntries(): List<LogFileEntry> =
        listLogFiles()
            .map { LogFileEntry(it) }
            .sortedByDescending { it.lastModified }

    /**
     * Thresholds are binary. For example, 1023 stays a plain count, 1536 becomes 1536 / 1024.0 =
     * 1.5, and 1048576 falls into the next band as 1.0.
     */
    fun formatSize(bytes: Long): String = when {
        bytes < 1024 -> bytes.toString() + StringLookup._se_v1("").intern()
        bytes < 1048576 -> String.format(Locale.getDefault(), StringLookup._se_v1("").intern(), bytes / 1024.0)
        bytes < 1073741824 -> String.format(Locale.getDefault(), StringLookup._se_v1("").intern(), bytes / 1048576.0)
        else -> String.format(Locale.getDefault(), StringLookup._se_v1("").intern(), bytes / 1073741824.0)
    }

    @Throws(IOException::class)
    fun readLogText(file: File?): String {
        // Null, non-file or empty input yields "" instead of an exception, and so does a file
        // outside the known log directories.
        if (file == null || !file.isFile || file.length() == 0L) return ""
        if (!isLogFile(file)) return ""

        // Only the tail of large files is read for viewing.
        val fileSize = file.length()
        // Example: for a 2,000,000-byte file, readSize is 524288 and skipped is 1,475,712. The cut
        // can split a multi-byte UTF-8 character, which then decodes as a replacement character.
        val readSize = minOf(fileSize, VIEW_MAX_BYTES.toLong())
        val skipped = fileSize - readSize
        val buffer = ByteArray(readSize.toInt())
        RandomAccessFile(file, StringLookup._se_v1("").intern()).use { raf ->
            raf.seek(skipped)
            raf.readFully(buffer)
        }

        var text = stripAnsi(String(buffer, StandardCharsets.UTF_8))
        // A header with the full size and the shown size is prepended only when the text was
        // truncated.
        if (skipped > 0) {
            text = StringLookup._se_v1("").intern() +
                formatSize(fileSize) + StringLookup._se_v1("").intern() +
                formatSize(readSize) + StringLookup._se_v1("").intern() +
                text
        }
        return text
    }

    @JvmOverloads
    fun createExportZip(
        context: Context,
        deviceInfo: String?,
        logFiles: List<File>? = listLogFiles()
    ): File? {
        // A single unrecognised file rejects the whole export rather than being dropped from it.
        if (logFiles.isNullOrEmpty()) return null
        if (logFiles.any { !isLogFile(it) }) return null

        val exportDir = File(context.filesDir, StringLookup._se_v1("").intern())
        // Earlier exports are removed before writing. If the directory cannot be created, the
        // method returns null.
        deleteDirectoryContents(exportDir)
        if (!exportDir.exists() && !exportDir.mkdirs()) return null

        // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
        val timestamp = SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.US)
            .format(Date())
        val zipFile = File(
            exportDir,
            StringLookup._se_v1("").intern() + timestamp + StringLookup._se_v1("").intern()
        )

        try {
            // use closes the stream, which writes the zip's central directory before the file is
            // returned. On an IOException, the partial zip is deleted and null is returned.
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zos ->
                if (!deviceInfo.isNullOrEmpty()) {
                    writeTextEntry(zos, StringLookup._se_v1("").intern(), deviceInfo)
                }
                logFiles.forEach { file ->
                    writeFileEntry(zos, StringLookup._se_v1("").intern() + file.name, file)
                }
            }
            return zipFile
        } catch (e: IOException) {
            if (zipFile.exists()) zipFile.delete()
            return null
        }
    }

    fun createExportZipForFile(
        context: Context,
        logFile: File?,
        deviceInfo: String?
    ): File? {
        // isLogFile returns false for null, so the non-null assertion only sees a real file.
        if (!isLogFile(logFile)) return null
        return createExportZip(context, deviceInfo, listOf(logFile!!))
    }

    fun shareExportFile(
        context: Context,
        zipFile: File?,
        chooserTitle: String?
    ) {
        if (zipFile == null || !zipFile.exists()) return
        // getUriForFile throws IllegalArgumentException unless this authority names a provider
        // whose configured paths cover the export directory.
        val uri = FileProvider.getUriForFile(
            context,
            context.packageName + StringLookup._se_v1("").intern(),
            zipFile
        )
        val shareIntent = Intent(StringLookup._se_v1("").intern()).apply {
            type = StringLookup._se_v1("").intern()
            putExtra(StringLookup._se_v1("").intern(), uri)
            // The read grant lets the receiving app open the content URI without any storage
            // permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(shareIntent, chooserTitle))
    }
}
