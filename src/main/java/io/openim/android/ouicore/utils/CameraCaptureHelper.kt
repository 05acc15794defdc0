/*
 * A timestamped JPEG target is created in the camera output directory and handed to the camera app
 * as a content URI, and the camera writes the photo into that file.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/** 调用系统相机拍照，照片写入应用私有目录。 */
object CameraCaptureHelper {
    fun newCameraOutputFile(): File =
        File(PictureSelectorHelper.cameraOutputDir(), "IMG_" + System.currentTimeMillis() + ".jpg")

    /** 拍照 Intent，输出经 FileProvider（授权名为应用包名）交给相机。 */
    fun buildTakePhotoIntent(context: Context, output: File): Intent {
        // This throws if the file lies outside the paths configured for the FileProvider whose
        // authority is the package name.
        val uri = FileProvider.getUriForFile(context, context.packageName, output)
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
