/*
 * Picks the shareable URL for an upload: the trimmed url field when it is non-empty, otherwise a
 * URL resolved by AppEndpoints from object_name.
 */
package com.telrotro.app.utils

import com.telrotro.shybase.model.UpLoadImage

import io.openim.android.ouicore.utils.AppEndpoints

object ImLogShareLink {

    fun resolve(upload: UpLoadImage): String {
        return upload.url.trim().ifEmpty {
            AppEndpoints.resolveObjectUrl(upload.object_name)
        }
    }
}
