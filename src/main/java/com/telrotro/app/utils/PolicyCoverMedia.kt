/*
 * Each entry point trims the URL and stops, or clears the image, when the result is empty.
 * isVideoCover, which delegates to MediaFileUtil, picks between Glide frame decoding and the
 * loadImg extension when binding. The same check sets the video flag passed to
 * PreviewMediaActivity.
 */
package com.telrotro.app.utils

import android.content.Context
import android.widget.ImageView
import apkmanager.stringen.v1.H7f96fc5e
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.telrotro.shybase.utils.loadImg
import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.ouicore.vm.PreviewMediaVM

/**
 * Loads and previews policy cover URLs that may point to images or videos.
 * Video covers are shown as a single extracted frame.
 */
object PolicyCoverMedia {

    fun isVideoCover(url: String?): Boolean {
        val safeUrl = url?.trim().orEmpty()
        // Null or blank URLs are treated as non-video without calling MediaFileUtil.
        if (safeUrl.isEmpty()) return false
        return MediaFileUtil.isVideoType(safeUrl)
    }

    fun bindPolicyCover(imageView: ImageView, url: String?, centerCrop: Boolean = true) {
        val safeUrl = url?.trim().orEmpty()
        if (safeUrl.isEmpty()) {
            // Clearing the image stops a reused ImageView from keeping the previous cover.
            imageView.setImageDrawable(null)
            return
        }
        if (isVideoCover(safeUrl)) {
            // Glide's frame time is in microseconds, so 1_000_000 takes the frame one second into
            // the video.
            var opts = RequestOptions().frame(1_000_000L)
            if (centerCrop) {
                opts = opts.transform(CenterCrop())
            }
            // asBitmap makes Glide decode a single still frame instead of playing the video.
            Glide.with(imageView)
                .asBitmap()
                .load(safeUrl)
                .apply(opts)
                .into(imageView)
        } else {
            imageView.loadImg(
                safeUrl,
                isCenterCrop = centerCrop,
                imageLoadScene = H7f96fc5e._se_v1("").intern(),
                imageLoadExtra = mapOf(
                    H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern(),
                ),
            )
        }
    }

    fun openCoverPreview(context: Context, url: String?) {
        val safeUrl = url?.trim().orEmpty()
        if (safeUrl.isEmpty()) return
        val video = isVideoCover(safeUrl)
        PreviewMediaActivity.navigate(
            PreviewMediaVM.MediaData(safeUrl).apply {
                isVideo = video
                mediaUrl = safeUrl
                // The cover URL is also used as its own thumbnail.
                thumbnail = safeUrl
                // True when the URL starts, ignoring case, with either of the two prefixes.
                keepOriginalUrl = safeUrl.startsWith(
                    H7f96fc5e._se_v1("").intern(),
                    ignoreCase = true,
                ) || safeUrl.startsWith(H7f96fc5e._se_v1("").intern(), ignoreCase = true)
            },
        )
    }
}
