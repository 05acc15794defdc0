/*
 * Downloads a file by name into Constants.file_DIR on a background pool, merging concurrent
 * requests for the same name into one transfer whose outcome fans out to every registered caller.
 * download returns early when a non-empty local file already exists or the URL is blank; otherwise
 * it atomically joins or creates an inFlight entry, and only the creator submits a worker. The
 * worker streams into a temporary sibling file and checks the shared callback list between reads,
 * stopping once every caller's token is cancelled. When it finishes, it moves the temporary file
 * onto the target. completeAll, failAll and cancelAll each remove the entry before notifying, so a
 * later request for the same name starts a fresh download, and every notification is posted to the
 * main thread.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.R
import io.openim.android.ouicore.im.FileDownloadDiagnosticLogger
import io.openim.android.ouicore.logs.FileMsgLog
import io.openim.android.ouicore.net.OuiCoreNetBridge
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.ResponseBody

/**
 * 基于 [OuiCoreNetBridge] 的轻量文件下载，保存到 [Constants.file_DIR]。
 *
 * **取消 + 同 fileName 多回调合并**：
 * 同一 `fileName` 重复触发只下载一次，多个 callback 共享结果；
 * 每个调用方持有自己的 [CancelToken]，在页面退出时取消；同名任务的调用方全部取消后才中断下载。
 *
 * 所有回调都通过主线程投递，调用方不用关心线程。
 */
object AppHttpFileDownload {

    /**
     * Every callback is posted through this handler, so callers always receive results on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A cached pool gives each concurrent download its own thread, and daemon threads do not keep
     * the process alive.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, StringLookup._se_v1("").intern()).apply { isDaemon = true }
    }

    /**
     * Holds one caller's handlers; each instance creates its own token by default, so callers
     * sharing a download still cancel independently.
     */
    private data class Callbacks(
        val onComplete: (String) -> Unit,
        val onError: ((String) -> Unit)?,
        val onCancelled: (() -> Unit)?,
        val token: CancelToken = CancelToken(),
    )

    private data class InFlight(
        val callbacks: MutableList<Callbacks>,
    )

    /** 在飞任务表（key=fileName）。同名 fileName 进来会复用任务并追加 callback。 */
    private val inFlight = ConcurrentHashMap<String, InFlight>()

    /** 取消令牌。调用方在页面 destroy 时调 [cancel] 中断正在跑的下载。 */
    class CancelToken {
        /**
         * The AtomicBoolean makes a cancel issued on the main thread visible to the worker thread
         * polling it.
         */
        private val cancelled = AtomicBoolean(false)
        fun cancel() { cancelled.set(true) }
        val isCancelled: Boolean get() = cancelled.get()
    }

    /** 同步判定本地是否已有可用的完整文件，有则返回其绝对路径。 */
    fun resolveLocalPath(fileName: String?): String? {
        // Rejects null or blank names before building a path, so a directory path is never
        // returned.
        if (fileName.isNullOrBlank()) return null
        val f = File(Constants.file_DIR, fileName)
        if (!isInsideFileDir(f)) return null
        // A zero-length file is treated as absent, so an empty leftover triggers a fresh download.
        return if (f.isFile && f.exists() && f.length() > 0L) f.absolutePath else null
    }

