/*
 * Extension functions that load images into an ImageView through Glide. loadImg first runs the
 * input through normalizeRemoteImageUrl. It then chains optional placeholder, error, transform,
 * scene-based decode-limit and transition settings onto one request, and attaches a listener that
 * reports failures through ImageLoadReporter and onError. loadPreviewImg decodes at a size taken
 * from previewTargetSize, and uses isStaticImageModel to choose a Bitmap or Drawable request,
 * signalling success or failure through onResult. Every failure report adds view context via
 * ImageLoadContextHelper.enrich. loadImgSimple is a bare load that loadImg also uses to show its
 * placeholder when no full request is built.
 */
package com.telrotro.shybase.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView

import apkmanager.stringen.v1.StringLookup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.AvatarDecodeSize
import io.openim.android.ouicore.utils.ImageLoadContextHelper
import io.openim.android.ouicore.utils.XLog

/**
 * Clears any request Glide has bound to this view, so a reused view does not later receive an
 * earlier load's result.
 */
fun ImageView.clearImageLoad() {
    Glide.with(context).clear(this)
}

/**
 * 在 [loadImg] 传入 [imageLoadScene] 后，按场景返回 Glide 解码尺寸上限；无匹配场景时返回 null。
 */
private fun decodeLimitOptions(imageView: ImageView, imageLoadScene: String?): RequestOptions? {
    return when (imageLoadScene) {
        StringLookup._se_v1("").intern(),
        StringLookup._se_v1("").intern(),
        -> {
            val density = imageView.resources.displayMetrics.density
            // Fixed 180 dp square cap, e.g. density 3.0 gives 540 px; coerceAtLeast(1) keeps the
            // override positive when density is very small.
            val size = (180 * density).toInt().coerceAtLeast(1)
            RequestOptions()
                .override(size, size)
                .downsample(DownsampleStrategy.AT_MOST)
        }
        StringLookup._se_v1("").intern() -> {
            val size = AvatarDecodeSize.overridePx(imageView)
            RequestOptions()
                .override(size, size)
                .downsample(DownsampleStrategy.AT_LEAST)
                .format(DecodeFormat.PREFER_ARGB_8888)
        }
        else -> null
    }
}

/**
 * Merges the caller's extra map with context read from this view; every ImageLoadReporter call in
 * loadImg goes through it.
 */
private fun ImageView.imageLoadExtraWithViewContext(extraInfo: Map<String, String>?): Map<String, String> =
    ImageLoadContextHelper.enrich(this, extraInfo)

/**
 * 根据给定图片路径判断是否为静态图片
 * 去掉查询参数并转为小写后，检查路径是否以特定的扩展名结尾
 * 非字符串的 model 一律返回 false
 *
 * @param model 图片路径或URL
 * @return 如果路径表示静态图片则返回 true，否则返回 false
 */
private fun isStaticImageModel(model: Any?): Boolean {
    // Uri, File or resource-id models return false here, so loadPreviewImg sends them down its
    // Drawable path.
    val url = model as? String ?: return false
    val normalizedUrl = url.substringBefore('?').lowercase()
    return normalizedUrl.endsWith(StringLookup._se_v1("").intern()) ||
        normalizedUrl.endsWith(StringLookup._se_v1("").intern()) ||
        normalizedUrl.endsWith(StringLookup._se_v1("").intern()) ||
        normalizedUrl.endsWith(StringLookup._se_v1("").intern()) ||
        normalizedUrl.endsWith(StringLookup._se_v1("").intern())
}

