/*
 * Limits image files before they are sent or uploaded by re-encoding oversized ones as JPEG in a
 * cache subfolder, and otherwise returns the input file unchanged. Both public entry points check
 * the file and decide whether compression is needed, then call compress. compress decodes with a
 * power-of-two sample size, scales to a maximum edge, and hands the bitmap to writeUnderMaxSize.
 * writeUnderMaxSize steps JPEG quality down and shrinks the bitmap until the output fits the byte
 * limit. Each failure path ends in the caller getting the original file back.
 */
package io.openim.android.ouicore.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImLogExporter
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlin.math.max

/**
 * 上传前约束图片体积。
 */
object ImageUploadCompressor {

    /**
     * 图片上传上限。
     */
    val MAX_UPLOAD_BYTES = 5 * 1024 * 1024L

    /** 聊天发送前预览图的最长边上限。 */
    private const val CHAT_PREVIEW_MAX_EDGE = 1280

    /**
     * Preview byte limit of 409,600 bytes. Passing either this or the edge limit triggers
     * compression.
     */
    private const val CHAT_PREVIEW_MAX_BYTES = 400 * 1024L

    /**
     * Default longest edge for upload compression. MIN_QUALITY is the lowest JPEG quality tried
     * before shrinking the bitmap again.
     */
    private const val MAX_EDGE = 2048
    private const val MIN_QUALITY = 50
    private const val COMPRESS_DIR = ""

    /**
     * 聊天发送前：大图或超大文件压缩为 JPEG，无需压缩或压缩失败时返回原文件。
     */
    fun prepareChatPreviewFile(source: File?): File? {
        // Null, missing or non-regular inputs are passed back as-is, so a null argument yields
        // null.
        if (source == null || !source.isFile || !source.exists()) {
            return source
        }
        if (!isCompressibleImage(source)) {
            return source
        }
        // A bounds-only decode reads the dimensions without allocating pixels. For an undecodable
        // file outWidth stays non-positive, so only the byte check below can request compression.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, options)
        // Example: a 1000x800 image of 500 KB passes the edge test but exceeds 400 KB, so it is
        // compressed.
        val needCompress =
            max(options.outWidth, options.outHeight) > CHAT_PREVIEW_MAX_EDGE ||
                source.length() > CHAT_PREVIEW_MAX_BYTES
        if (!needCompress) {
            return source
        }
        // A null from compress means it failed, so the caller still gets something sendable.
        return compress(source, CHAT_PREVIEW_MAX_EDGE, CHAT_PREVIEW_MAX_BYTES) ?: source
    }

    /**
     * Files at or under 5,242,880 bytes, and non-image files, are returned unchanged. Only
     * oversized images go through compress with the default 2048 edge and upload byte limit.
     */
    fun prepareUploadFile(source: File?): File? {
        val tag = StringLookup._se_v1("").intern()
        if (source == null || !source.isFile || !source.exists()) {
            XLog.w(
                tag,
                StringLookup._se_v1("").intern() +
                    (source?.absolutePath ?: StringLookup._se_v1("").intern()),
            )
            return source
        }
        val originalSize = source.length()
        val originalSizeText = ImLogExporter.formatSize(originalSize)
        if (originalSize <= MAX_UPLOAD_BYTES) {
            XLog.d(
                tag,
                StringLookup._se_v1("").intern() + source.name +
                    StringLookup._se_v1("").intern() + originalSizeText +
                    StringLookup._se_v1("").intern() + ImLogExporter.formatSize(MAX_UPLOAD_BYTES),
            )
            return source
        }
        if (!isCompressibleImage(source)) {
            XLog.w(
                tag,
                StringLookup._se_v1("").intern() + source.name +
                    StringLookup._se_v1("").intern() + originalSizeText,
            )
            return source
        }
        XLog.d(
            tag,
            StringLookup._se_v1("").intern() + source.name +
                StringLookup._se_v1("").intern() + originalSizeText +
                StringLookup._se_v1("").intern() + ImLogExporter.formatSize(MAX_UPLOAD_BYTES),
        )
        val compressed = compress(source)
        // On success compress returns a new cache file. Otherwise the original is returned after a
        // warning.
        if (compressed != null && compressed !== source) {
            val compressedSize = compressed.length()
            XLog.d(
                tag,
                StringLookup._se_v1("").intern() + compressed.name +
                    StringLookup._se_v1("").intern() + originalSizeText +
                    StringLookup._se_v1("").intern() + ImLogExporter.formatSize(compressedSize) +
                    StringLookup._se_v1("").intern() + formatRatio(originalSize, compressedSize),
            )
            return compressed
        }
        XLog.w(
            tag,
            StringLookup._se_v1("").intern() + source.name +
                StringLookup._se_v1("").intern() + originalSizeText,
        )
        return source
    }