    /**
     * 异步下载。
     *
     * **并发语义：**
     *  - 同 `fileName` 在飞 → 复用现有任务，本次注册的 callback 一并追加，结果共享。
     *  - 不同 `fileName` → 各走各的下载任务。
     *
     * 成功 / 失败 / 取消都回主线程。已有本地文件时直接回 `onComplete(localPath)`（走主线程）。
     *
     * @param url 下载地址，会经 [AppEndpoints.resolveFileAccessUrl] 解析
     * @param fileName 保存时使用的文件名（含扩展名），落到 [Constants.file_DIR]
     * @param onComplete 成功回调，参数为本地绝对路径
     * @param onError 失败回调，参数为错误描述
     * @param onCancelled 取消回调（[CancelToken.cancel] 触发），可null
     */
    fun download(
        context: Context,
        url: String?,
        fileName: String?,
        onComplete: (String) -> Unit,
        onError: ((String) -> Unit)? = null,
        onCancelled: (() -> Unit)? = null,
    ): CancelToken {
        // A blank name falls back to a looked-up default, so all blank-name requests share one
        // inFlight key.
        val safeName = fileName.orEmpty().ifBlank { StringLookup._se_v1("").intern() }
        val localPath = resolveLocalPath(fileName)
        if (localPath != null) {
            FileMsgLog.w("${StringLookup._se_v1("").intern()}$safeName${StringLookup._se_v1("").intern()}$localPath")
            // Posting rather than calling directly means onComplete never runs synchronously
            // inside download.
            mainHandler.post { onComplete(localPath) }
            // The returned token is not registered anywhere, so cancelling it has no effect.
            return CancelToken()
        }
        if (url.isNullOrBlank()) {
            val msg = context.getString(R.string.file_not_find)
            reportFailure(safeName, StringLookup._se_v1("").intern(), url)
            mainHandler.post { onError?.invoke(msg) }
            return CancelToken()
        }
        val resolvedUrl = AppEndpoints.resolveFileAccessUrl(url)
        val cbs = Callbacks(onComplete, onError, onCancelled)

        // 已有同名任务 → 复用，只追加回调
        var created = false
        // compute is atomic per key: of two simultaneous callers with the same name, exactly one
        // creates the entry and the other appends to it; the lambda never returns null, which is
        // why the !! holds.
        val existing = inFlight.compute(safeName) { _, old ->
            if (old != null) {
                synchronized(old.callbacks) { old.callbacks.add(cbs) }
                old
            } else {
                created = true
                InFlight(mutableListOf(cbs))
            }
        }!!
        // The caller joined a running task; its token is in the shared list and counts toward the
        // all-cancelled check.
        if (!created) {
            FileMsgLog.w("${StringLookup._se_v1("").intern()}$safeName")
            return cbs.token
        }

        FileMsgLog.w("${StringLookup._se_v1("").intern()}$safeName${StringLookup._se_v1("").intern()}$resolvedUrl")
        executor.execute {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            var body: ResponseBody? = null
            val target = File(Constants.file_DIR, safeName)
            // Writing to a temporary sibling means a half-written file never appears under the
            // final name, which resolveLocalPath would otherwise accept as complete.
            val tmp = File(Constants.file_DIR, safeName + StringLookup._se_v1("").intern())
            try {
                val dir = File(Constants.file_DIR)
                if (!dir.exists() && !dir.mkdirs()) {
                    failAll(safeName, StringLookup._se_v1("").intern(), resolvedUrl)
                    return@execute
                }
                // The names are checked after canonicalisation, so a name containing path segments
                // that escape the directory fails instead of writing elsewhere.
                if (!isInsideFileDir(target) || !isInsideFileDir(tmp)) {
                    failAll(safeName, context.getString(R.string.file_not_find), resolvedUrl)
                    return@execute
                }
                // Removes a leftover temporary file from an earlier interrupted run before writing
                // anew.
                if (tmp.exists()) tmp.delete()

                body = OuiCoreNetBridge.downloadFile(resolvedUrl)
                inputStream = body.byteStream()
                outputStream = FileOutputStream(tmp)
                // With an 8192-byte buffer, a 20000-byte body takes reads of 8192, 8192 and 3616
                // bytes, then -1.
                val buf = ByteArray(8 * 1024)
                var read: Int
                var cancelled = false
                while (true) {
                    // 所有调用方都已取消才中断共享的下载
                    if (synchronized(existing.callbacks) { existing.callbacks.all { it.token.isCancelled } }) { cancelled = true; break }
                    read = inputStream.read(buf)
                    if (read == -1) break
                    outputStream.write(buf, 0, read)
                }
                if (cancelled) {
                    FileMsgLog.w(StringLookup._se_v1("").intern() + safeName)
                    // outputStream is nulled after closing so the finally block does not close it
                    // again.
                    closeQuietly(outputStream); outputStream = null
                    tmp.delete()
                    cancelAll(safeName)
                    return@execute
                }
                outputStream.flush()
                closeQuietly(outputStream); outputStream = null

                // The old target is deleted first because renameTo may fail when the destination
                // exists; if the rename still fails, the file is copied and the temporary one
                // removed.
                if (target.exists()) target.delete()
                if (!tmp.renameTo(target)) {
                    tmp.copyTo(target, overwrite = true)
                    tmp.delete()
                }
                val abs = target.absolutePath
                FileMsgLog.w(StringLookup._se_v1("").intern() + safeName + StringLookup._se_v1("").intern() + abs)
                completeAll(safeName, abs)
            } catch (e: Exception) {
                tmp.delete()
                val msg = e.message.orEmpty().ifBlank { e.javaClass.simpleName }
                failAll(safeName, msg, resolvedUrl, e)
            } finally {
                closeQuietly(outputStream)
                closeQuietly(inputStream)
                body?.close()
            }
        }
        return cbs.token
    }