fun ImageView.loadImg(
    url: Any?,
    phResId: Int = 0,
    errResId: Int = 0,
    isCircle: Boolean = false,
    isCenterCrop: Boolean = false,
    roundRadius: Int = 0,
    topLeftRoundRadius: Int = 0,
    topRightRoundRadius: Int = 0,
    bottomLeftRoundRadius: Int = 0,
    bottomRightRoundRadius: Int = 0,
    isCrossFade: Boolean = false,
    showBlur: Boolean = false,
    showGif: Boolean = true,
    onError: ((Throwable?) -> Unit)? = null,
    imageLoadScene: String? = null,
    imageLoadExtra: Map<String, String>? = null,
) {
    try {
        // Normalizing first means the blank check below sees the resolved value; a blank string
        // comes back from normalizeRemoteImageUrl unchanged and is caught by trim().isEmpty().
        val targetUrl = normalizeRemoteImageUrl(url)
        if (targetUrl == null || (targetUrl is String && targetUrl.trim().isEmpty())) {
            // A missing URL is reported with a null model and a null error, and onError gets null
            // rather than a throwable, which separates it from a failed load.
            imageLoadScene?.let { scene ->
                ImageLoadReporter.report(
                    scene,
                    null,
                    null,
                    imageLoadExtraWithViewContext(imageLoadExtra),
                )
            }
            onError?.invoke(null)
            // No Glide request exists on this path, so the placeholder is shown through a separate
            // simple load.
            if (phResId > 0) loadImgSimple(phResId, isCircle)
            return
        }
        // The error drawable falls back to the placeholder, e.g. errResId 0 and phResId 5 give an
        // error drawable of 5.
        val finalErrRes = if (errResId > 0) errResId else phResId
        // CenterCrop is added first so rounding or blur works on the cropped bitmap; a circle
        // takes priority over roundRadius, which takes priority over the per-corner radii.
        val transforms = buildList<BitmapTransformation> {
            if (isCenterCrop) add(CenterCrop())
            when {
                isCircle -> add(CircleCrop())
                roundRadius > 0 -> add(RoundedCorners(roundRadius))
                // Per-corner radii collapse to one uniform radius, the largest of them: 0, 8, 0, 4
                // gives RoundedCorners(8).
                topLeftRoundRadius + topRightRoundRadius + bottomLeftRoundRadius + bottomRightRoundRadius > 0 -> {
                    val r = maxOf(
                        topLeftRoundRadius, topRightRoundRadius,
                        bottomLeftRoundRadius, bottomRightRoundRadius
                    )
                    if (r > 0) {
                        add(RoundedCorners(r))
                    }
                }
            }

            // Blur is appended last, so it runs on the already cropped and rounded bitmap.
            if (showBlur) {
                add(GlideBlurTransformation())
            }
        }

        // Each let step either adds one option or passes the builder on unchanged, so zero, false
        // or null arguments leave Glide's defaults in place.
        val requestBuilder = Glide.with(context)
            .load(targetUrl)
            .let {
                if (phResId > 0) {
                    it.placeholder(phResId)
                } else {
                    it
                }
            }
            .let { if (finalErrRes > 0) it.error(finalErrRes) else it }
            .let {
                if (transforms.isNotEmpty()) {
                    it.apply(RequestOptions().transform(*transforms.toTypedArray()))
                } else {
                    it
                }
            }
            .let {
                // The scene decode limit is merged after the transforms; with no scene or an
                // unknown one, the builder passes through untouched.
                decodeLimitOptions(this, imageLoadScene)?.let { options -> it.apply(options) } ?: it
            }
            .let {
                if (isCrossFade) {
                    it.transition(DrawableTransitionOptions.withCrossFade())
                } else {
                    it.dontAnimate()
                }
            }

        // Both callbacks return false, so Glide still shows the error drawable or the loaded
        // resource itself; the listener only adds reporting.
        requestBuilder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>,
                isFirstResource: Boolean
            ): Boolean {
                imageLoadScene?.let { scene ->
                    ImageLoadReporter.report(
                        scene,
                        model?.toString(),
                        e,
                        imageLoadExtraWithViewContext(imageLoadExtra),
                    )
                }
                // Here onError receives the GlideException, which may itself be null.
                onError?.invoke(e)
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable?>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean = false
        }).apply {
            into(this@loadImg)
        }
    } catch (e: Exception) {
        imageLoadScene?.let { scene ->
            ImageLoadReporter.report(
                scene,
                url?.toString(),
                e,
                imageLoadExtraWithViewContext(imageLoadExtra),
            )
        }
        onError?.invoke(e)
        if (phResId > 0) {
            loadImgSimple(phResId, isCircle)
        }
    }
}

fun ImageView.loadImgSimple(
    url: Any?,
    isCircle: Boolean = false,
) {
    // A null model leaves the view's current image in place; failures here are only logged, with
    // no callback.
    if (url == null) return

    try {
        Glide.with(context)
            .load(url)
            .let {
                if (isCircle) {
                    it.apply(RequestOptions().transform(CircleCrop()))
                } else {
                    it
                }
            }
            .into(this@loadImgSimple)
    } catch (e: Exception) {
        XLog.e(e)
    }
}

