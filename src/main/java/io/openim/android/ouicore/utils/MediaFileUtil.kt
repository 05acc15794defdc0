/*
 * Media is classified by file extension or MIME prefix, and the object also reads durations and
 * saves bitmaps. A duration lookup tries the MP4 container parser first, then
 * MediaMetadataRetriever on the path, and then, when one is given, a content URI. Retriever
 * failures become 0 instead of exceptions.
 */
package io.openim.android.ouicore.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/** 媒体文件类型判断、时长读取与位图落盘。 */
object MediaFileUtil {
    /**
     * The extension checks are case-insensitive because extensionOf lowercases its result.
     */
    private val IMAGE_EXT = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif")
    private val VIDEO_EXT = setOf("mp4", "3gp", "mov", "mkv", "webm", "avi", "m4v")
    private val AUDIO_EXT = setOf("mp3", "aac", "m4a", "wav", "amr", "ogg", "flac", "opus")

    fun isImageType(path: String?): Boolean = extensionOf(path) in IMAGE_EXT

    fun isVideoType(path: String?): Boolean = extensionOf(path) in VIDEO_EXT

    fun isAudioType(path: String?): Boolean = extensionOf(path) in AUDIO_EXT

    /**
     * This is a case-insensitive prefix check: "IMAGE/PNG" matches, and null does not.
     */
    fun isImageMimeType(mimeType: String?): Boolean = mimeType?.startsWith("image/", ignoreCase = true) == true

    fun isVideoMimeType(mimeType: String?): Boolean = mimeType?.startsWith("video/", ignoreCase = true) == true

    /** 视频时长（毫秒）；读不到时为 0。 */
    fun getDuration(path: String?): Long {
        val ms = Mp4ContainerDuration.durationMsOf(path)
        // A positive container result, or an absent path, returns right away. Otherwise the
        // retriever reads the path.
        if (ms > 0L || path.isNullOrEmpty()) return ms
        return retrieveDurationMs { it.setDataSource(path) }
    }

    fun durationSecondsOf(path: String?): Long = Mp4ContainerDuration.durationSecondsOf(getDuration(path))

    /** 先按路径读，读不到且给了 [uri] 时经 [resolver] 读。 */
    fun durationSecondsOf(path: String?, resolver: ContentResolver?, uri: Uri?): Long {
        val seconds = durationSecondsOf(path)
        // The URI is tried only when the path gave nothing and both a resolver and a uri were
        // supplied.
        if (seconds > 0L || resolver == null || uri == null) return seconds
        // A null file descriptor gives 0.
        val ms = resolver.openFileDescriptor(uri, "r")?.use { pfd ->
            retrieveDurationMs { it.setDataSource(pfd.fileDescriptor) }
        } ?: 0L
        return Mp4ContainerDuration.durationSecondsOf(ms)
    }

    /** 以 JPEG 保存到 [dir]，返回文件路径；失败时返回空串。[recycle] 为 true 时保存后回收位图。 */
    fun saveBitmap(bitmap: Bitmap, dir: String, recycle: Boolean): String {
        return try {
            val folder = File(dir).apply { mkdirs() }
            val file = File(folder, UUID.randomUUID().toString() + ".jpg")
            // The bitmap is written as JPEG at quality 90, under a random UUID file name.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (e: Exception) {
            XLog.e(e)
            ""
        } finally {
            // The finally block also recycles on failure, so with recycle set to true the bitmap
            // can no longer be used after this call.
            if (recycle && !bitmap.isRecycled) bitmap.recycle()
        }
    }

    private fun extensionOf(path: String?): String =
        path.orEmpty().substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").lowercase()

    private fun retrieveDurationMs(setSource: (MediaMetadataRetriever) -> Unit): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            setSource(retriever)
            // Missing or non-numeric duration metadata gives 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (_: Exception) {
            0L
        } finally {
            // Errors from release are ignored so they cannot replace the result.
            runCatching { retriever.release() }
        }
    }
}
