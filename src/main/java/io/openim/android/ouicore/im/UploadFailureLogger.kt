/*
 * Appends one tab-separated line per failed upload to a per-day file inside a log directory under
 * the app's files directory, and checks whether a given file lies inside that directory.
 * logFailure replaces null inputs, builds the compression summary and top stack frame, and cleans
 * free text. It then opens the day file in append mode while holding a lock on the class object.
 * ensureLogDir and isUploadFailureLogFile both derive the directory from getLogFilePath, so
 * changing that path moves both the writing and the check. Failure to create the directory or to
 * write is dropped without notice.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringLookup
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

/**
 * 图片/视频/语音等上传失败时的本地失败日志。
 */
object UploadFailureLogger {
    private const val LOG_DIR_NAME = "upload_logs"
    private const val LOG_FILE_PREFIX = "upload-failures."


    /**
     * Resolves against filesDir of BaseApp.inst(), so it needs the application instance to exist
     * before the first call.
     */
    fun getLogFilePath(): String {
        val base = BaseApp.inst().filesDir.absolutePath
        return base + File.separator + StringLookup._se_v1("").intern()
    }

    fun logFailure(scene: String?, api: String?, file: File?, error: Throwable?) {
        // Passing originalBytes 0 and compressed false sends buildCompressInfo into its first
        // branch, which records only the upload file.
        logFailure(scene, api, file, error, null, 0L, false)
    }

    /**
     * @param scene      调用场景
     * @param api        服务端接口名 (可用 "" 代替)
     * @param uploadFile 上传的文件, 可为 null
     * @param error      异常对象, 用于提取首条栈信息
     * @param originalName 压缩前本地文件名
     * @param originalBytes 压缩前本地文件大小
     * @param compressed 是否走过图片压缩策略
     */
    fun logFailure(
        scene: String?,
        api: String?,
        uploadFile: File?,
        error: Throwable?,
        originalName: String?,
        originalBytes: Long,
        compressed: Boolean
    ) {
        // Null scene and api are replaced so every field of the line has text.
        val safeScene = scene ?: "unknown"
        val safeApi = api ?: ""

        var fileName = uploadFile?.name ?: StringLookup._se_v1("").intern()
        var fileSize = 0L
        if (uploadFile != null) {
            // File.length() gives 0 for a missing file, so a deleted upload logs size 0 instead of
            // throwing.
            fileSize = uploadFile.length()
        }

        // 优先使用 message, 为空时退到类名
        var errMsg: String = error?.message ?: StringLookup._se_v1("").intern()
        if (errMsg.isEmpty()) {
            errMsg = if (error != null) {
                error.javaClass.simpleName ?: StringLookup._se_v1("").intern()
            } else {
                StringLookup._se_v1("").intern()
            }
        }
        val stackTop = extractStackTop(error)
        val compressInfo = buildCompressInfo(
            originalName, originalBytes, fileName, fileSize, compressed
        )

        // When the directory cannot be created, nothing is written and the call returns normally.
        val dir = ensureLogDir()
        if (dir != null) {
            // Locale.US keeps the day suffix independent of device locale; each distinct suffix
            // names a separate file that later calls append to.
            val dayStr = SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.US).format(Date())
            val logFile = File(dir, StringLookup._se_v1("").intern() + dayStr)
            // Unlike the file-name suffix, the line timestamp follows the device locale.
            val ts = SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.getDefault()).format(Date())

            // Only errMsg and the names inside compressInfo go through sanitize; scene, api and
            // fileName are written as given.
            val line = java.lang.StringBuilder()
            line.append(ts).append(StringLookup._se_v1("").intern())
                .append(safeScene).append('\t')
                .append(safeApi).append('\t')
                .append(fileName).append('\t')
                .append(fileSize).append("").append(compressInfo)
                .append('\t').append(sanitize(errMsg))
            // stackTop is empty when error is null or has no frames, and the trailing field is
            // then left out.
            if (stackTop.isNotEmpty()) {
                line.append('\t').append(stackTop)
            }
            line.append('\n')

