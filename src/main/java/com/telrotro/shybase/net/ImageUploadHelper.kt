/*
 * Uploads one local image through a caller-chosen API after checking that the file exists and is
 * non-empty, and for one API value swaps in a compressed copy. uploadImage runs on Dispatchers.IO:
 * it validates the original, picks the file to send, validates that file too, then hands it to
 * ImUploadRepository. A result with a blank object_name counts as a failure. Each failure path
 * records scene, api, file names, original size and the compressed flag through
 * UploadFailureLogger and rethrows.
 */
package com.telrotro.shybase.net

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.repository.ImUploadRepository
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.UploadFailureLogger
import io.openim.android.ouicore.utils.ImageUploadCompressor
import io.openim.android.ouicore.utils.XLog
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 图片上传统一入口：用哪条通道上传，由调用端决定。
 *
 * - 各场景传对应 API，无白名单校验
 */
object ImageUploadHelper {

    private fun invalidFileMessage(): String =
        BaseApp.inst().getString(R.string.image_read_failed_reselect)

    /**
     * Returns the file's length in bytes. A missing or zero-length file is logged with the
     * original name and size passed in, defaulting to this file's own name, and raised as an
     * IOException that carries the localized reselect message.
     */
    private fun requireValidUploadFile(
        file: File,
        scene: String,
        api: String,
        originalName: String? = null,
        originalBytes: Long = 0L,
        compressed: Boolean = false
    ): Long {
        // This is read before the existence check. A missing java.io.File reports 0 here, so both
        // conditions lead to the same failure.
        val length = file.length()
        if (!file.exists() || length <= 0L) {
            val error = IOException(invalidFileMessage())
            UploadFailureLogger.logFailure(
                scene,
                api,
                file,
                error,
                originalName ?: file.name,
                originalBytes,
                compressed
            )
            XLog.e("ImageUpload", "${StringLookup._se_v1("").intern()}$scene api=$api path=${file.absolutePath} exists=${file.exists()} size=$length")
            throw error
        }
        return length
    }

    /**
     * @param file 本地文件
     * @param scene 场景描述（仅日志用）
     * @param api 走此 API 上传
     * @param progressListener 进度回调（0～100）
     */
    suspend fun uploadImage(
        file: File,
        scene: String,
        api: String = StringLookup._se_v1("").intern(),
        progressListener: UploadProgressListener? = null
    ): UpLoadImage = withContext(Dispatchers.IO) {
        val okPrefix = StringLookup._se_v1("").intern()
        val compressedLabel = StringLookup._se_v1("").intern()
        val sizeAfterLabel = StringLookup._se_v1("").intern()
        val sizeBeforeLabel = StringLookup._se_v1("").intern()
        val apiLabel = StringLookup._se_v1("").intern()
        val tag = StringLookup._se_v1("").intern()
        val failPrefix = StringLookup._se_v1("").intern()
        val originalSize = requireValidUploadFile(file, scene, api)
        // Compression is attempted only when api matches one StringLookup value. A null from
        // prepareUploadFile falls back to the original file.
        val uploadFile =
            if (api == StringLookup._se_v1("").intern()) {
                ImageUploadCompressor.prepareUploadFile(file) ?: file
            } else {
                file
            }
        // This is derived by comparing paths: if the compressor returns the same file, or null,
        // compressed stays false.
        val compressed = uploadFile.absolutePath != file.absolutePath
        // The file is checked again because a compressed copy may be missing or empty. The log
        // then names the original file and its size.
        requireValidUploadFile(uploadFile, scene, api, file.name, originalSize, compressed)
        XLog.d(
            tag,
            "${StringLookup._se_v1("").intern()}$scene$apiLabel$api${StringLookup._se_v1("").intern()}${file.name}" +
                "$sizeBeforeLabel${ImLogExporter.formatSize(originalSize)}" +
                "$sizeAfterLabel${ImLogExporter.formatSize(uploadFile.length())}" +
                "$compressedLabel$compressed${StringLookup._se_v1("").intern()}${uploadFile.name}"
        )
        try {
            val upLoadImage = ImUploadRepository.uploadImage(uploadFile, api, progressListener)
            // Progress is reported once the repository returns, so a listener ends at 100 even if
            // no per-byte progress was delivered.
            progressListener?.onProgress(100)
            // A returned result without an object_name is not accepted as success.
            if (upLoadImage.object_name.isNotBlank()) {
                XLog.d(
                    tag,
                    "$okPrefix$scene${StringLookup._se_v1("").intern()}${upLoadImage.object_name}" +
                        "$sizeBeforeLabel${ImLogExporter.formatSize(originalSize)}" +
                        "$sizeAfterLabel${ImLogExporter.formatSize(uploadFile.length())}" +
                        "$compressedLabel$compressed"
                )
                upLoadImage
            } else {
                val error = IllegalStateException(StringLookup._se_v1("").intern())
                UploadFailureLogger.logFailure(
                    scene, api, uploadFile, error,
                    originalName = file.name,
                    originalBytes = originalSize,
                    compressed = compressed
                )
                XLog.e(tag, "$failPrefix$scene${StringLookup._se_v1("").intern()}")
                throw error
            }
        } catch (e: Exception) {
            // Any exception, including one from the repository, is logged with the file that was
            // actually sent and then rethrown unchanged to the caller.
            UploadFailureLogger.logFailure(
                scene, api, uploadFile, e,
                originalName = file.name,
                originalBytes = originalSize,
                compressed = compressed
            )
            XLog.e(tag, "$failPrefix$scene$apiLabel$api${StringLookup._se_v1("").intern()}${e.message}", e)
            throw e
        }
    }

}