fun ImageView.loadPreviewImg(
    url: Any?,
    isCenterCrop: Boolean = false,
    imageLoadScene: String? = StringLookup._se_v1("").intern(),
    imageLoadExtra: Map<String, String>? = null,
    onResult: ((Boolean) -> Unit)? = null,
) {
    try {
        val targetUrl = normalizeRemoteImageUrl(url)
        if (targetUrl == null || (targetUrl is String && targetUrl.trim().isEmpty())) {
            imageLoadScene?.let { scene ->
                ImageLoadReporter.report(scene, null, null, imageLoadExtraWithViewContext(imageLoadExtra))
            }
            onResult?.invoke(false)
            return
        }
        // The override is screen-derived rather than view-derived, so it does not depend on the
        // view having been laid out.
        val (previewWidth, previewHeight) = previewTargetSize(this)
        val options = RequestOptions()
            .disallowHardwareConfig()
            .override(previewWidth, previewHeight)
            .downsample(DownsampleStrategy.AT_MOST)
            .format(
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    DecodeFormat.PREFER_RGB_565
                } else {
                    DecodeFormat.PREFER_ARGB_8888
                },
            )
            .let { baseOptions ->
                if (isCenterCrop) baseOptions.transform(CenterCrop()) else baseOptions
            }

        // Static images decode straight to a Bitmap; anything else uses the Drawable request so
        // formats Glide animates can still play.
        if (isStaticImageModel(targetUrl)) {
            Glide.with(context)
                .asBitmap()
                .load(targetUrl)
                .apply(options)
                .dontAnimate()
                .listener(previewLoadListener<Bitmap>(imageLoadScene, imageLoadExtra, this, onResult))
                .into(this@loadPreviewImg)
        } else {
            Glide.with(context)
                .load(targetUrl)
                .apply(options)
                .dontAnimate()
                .listener(previewLoadListener<Drawable>(imageLoadScene, imageLoadExtra, this, onResult))
                .into(this@loadPreviewImg)
        }
    } catch (e: Exception) {
        imageLoadScene?.let { scene ->
            ImageLoadReporter.report(
                scene,
                url?.toString(),
                e,
                imageLoadExtraWithViewContext(imageLoadExtra),
            )
        }
        onResult?.invoke(false)
    }
}

private fun normalizeRemoteImageUrl(url: Any?): Any? {
    // Non-strings and blank strings are returned as given. The first two prefixes match
    // case-insensitively, the third case-sensitively, and all three keep the trimmed string.
    val value = url as? String ?: return url
    val trimmed = value.trim()
    if (trimmed.isEmpty()) return url
    return when {
        trimmed.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) -> trimmed
        trimmed.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) -> trimmed
        trimmed.startsWith(StringLookup._se_v1("").intern()) -> trimmed
        else -> AppEndpoints.resolveObjectUrl(trimmed).ifEmpty { trimmed }
    }
}

/**
 * Shared by both preview branches, with T being Bitmap or Drawable. It enriches reports through
 * ImageLoadContextHelper directly because it is not an ImageView extension. Each callback fires
 * onResult once and returns false, so Glide's default handling still applies.
 */
private fun <T> previewLoadListener(
    imageLoadScene: String?,
    imageLoadExtra: Map<String, String>?,
    imageView: ImageView,
    onResult: ((Boolean) -> Unit)? = null,
): RequestListener<T> = object : RequestListener<T> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<T>,
        isFirstResource: Boolean
    ): Boolean {
        imageLoadScene?.let { scene ->
            ImageLoadReporter.report(
                scene,
                model?.toString(),
                e,
                ImageLoadContextHelper.enrich(imageView, imageLoadExtra),
            )
        }
        onResult?.invoke(false)
        return false
    }

    override fun onResourceReady(
        resource: T & Any,
        model: Any,
        target: Target<T>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        onResult?.invoke(true)
        return false
    }
}

private fun previewTargetSize(imageView: ImageView): Pair<Int, Int> {
    val metrics = imageView.context.resources.displayMetrics
    val screenWidth = metrics.widthPixels.coerceAtLeast(1)
    val screenHeight = metrics.heightPixels.coerceAtLeast(1)
    val lowMemory = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
    // On API 25 and below the decode matches the screen size; newer devices request twice the
    // screen size so zooming stays sharp.
    val overdraw = if (lowMemory) 1 else 2
    var width = screenWidth * overdraw
    var height = screenHeight * overdraw
    val maxDimension = if (lowMemory) 1920 else 4096
    val maxSide = maxOf(width, height)
    // Caps the longer side while keeping the aspect ratio, e.g. a low-memory 1440x2560 screen has
    // a longer side of 2560, which exceeds 1920, so the ratio is 0.75 and the result is 1080x1920.
    if (maxSide > maxDimension) {
        val ratio = maxDimension.toDouble() / maxSide
        width = (width * ratio).toInt().coerceAtLeast(1)
        height = (height * ratio).toInt().coerceAtLeast(1)
    }
    if (lowMemory) {
        // Low-memory devices also get a pixel budget of 2,097,152; 1080x1920 is 2,073,600 pixels
        // and passes unchanged, while larger sizes shrink by the square root of the excess ratio.
        val pixels = width.toLong() * height.toLong()
        val maxPixels = 1024L * 1024L * 2L
        if (pixels > maxPixels) {
            val ratio = kotlin.math.sqrt(maxPixels.toDouble() / pixels.toDouble())
            width = (width * ratio).toInt().coerceAtLeast(1)
            height = (height * ratio).toInt().coerceAtLeast(1)
        }
    }
    return width to height
}
