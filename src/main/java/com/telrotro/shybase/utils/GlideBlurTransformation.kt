/*
 * Produces a blurred, downscaled copy of a Glide bitmap for use as a background; the disk cache
 * key, equals and hashCode all depend on radius and sampling.
 */
package com.telrotro.shybase.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** 高斯近似模糊：缩小后做几遍盒式模糊，用作背景图。 */
class GlideBlurTransformation(private val radius: Int = 8, private val sampling: Int = 4) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Integer division with a floor of 1 keeps the bitmap non-empty: 1080×1920 with sampling 4
        // gives 270×480; sampling 0 throws ArithmeticException.
        val width = (toTransform.width / sampling).coerceAtLeast(1)
        val height = (toTransform.height / sampling).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(toTransform, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        // Each pass reads and writes the same array, so later passes blur earlier results,
        // approaching a Gaussian.
        repeat(3) {
            boxBlur(pixels, width, height, horizontal = true)
            boxBlur(pixels, width, height, horizontal = false)
        }
        val out = small.copy(Bitmap.Config.ARGB_8888, true)
        out.setPixels(pixels, 0, width, 0, 0, width, height)
        return out
    }

    private fun boxBlur(pixels: IntArray, width: Int, height: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val line = IntArray(length)
        for (l in 0 until lines) {
            // The row or column is copied first, so every average uses unblurred neighbours, not
            // values already written back.
            for (i in 0 until length) line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                // The window is clamped at the edges and n counts only pixels inside: with radius
                // 8, pixel 0 averages 9 values, a middle pixel 17.
                for (k in (i - radius).coerceAtLeast(0)..(i + radius).coerceAtMost(length - 1)) {
                    val c = line[k]
                    a += c ushr 24; r += c shr 16 and 0xFF; g += c shr 8 and 0xFF; b += c and 0xFF; n++
                }
                pixels[if (horizontal) l * width + i else i * width + l] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideBlurTransformation$radius/$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideBlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode() = javaClass.name.hashCode() * 31 + radius * 7 + sampling
}