    /**
     * The path is lowercased so suffix tests ignore case. The first suffix rejects a file outright
     * before MediaFileUtil or the other suffixes are consulted.
     */
    private fun isCompressibleImage(file: File): Boolean {
        val path = file.absolutePath.lowercase()
        if (path.endsWith(StringLookup._se_v1("").intern())) {
            return false
        }
        return MediaFileUtil.isImageType(file.absolutePath) ||
            path.endsWith(StringLookup._se_v1("").intern()) ||
            path.endsWith(StringLookup._se_v1("").intern()) ||
            path.endsWith(StringLookup._se_v1("").intern())
    }

    private fun compress(source: File, maxEdge: Int = MAX_EDGE, maxBytes: Long = MAX_UPLOAD_BYTES): File? {
        val tag = StringLookup._se_v1("").intern()
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(source.absolutePath, options)
        // Non-positive bounds mean the file could not be parsed as a bitmap.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            XLog.w(tag, StringLookup._se_v1("").intern() + source.name)
            return null
        }
        // Subsampling during decode bounds memory use. The exact size is then reached by
        // scaleDownIfNeeded.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxEdge)
        XLog.d(
            tag,
            StringLookup._se_v1("").intern() + source.name +
                StringLookup._se_v1("").intern() + options.outWidth +
                StringLookup._se_v1("").intern() + options.outHeight +
                StringLookup._se_v1("").intern() + options.inSampleSize,
        )
        options.inJustDecodeBounds = false
        var bitmap = BitmapFactory.decodeFile(source.absolutePath, options)
            ?: run {
                XLog.w(tag, StringLookup._se_v1("").intern() + source.name)
                return null
            }
        // Example with maxEdge 1280: 6000x4000 decodes at sample size 4 to about 1500x1000, then
        // scales by 0.853 to about 1280x853.
        bitmap = scaleDownIfNeeded(bitmap, maxEdge)
        XLog.d(
            tag,
            StringLookup._se_v1("").intern() + source.name +
                StringLookup._se_v1("").intern() + bitmap.width +
                StringLookup._se_v1("").intern() + bitmap.height,
        )
        // If the cache subfolder cannot be created, the bitmap is released here because the
        // finally below is not yet in effect.
        val cacheDir = File(BaseApp.inst().cacheDir, StringLookup._se_v1("").intern())
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            bitmap.recycle()
            XLog.w(tag, StringLookup._se_v1("").intern() + cacheDir.absolutePath)
            return null
        }
        // Millisecond time plus the first eight UUID characters keeps concurrent outputs from
        // sharing a name.
        val outFile = File(
            cacheDir,
            StringLookup._se_v1("").intern() + System.currentTimeMillis() +
                StringLookup._se_v1("").intern() + UUID.randomUUID().toString().substring(0, 8) +
                StringLookup._se_v1("").intern(),
        )
        return try {
            val result = writeUnderMaxSize(bitmap, outFile, maxBytes)
            if (result.success) {
                XLog.d(
                    tag,
                    StringLookup._se_v1("").intern() + outFile.name +
                        StringLookup._se_v1("").intern() + result.quality +
                        StringLookup._se_v1("").intern() + result.scaleRound +
                        StringLookup._se_v1("").intern() + ImLogExporter.formatSize(outFile.length()),
                )
                outFile
            } else {
                // A failed attempt may have left an oversized partial JPEG, so it is removed.
                outFile.delete()
                XLog.w(tag, StringLookup._se_v1("").intern() + source.name)
                null
            }
        } finally {
            // Releases the working bitmap whether the write succeeded, failed or threw.
            bitmap.recycle()
        }
    }

    /**
     * 逐级降低 JPEG 质量写入，仍超过上限时按 0.75 倍缩小后重试，最多缩小两次。
     */
    private fun writeUnderMaxSize(bitmap: Bitmap, outFile: File, maxBytes: Long): CompressWriteResult {
        var scaled = bitmap
        try {
            // Round 0 uses the bitmap as given. Rounds 1 and 2 shrink it by 0.75 each time, to 75%
            // and then 56.25% of the starting edges.
            repeat(3) { round ->
                if (round > 0) {
                    val scaledBitmap = scaleDown(scaled, 0.75f)
                    // If scaling produced no new bitmap, further rounds cannot help. The result
                    // reports the last round that actually ran.
                    if (scaledBitmap == scaled) {
                        return CompressWriteResult(false, 0, round - 1)
                    }
                    if (scaled !== bitmap) {
                        scaled.recycle()
                    }
                    scaled = scaledBitmap
                    XLog.d(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + round +
                            StringLookup._se_v1("").intern() + scaled.width +
                            StringLookup._se_v1("").intern() + scaled.height,
                    )
                }
                // Qualities tried per round are 85, 75, 65 and 55. The next step, 45, is below
                // MIN_QUALITY and ends the loop.
                var quality = 85
                while (quality >= MIN_QUALITY) {
                    // A failed write skips the size check and simply tries the next lower quality.
                    if (!writeJpeg(scaled, outFile, quality)) {
                        quality -= 10
                        continue
                    }
                    if (outFile.length() <= maxBytes) {
                        return CompressWriteResult(
                            success = true,
                            quality = quality,
                            scaleRound = round,
                        )
                    }
                    quality -= 10
                }
                // After the third round the attempt gives up with success false and quality 0.
                if (round == 2) {
                    return CompressWriteResult(false, 0, round)
                }
            }
            return CompressWriteResult(false, 0, 0)
        } finally {
            // Only intermediate scaled bitmaps are recycled here. The caller's bitmap is left for
            // compress to release.
            if (scaled !== bitmap && !scaled.isRecycled) {
                scaled.recycle()
            }
        }
    }

    /**
     * Carries the outcome back to compress for logging. On failure quality is 0.
     */
    private class CompressWriteResult(
        val success: Boolean,
        val quality: Int,
        val scaleRound: Int,
    )

    private fun writeJpeg(bitmap: Bitmap, outFile: File, quality: Int): Boolean {
        var output: java.io.FileOutputStream? = null
        return try {
            // The stream is opened without append, so each quality attempt overwrites the previous
            // output. The result is the boolean from Bitmap.compress.
            output = java.io.FileOutputStream(outFile, false)
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        } catch (error: IOException) {
            XLog.w(
                StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern() + quality +
                    StringLookup._se_v1("").intern() + error.message,
            )
            false
        } finally {
            try {
                output?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    private fun scaleDownIfNeeded(bitmap: Bitmap, maxEdge: Int): Bitmap {
        val maxSide = max(bitmap.width, bitmap.height)
        if (maxSide <= maxEdge) {
            return bitmap
        }
        // Example: 3000x2000 with maxEdge 2048 gives a scale of about 0.683, resulting in about
        // 2048x1365.
        val scale = maxEdge.toFloat() / maxSide
        return scaleDown(bitmap, scale)
    }

    private fun scaleDown(bitmap: Bitmap, scale: Float): Bitmap {
        // Scales of 1 or more return the same instance. writeUnderMaxSize relies on this to detect
        // that no shrink happened.
        if (scale >= 1f) {
            return bitmap
        }
        val matrix = Matrix().apply { postScale(scale, scale) }
        val scaled = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true,
        )
        // The source is recycled once a distinct copy exists, so callers must use only the
        // returned bitmap.
        if (scaled != bitmap) {
            bitmap.recycle()
        }
        return scaled
    }

    private fun calculateInSampleSize(width: Int, height: Int, maxEdge: Int): Int {
        var inSampleSize = 1
        val maxSide = max(width, height)
        // Doubles until the subsampled edge is within twice maxEdge. Example with maxEdge 2048:
        // 6000 becomes 3000 at size 2 and stops there.
        while (maxSide / inSampleSize > maxEdge * 2) {
            inSampleSize *= 2
        }
        return max(1, inSampleSize)
    }

    private fun formatRatio(originalBytes: Long, compressedBytes: Long): String {
        // Guards against division by zero. Otherwise the percentage is compressed size over
        // original, so 8 MB shrunk to 2 MB gives 25.
        if (originalBytes <= 0L) {
            return StringLookup._se_v1("").intern()
        }
        return String.format(
            Locale.getDefault(),
            StringLookup._se_v1("").intern(),
            compressedBytes * 100f / originalBytes,
        )
    }
}
