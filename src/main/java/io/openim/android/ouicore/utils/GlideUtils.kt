/*
 * Decodes a Base64 image string into bytes and loads them into an ImageView through Glide.
 */
package io.openim.android.ouicore.utils

import android.util.Base64
import android.widget.ImageView
import apkmanager.stringen.v1.StringLookup
import com.bumptech.glide.Glide

object GlideUtils {

    fun loadBase64WithGlide(base64String: String, imageView: ImageView) {
        try {
            var base64String = base64String
            // If the marker occurs, only the text after its first occurrence is decoded.
            if (base64String.contains(StringLookup._se_v1("").intern())) {
                base64String = base64String.substring(base64String.indexOf(StringLookup._se_v1("").intern()) + 1)
            }

            val decodedBytes: ByteArray = Base64.decode(base64String, Base64.DEFAULT)

            Glide.with(imageView.context)
                .load(decodedBytes)
                .into(imageView)
        } catch (e: Exception) {
            XLog.e(e)
        }
    }

}
