/*
 * Collects a feedback form with an optional single image or video attachment. Picking media copies
 * it from its content URI into a cache-directory file on the IO dispatcher, shows a preview, and
 * passes the file to the view model for upload straight away. Removing or replacing media deletes
 * the previous cached file. The view model's UI state drives the hint text and the submit button,
 * and its error and success events show toasts, with success closing the screen. Submitting first
 * checks the trimmed text fields and the privacy checkbox.
 */
package com.telrotro.app.ui

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityPolicyFeedbackBinding
import com.telrotro.app.vm.PolicyFeedbackViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PolicyFeedbackActivity : ShyBaseActivity<PolicyFeedbackViewModel, ActivityPolicyFeedbackBinding>() {

    /**
     * Cached copy of the current attachment, owned by this screen and deleted when it is replaced,
     * removed, or the activity is destroyed.
     */
    private var selectedMediaFile: File? = null
    /**
     * Preview frame for a video attachment, recycled before it is replaced or dropped.
     */
    private var videoThumbnail: Bitmap? = null

    /**
     * A null uri means the picker was closed without a choice, so the current attachment is left
     * unchanged.
     */
    private val mediaPicker = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri == null) return@registerForActivityResult
        lifecycleScope.launch {
            val mimeType = contentResolver.getType(uri).orEmpty()
            // 1 = image, 2 = video
            val mediaType = if (mimeType.startsWith(H7f96fc5e._se_v1("").intern())) PolicyFeedbackViewModel.MEDIA_VIDEO else PolicyFeedbackViewModel.MEDIA_IMAGE
            // Copying runs off the main thread and yields null on any failure.
            val file = withContext(Dispatchers.IO) { copyMediaToCache(uri, mimeType) }
            if (file == null) {
                toast(getString(R.string.policy_feedback_upload_failed))
                return@launch
            }
            // The old cached file is deleted only after the new copy succeeds, so a failed pick
            // keeps the previous attachment.
            selectedMediaFile?.delete()
            selectedMediaFile = file
            showSelectedMedia(uri, file, mediaType)
            // Upload starts as soon as media is picked. The uploading flag in the UI state keeps
            // submit disabled until the upload ends.
            viewModel.uploadMedia(file, mediaType)
        }
    }

    override fun enableImmersionKeyboard() = true

    override fun ActivityPolicyFeedbackBinding.initView() {
        immersiveTitle.tvTitleBarTitle.apply {
            text = getString(R.string.policy_feedback_title)
            setTextColor(ContextCompat.getColor(this@PolicyFeedbackActivity, io.openim.android.ouicore.R.color.color_333333))
        }
        immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this@PolicyFeedbackActivity, io.openim.android.ouicore.R.color.color_333333)
        )

        // Prefills the form from the cached user. A blank display name falls back to the username.
        UserCache.instance.user?.let { user ->
            etFeedbackName.setText(user.name.ifBlank { user.username })
            etFeedbackPhone.setText(user.phone)
        }

        flFeedbackMedia.click {
            mediaPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
        }
        btnRemoveFeedbackMedia.click {
            clearSelectedMedia()
        }
        btnSubmitFeedback.click {
            submitFeedback()
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.tvFeedbackMediaHint.text = if (state.uploading) {
                getString(R.string.policy_feedback_uploading)
            } else {
                getString(R.string.policy_feedback_media_hint)
            }
            // Disabled while either an upload or a submit is in progress, which blocks repeated
            // submits and submits made before the media has finished uploading.
            binding.btnSubmitFeedback.isEnabled = !state.uploading && !state.submitting
            binding.btnSubmitFeedback.text = if (state.submitting) {
                getString(R.string.policy_feedback_submitting)
            } else {
                getString(R.string.policy_feedback_submit)
            }
        }
        viewModel.actionError.observe(this) { message ->
            val finalMessage = message.ifBlank { getString(R.string.policy_feedback_upload_failed) }
            toast(finalMessage)
        }
        viewModel.submitSuccess.observe(this) {
            toast(getString(R.string.policy_feedback_submit_success))
            finish()
        }
    }

    override fun onDestroy() {
        selectedMediaFile?.delete()
        recycleVideoThumbnail()
        super.onDestroy()
    }

    private fun clearSelectedMedia() {
        selectedMediaFile?.delete()
        selectedMediaFile = null
        recycleVideoThumbnail()
        binding.ivFeedbackMedia.setImageDrawable(null)
        binding.ivFeedbackMedia.visibility = View.GONE
        binding.btnRemoveFeedbackMedia.visibility = View.GONE
        binding.llFeedbackMediaPlaceholder.visibility = View.VISIBLE
        // Also tells the view model to drop the attachment it uploaded.
        viewModel.removeMedia()
    }

    private fun recycleVideoThumbnail() {
        // The takeIf check skips bitmaps that are already recycled, so repeated calls are
        // harmless.
        videoThumbnail?.takeIf { !it.isRecycled }?.recycle()
        videoThumbnail = null
    }

    /**
     * Builds the name from a prefix, the current time in milliseconds, a separator and an
     * extension. The extension comes from the MIME type when Android knows it; otherwise a
     * fallback is picked by the type's prefix. Any exception makes the result null, and so does a
     * copy that produced an empty file.
     */
    private fun copyMediaToCache(uri: Uri, mimeType: String): File? {
        val namePrefix = H7f96fc5e._se_v1("").intern()
        return runCatching {
            val extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(mimeType)
                ?.takeIf { it.isNotBlank() }
                ?: if (mimeType.startsWith(H7f96fc5e._se_v1("").intern())) {
                    H7f96fc5e._se_v1("").intern()
                } else {
                    H7f96fc5e._se_v1("").intern()
                }
            val output = File(
                cacheDir,
                "$namePrefix${System.currentTimeMillis()}${H7f96fc5e._se_v1("").intern()}$extension"
            )
            // If the resolver returns no stream, the whole function returns null without the file
            // check.
            contentResolver.openInputStream(uri)?.use { input ->
                output.outputStream().use { inputCopy ->
                    input.copyTo(inputCopy)
                }
            } ?: return null
            output.takeIf { it.exists() && it.length() > 0 }
        }.getOrNull()
    }

    private fun showSelectedMedia(uri: Uri, file: File, mediaType: Int) {
        binding.llFeedbackMediaPlaceholder.visibility = View.GONE
        binding.ivFeedbackMedia.visibility = View.VISIBLE
        binding.btnRemoveFeedbackMedia.visibility = View.VISIBLE
        // Images are shown straight from the content URI. Videos are previewed with a frame read
        // from the cached copy.
        if (mediaType == PolicyFeedbackViewModel.MEDIA_IMAGE) {
            recycleVideoThumbnail()
            binding.ivFeedbackMedia.setImageURI(uri)
        } else {
            recycleVideoThumbnail()
            // If the frame cannot be read, the result is null and the image view is cleared.
            videoThumbnail = runCatching {
                MediaMetadataRetriever().use { retriever ->
                    retriever.setDataSource(file.absolutePath)
                    retriever.frameAtTime
                }
            }.getOrNull()
            binding.ivFeedbackMedia.setImageBitmap(videoThumbnail)
        }
    }

    private fun submitFeedback() {
        val content = binding.etFeedbackContent.text.toString().trim()
        val name = binding.etFeedbackName.text.toString().trim()
        val phone = binding.etFeedbackPhone.text.toString().trim()
        // Checks run in order and stop at the first failure, so only one message is shown.
        when {
            content.isEmpty() -> {
                toast(getString(R.string.policy_feedback_content_required))
                return
            }
            name.isEmpty() -> {
                toast(getString(R.string.policy_feedback_name_required))
                return
            }
            phone.isEmpty() -> {
                toast(getString(R.string.policy_feedback_phone_required))
                return
            }
            !binding.cbFeedbackPrivacy.isChecked -> {
                toast(getString(R.string.policy_feedback_privacy_required))
                return
            }
        }

        // The attachment is not passed here; the view model already holds it from uploadMedia.
        viewModel.submit(name, phone, content)
    }
}
