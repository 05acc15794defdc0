/*
 * Loads avatar images into an ImageView as circle-cropped, fixed-size square bitmaps, and reports
 * load failures. loadImg first checks that the view's Context is still alive. It then normalizes
 * the model and builds the request options from the view. A listener puts the fallback resource in
 * place and sends failure details to an optional reporter. loadPlaceholder cancels any pending
 * request before it shows a static resource, so a late result cannot replace it.
 */
package io.openim.android.ouicore.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import apkmanager.stringen.v1.StringLookup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.openim.android.ouicore.facade.OuiCoreFacades

object GlideAvatarUtils {
    private const val SCENE_AVATAR = ""

    private fun avatarRequestOptions(view: ImageView): RequestOptions {
        // One size is used for both sides, so Glide decodes a square. AT_LEAST keeps the decoded
        // bitmap no smaller than that size before CircleCrop trims it.
        val px = AvatarDecodeSize.overridePx(view)
        var options = RequestOptions()
            .transform(CircleCrop())
            .override(px, px)
            .downsample(DownsampleStrategy.AT_LEAST)
            .format(DecodeFormat.PREFER_ARGB_8888)
        // On API 27 and below, hardware bitmap configs are disallowed, so decoded avatars stay
        // software bitmaps.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1) {
            options = options.disallowHardwareConfig()
        }
        return options
    }

    private fun normalizeLoadModel(url: Any?): Any? {
        // Non-string models, such as resource ids or Uri objects, pass through to Glide unchanged.
        if (url !is String) return url
        val trimmed = url.trim()
        // A blank string is returned untrimmed, not resolved.
        if (trimmed.isEmpty()) return url
        // Strings that start with any of the three prefixes are loaded as-is. The first two
        // prefixes are matched ignoring case, and the third is matched exactly.
        if (trimmed.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) ||
            trimmed.startsWith(StringLookup._se_v1("").intern(), ignoreCase = true) ||
            trimmed.startsWith(StringLookup._se_v1("").intern())
        ) {
            return trimmed
        }
        // Other strings are treated as object keys. If the resolver returns an empty string, the
        // trimmed input is used instead.
        return AppEndpoints.resolveObjectUrl(trimmed).ifEmpty { trimmed }
    }

    private fun reportImageLoadFailure(
        scene: String,
        model: String?,
        throwable: Throwable?,
        extra: Map<String, String>,
    ) {
        // When no reporter is registered, the failure is dropped silently.
        OuiCoreFacades.imageLoadReporter?.report(scene, model, throwable, extra)
    }

    /**
     * [view] 所在 Context 已销毁时跳过加载。
     */
    fun loadImg(
        view: ImageView,
        url: Any?,
        resId: Int,
    ) {
        // A three-argument call resolves to this overload rather than the defaulted one. It
        // forwards with no extra map.
        loadImg(view, url, resId, StringLookup._se_v1("").intern(), null)
    }

    fun loadImg(
        view: ImageView,
        url: Any?,
        resId: Int,
        imageLoadScene: String = StringLookup._se_v1("").intern(),
        imageLoadExtra: Map<String, String>? = null,
    ) {
        if (!ImageLoadContextHelper.canLoadInto(view)) return
        val model = normalizeLoadModel(url) ?: url
        val scene = imageLoadScene
        val extra = imageLoadExtra
        Glide.with(view)
            .load(model)
            .placeholder(resId)
            .error(resId)
            .apply(avatarRequestOptions(view))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    m: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    reportImageLoadFailure(
                        scene,
                        m?.toString(),
                        e,
                        ImageLoadContextHelper.enrich(view, extra),
                    )
                    // A resId of 0 leaves the view's current image untouched.
                    if (resId != 0) {
                        view.setImageResource(resId)
                    }
                    // Returning true tells Glide the failure is handled, so the listener sets the
                    // fallback itself.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    m: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false lets Glide place the drawable into the view as usual.
                    return false
                }
            })
            .dontAnimate()
            .into(view)
    }

    /**
     * 取消该 View 的 Glide 请求并复位为占位图。
     */
    fun loadPlaceholder(view: ImageView, resId: Int) {
        if (!ImageLoadContextHelper.canLoadInto(view)) return
        Glide.with(view).clear(view)
        view.setImageResource(resId)
    }
}
