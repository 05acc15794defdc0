/*
 * Captures a photo or a video with the system camera app and returns the file to the caller as a
 * file Uri in the result intent. Each button first stores the target file in output and then
 * launches the camera intent. The result callback accepts only a successful result whose file
 * exists and is non-empty; it then shows a preview, sets the result and finishes.
 */
package io.openim.android.ouiconversation.ui

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.loadImg
import io.openim.android.ouiconversation.databinding.ActivityShootBinding
import io.openim.android.ouicore.utils.CameraCaptureHelper
import java.io.File

/** The app camera: takes a photo or records a video with the device camera and hands back its file. */
class ShootActivity : ShyBaseBindingActivity<ActivityShootBinding>() {
    /**
     * This is held only in memory, so if the activity is recreated while the camera is open, the
     * callback finds null and returns without a result.
     */
    private var output: File? = null

    private val capture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val file = output
        // A cancelled or empty capture leaves this screen open instead of returning a result, so
        // the user can try again.
        if (result.resultCode != RESULT_OK || file == null || !file.exists() || file.length() == 0L) return@registerForActivityResult
        binding.ivPreview.loadImg(file)
        setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        finish()
    }

    override fun ActivityShootBinding.initView() {
        ivClose.setOnClickListener { finish() }
        btnPhoto.setOnClickListener {
            val file = CameraCaptureHelper.newCameraOutputFile().also { output = it }
            capture.launch(CameraCaptureHelper.buildTakePhotoIntent(this@ShootActivity, file))
        }
        btnVideo.setOnClickListener {
            // This swaps whatever follows the last dot for mp4. A path with no dot keeps its full
            // text and just gains .mp4.
            val file = File(CameraCaptureHelper.newCameraOutputFile().path.substringBeforeLast('.') + ".mp4").also { output = it }
            // The FileProvider authority is the package name itself, so the manifest must declare
            // a provider with that authority. Write permission is granted so the camera app can
            // fill the file.
            val uri = FileProvider.getUriForFile(this@ShootActivity, packageName, file)
            capture.launch(Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
        }
    }
}
