/*
 * Extends InputExpandFragment so it can take a picked video, read its length and grab its first
 * frame. That frame is saved as an image in the picture directory. It returns the saved path, the
 * frame's width and height, and the duration together, or null when no frame could be taken.
 */
package io.openim.android.ouiconversation.ui.fragment

import android.net.Uri
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.logs.PictureMsgLog
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.MediaFileUtil

/**
 * 视频取封面：抽帧 + 保存到图片目录。
 */
internal fun InputExpandFragment.snapshotPickedVideo(
    path: String,
    sourceUri: Uri?,
): InputExpandFragment.VideoSnapshotResult? {
    // The duration is read before the frame is taken, so it can appear in the failure log as well.
    val duration = MediaFileUtil.durationSecondsOf(path, activity?.contentResolver, sourceUri)
    val bitmap = extractVideoFirstFrame(path)
    val pathLabel = StringLookup._se_v1("").intern()
    if (bitmap == null) {
        PictureMsgLog.e(
            "${StringLookup._se_v1("").intern()}$duration$pathLabel$path",
            null,
        )
        // Without a frame there is nothing to save, so saveBitmap is never called and the caller
        // gets null.
        return null
    }
    val coverPath = MediaFileUtil.saveBitmap(bitmap, Constants.PICTURE_DIR, true)
    // A blank path from saveBitmap marks a failed save. The result is still returned with that
    // blank path, and only the log records the failure.
    val ok = coverPath.isNotBlank()
    PictureMsgLog.w(
        "${StringLookup._se_v1("").intern()}$duration${
            StringLookup._se_v1("").intern()
        }$ok${
            StringLookup._se_v1("").intern()
        }${bitmap.width}${
            StringLookup._se_v1("").intern()
        }${bitmap.height}$pathLabel$path",
    )
    return InputExpandFragment.VideoSnapshotResult(
        snapshotPath = coverPath,
        width = bitmap.width,
        height = bitmap.height,
        durationSeconds = duration,
    )
}
