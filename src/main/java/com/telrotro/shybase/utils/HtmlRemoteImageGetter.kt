/*
 * Renders HTML into a TextView with images loaded from the network. Each image first gets an
 * AsyncHtmlDrawable with placeholder bounds derived from the view's content width. Glide then
 * loads the bitmap asynchronously. The bitmap is downscaled to that width and to a byte budget,
 * sized for display, and passed to the drawable's update. Reassigning the text makes the view
 * measure the new bounds. The top-level helpers are pure sizing steps that the getter calls in
 * order.
 */
package com.telrotro.shybase.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.math.sqrt

/**
 * Largest source byteCount kept before extra downscaling: 48 × 1024 × 1024 = 50,331,648 bytes.
 */
const val MAX_HTML_IMAGE_BITMAP_BYTES = 48 * 1024 * 1024

fun resolveControlContentWidth(textView: TextView): Int {
    // Before layout the width is 0, so the code falls back to the parent's width and then to a
    // default based on screen density.
    val insideContentWidth = textView.width - textView.paddingLeft - textView.paddingRight
    if (insideContentWidth > 0) {
        return insideContentWidth
    }

    val parentContentWidth = (textView.parent as? View)?.let {
        // The TextView's own padding is subtracted here, not the parent's.
        it.width - textView.paddingLeft - textView.paddingRight
    } ?: 0
    if (parentContentWidth > 0) {
        return parentContentWidth
    }

    val metrics = textView.resources.displayMetrics
    // The default is 303 dp, capped at 90% of the screen width. For example, at density 3 and 1080
    // px: 909 against 972, so 909.
    val fallbackWidth = (metrics.density * 303).toInt()
    val maxWidth = (metrics.widthPixels * 0.9f).toInt()
    return fallbackWidth.coerceAtMost(maxWidth)
}

fun scaleBitmapToControlWidth(
    sourceBitmap: Bitmap,
    contentWidth: Int,
    maxInputBytes: Int = MAX_HTML_IMAGE_BITMAP_BYTES
): Bitmap {
    // A recycled bitmap is returned unchanged, because it can no longer be read.
    if (sourceBitmap.isRecycled) return sourceBitmap

    val sourceWidth = sourceBitmap.width
    val sourceHeight = sourceBitmap.height
    if (sourceWidth <= 0 || sourceHeight <= 0 || contentWidth <= 0) {
        return sourceBitmap
    }

    var ratio = if (sourceWidth > contentWidth) {
        contentWidth.toFloat() / sourceWidth.toFloat()
    } else {
        1f
    }

    // Byte count grows with area, so the square root gives a per-side ratio. For example,
    // 8000×6000 ARGB_8888 is 192,000,000 bytes, giving a budget ratio of about 0.512. For a 1000
    // px width the ratio is 0.125, and the smaller ratio wins.
    val sourceBytes = sourceBitmap.byteCount
    if (sourceBytes > maxInputBytes) {
        ratio = minOf(ratio, sqrt(maxInputBytes.toFloat() / sourceBytes.toFloat()))
    }

    // When no shrinking is needed, the same instance is returned, not a copy.
    if (ratio >= 1f) {
        return sourceBitmap
    }

    // Each side is clamped to at least 1, so a tiny ratio never asks for a zero-sized bitmap.
    val targetWidth = (sourceWidth * ratio).toInt().coerceAtLeast(1)
    val targetHeight = (sourceHeight * ratio).toInt().coerceAtLeast(1)
    return Bitmap.createScaledBitmap(sourceBitmap, targetWidth, targetHeight, true)
}

fun displaySizeForControlWidth(
    imageWidth: Int,
    imageHeight: Int,
    contentWidth: Int
): Pair<Int, Int> {
    // If the size is unknown, the placeholder proportions are used.
    if (imageWidth <= 0 || imageHeight <= 0) {
        return placeholderSizeForControlWidth(contentWidth)
    }

    if (imageWidth <= contentWidth) {
        return imageWidth to imageHeight
    }

    // Height keeps the aspect ratio. For example, 2000×1000 shown at 1000 wide gives 500.
    val displayHeight = (imageHeight * (contentWidth.toFloat() / imageWidth.toFloat()))
        .toInt()
        .coerceAtLeast(1)
    return contentWidth to displayHeight
}

fun placeholderSizeForControlWidth(contentWidth: Int): Pair<Int, Int> {
    val width = contentWidth.coerceAtLeast(1)
    // The height is 60% of the width. For example, 900 gives 540.
    return width to (width * 0.6f).toInt().coerceAtLeast(1)
}

fun TextView.renderHtmlWithRemoteImages(html: String) {
    text = HtmlCompat.fromHtml(
        html,
        HtmlCompat.FROM_HTML_MODE_LEGACY,
        HtmlRemoteImageGetter(this),
        null
    )
    // This makes links in the rendered HTML respond to taps.
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * 为 HTML 中的 `<img>` 先给出占位大小的 [AsyncHtmlDrawable]，再用 Glide 异步加载图片，按控件宽度缩放后填入并刷新文本。
 */
class HtmlRemoteImageGetter(private val textView: TextView) : Html.ImageGetter {
    override fun getDrawable(source: String?): Drawable {
        val drawable = AsyncHtmlDrawable()
        // The width is read once when the image is requested and reused when the bitmap arrives.
        val contentWidth = resolveControlContentWidth(textView)
        val (placeholderWidth, placeholderHeight) = placeholderSizeForControlWidth(contentWidth)
        drawable.setBounds(0, 0, placeholderWidth, placeholderHeight)
        // A blank source keeps the placeholder and starts no load.
        if (source.isNullOrBlank()) return drawable
        Glide.with(textView).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val bitmap = scaleBitmapToControlWidth(resource, contentWidth)
                val (width, height) = displaySizeForControlWidth(bitmap.width, bitmap.height, contentWidth)
                drawable.update(BitmapDrawable(textView.resources, bitmap), width, height)
                // Setting the same text again forces a re-layout, so the drawable's new size is
                // applied.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return drawable
    }
}
