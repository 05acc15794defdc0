package io.openim.android.ouicore.utils

import android.content.Context
import android.net.Uri

import apkmanager.stringen.v1.StringLookup

import com.luck.picture.lib.entity.LocalMedia

import java.io.File

/**
 * Path helpers for PictureSelector results.
 */
object PictureSelectorHelper {

    private fun firstNonEmpty(vararg candidates: String?): String? =
        candidates.firstOrNull { !it.isNullOrEmpty() }

    /**
     * Returns the first non-empty path of the media, resolved through [GetFilePathFromUri] when it
     * has one of the URI prefixes, or null if nothing is set.
     */
    fun resolveAbsolutePath(context: Context?, media: LocalMedia?): String? {
        if (media == null) return null
        val raw = firstNonEmpty(
            media.realPath,
            media.sandboxPath,
            media.availablePath,
            media.path,
            media.compressPath,
            media.cutPath
        )
        if (raw.isNullOrEmpty()) return null
        if (!raw.startsWith(StringLookup._se_v1("").intern()) &&
            !raw.startsWith(StringLookup._se_v1("").intern())
        ) return raw
        val ctx = context ?: return raw
        GetFilePathFromUri.getFileAbsolutePath(ctx, Uri.parse(raw))
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it }
        return raw
    }

    fun cameraOutputDir(): String {
        val file = File(Constants.PICTURE_DIR, StringLookup._se_v1("").intern())
        if (!file.exists()) file.mkdirs()
        return file.absolutePath
    }
}