            val text = line.toString()
            // Locking on the class object serializes appends from concurrent upload threads in
            // this process, so lines do not interleave.
            synchronized(UploadFailureLogger::class.java) {
                try {
                    val writer = PrintWriter(
                        OutputStreamWriter(
                            FileOutputStream(logFile, true),
                            StandardCharsets.UTF_8
                        )
                    )
                    // use closes the writer, which flushes the text to the file.
                    writer.use { w ->
                        w.print(text)
                    }
                } catch (ignored: IOException) {
                    // 静默失败
                }
            }
        }
    }

    fun isUploadFailureLogFile(file: File?): Boolean {
        if (file == null || !file.isFile) {
            return false
        }
        try {
            // Canonical paths resolve ".." and symlinks before the prefix test, and the added
            // separator stops a sibling directory whose name merely begins with the same text from
            // matching.
            val root = File(getLogFilePath()).canonicalPath
            val path = file.canonicalPath
            if (!path.startsWith(root + File.separator)) {
                return false
            }
            val name = file.name
            return name.startsWith(StringLookup._se_v1("").intern())
        } catch (e: IOException) {
            return false
        }
    }

    /**
     * 构造压缩信息段: 未压缩时记录上传文件, 压缩时记录原文件、上传文件及压缩比例。
     */
    private fun buildCompressInfo(
        originalName: String?,
        originalBytes: Long,
        uploadName: String?,
        uploadBytes: Long,
        compressed: Boolean
    ): String {
        val uploadSize = ImLogExporter.formatSize(uploadBytes)
        val separator = StringLookup._se_v1("").intern()
        // Three cases: not compressed with no original size records only the upload, not
        // compressed with an original size records only the original, compressed records both plus
        // the ratio.
        if (!compressed && originalBytes <= 0L) {
            return "compressed=false upload=" + sanitize(uploadName) + separator + uploadSize
        }
        var ratio = StringLookup._se_v1("").intern()
        // A non-positive originalBytes makes originalSize reuse ratio's initial text.
        val originalSize = if (originalBytes > 0L) {
            ImLogExporter.formatSize(originalBytes)
        } else {
            ratio
        }
        val shownName = if (originalName.isNullOrEmpty()) uploadName else originalName
        if (!compressed) {
            return "compressed=false original=" + sanitize(shownName) + separator + originalSize
        }
        // Both sizes must be positive to avoid dividing by zero; for example 300 uploaded bytes
        // from 1200 original bytes gives 300 * 100 / 1200 = 25.0 before formatting.
        if (originalBytes > 0L && uploadBytes > 0L) {
            ratio = String.format(Locale.getDefault(), "", uploadBytes * 100.0f / originalBytes)
        }
        return "compressed=true original=" + sanitize(shownName) + separator + originalSize +
            " -> upload=" + sanitize(uploadName) + separator + uploadSize + " ratio=" + ratio
    }

    /**
     * 取 Throwable 的首条栈帧 (类名、方法名、行号)。
     */
    private fun extractStackTop(error: Throwable?): String {
        if (error == null) return ""
        val stack = error.stackTrace
        if (stack == null || stack.size == 0) return ""
        // Frame 0 is the innermost frame, the one where the throwable was created.
        val top = stack[0]
        return top.className + StringLookup._se_v1("").intern() + top.methodName +
            StringLookup._se_v1("").intern() + top.lineNumber
    }

    /**
     * 把 \t \r \n 替换为空格, 并去掉首尾空白, 防止日志格式错乱。
     */
    private fun sanitize(text: String?): String {
        if (text == null) {
            return ""
        }
        var s: CharSequence = text
        s = s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ')
        var start = 0
        var end: Int = s.length - 1
        var startFound = false
        // start moves forward to the first character above space, then end moves back;
        // all-whitespace input such as "  " leaves start at 2 and end at 1, giving an empty
        // result.
        while (start <= end) {
            val c: Int = if (startFound) end else start
            val isWhitespace = s[c].code <= ' '.code
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!isWhitespace) {
                    break
                }
                end--
            }
        }
        return s.subSequence(start, end + 1).toString()
    }

    private fun ensureLogDir(): File? {
        val dir = File(getLogFilePath())
        if (dir.exists()) {
            return dir
        }
        // mkdirs also creates missing parents, and a null result tells logFailure to skip writing.
        return if (dir.mkdirs()) {
            dir
        } else {
            null
        }
    }
}