    private fun completeAll(key: String, path: String) {
        // Removing the entry first means a request arriving after this starts its own download
        // instead of joining a finished one.
        val fl = inFlight.remove(key) ?: return
        // Callers who cancelled while others kept the download alive receive no completion.
        val snap = synchronized(fl.callbacks) { fl.callbacks.filterNot { it.token.isCancelled } }
        mainHandler.post { snap.forEach { it.onComplete(path) } }
    }

    private fun failAll(key: String, msg: String, url: String?, t: Throwable? = null) {
        // The failure is logged even if the entry is already gone, such as when the blank-URL path
        // calls reportFailure directly.
        reportFailure(key, msg, url, t)
        val fl = inFlight.remove(key) ?: return
        val snap = synchronized(fl.callbacks) { fl.callbacks.filterNot { it.token.isCancelled } }
        mainHandler.post { snap.forEach { it.onError?.invoke(msg) } }
    }

    private fun cancelAll(key: String) {
        val fl = inFlight.remove(key) ?: return
        // No cancellation filter is applied here, since the loop only stops once every token is
        // cancelled.
        val snap = synchronized(fl.callbacks) { fl.callbacks.toList() }
        mainHandler.post { snap.forEach { it.onCancelled?.invoke() } }
    }

    private fun reportFailure(fileName: String?, reason: String, url: String?, t: Throwable? = null) {
        val placeholder = StringLookup._se_v1("").intern()
        // Builds a single line from the name, the reason, the exception class name and the URL,
        // with a placeholder replacing a blank reason or a missing exception.
        val msg = buildString {
            append(StringLookup._se_v1("").intern()).append(fileName).append(StringLookup._se_v1("").intern())
            append(reason.ifBlank { placeholder })
            append(StringLookup._se_v1("").intern())
            append(t?.javaClass?.simpleName.orEmpty().ifBlank { placeholder })
            append(StringLookup._se_v1("").intern())
            append(urlForDiag(url))
        }
        FileDownloadDiagnosticLogger.e(StringLookup._se_v1("").intern(), msg)
        FileMsgLog.e(StringLookup._se_v1("").intern() + msg, t)
    }

    private fun urlForDiag(raw: String?): String {
        if (raw.isNullOrBlank()) return StringLookup._se_v1("").intern()
        // Tabs and line breaks become spaces so that a URL cannot split one log entry across
        // lines.
        return raw.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim()
    }

    private fun isInsideFileDir(file: File): Boolean {
        return try {
            val base = File(Constants.file_DIR, ".").canonicalFile
            // The trailing separator stops a sibling such as files2/x from matching a base of
            // files; for a base of /data/files, the prefix becomes /data/files/.
            val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
            file.canonicalFile.path.startsWith(prefix)
        } catch (_: Exception) {
            false
        }
    }

    private fun closeQuietly(closeable: AutoCloseable?) {
        try {
            // Close errors are swallowed so that cleanup in finally cannot replace the original
            // outcome.
            closeable?.close()
        } catch (_: Exception) {
        }
    }
}
