/*
 * Holds the feedback form's state: one optional media attachment uploaded before submit, plus
 * uploading and submitting flags exposed as a StateFlow. Submit sends the form with the uploaded
 * URL and reports the outcome through one-shot success or error events. A generation counter keeps
 * results from an earlier upload from landing after a removal or a newer upload.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.FeedbackRepository
import com.telrotro.shybase.repository.ImUploadRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PolicyFeedbackViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(PolicyFeedbackUiState())
    val uiState = _uiState.asStateFlow()
    val submitSuccess = SingleLiveEvent<Unit>()
    val actionError = SingleLiveEvent<String>()

    // Bumped on every new upload or removal so results of stale uploads are ignored.
    private var uploadGeneration = 0

    fun uploadMedia(file: File, mediaType: Int) {
        // Each upload takes the next generation number, and its result or error is applied only if
        // the counter is unchanged. For example, upload A gets 1 and upload B gets 2, so when A
        // finishes later it sees 2 and is dropped.
        val generation = ++uploadGeneration
        launch(showLoading = false, error = {
            if (generation == uploadGeneration) {
                _uiState.update { it.copy(uploading = false, mediaUrl = "", mediaType = MEDIA_NONE) }
                actionError.setValue(it.message.orEmpty())
            }
        }) {
            _uiState.update { it.copy(uploading = true, mediaUrl = "", mediaType = mediaType) }
            val result = ImUploadRepository.uploadImage(file)
            // Uses the returned url, or object_name when the url is blank.
            if (generation == uploadGeneration) {
                _uiState.update {
                    it.copy(
                        uploading = false,
                        mediaUrl = result.url.ifBlank { result.object_name },
                        mediaType = mediaType,
                    )
                }
            }
        }
    }

    fun removeMedia() {
        // Invalidates any in-flight upload so its late result does not re-attach media.
        uploadGeneration++
        _uiState.update { it.copy(uploading = false, mediaUrl = "", mediaType = MEDIA_NONE) }
    }

    fun submit(name: String, phone: String, content: String) {
        val state = _uiState.value
        // Returns early while an upload or submit is marked running.
        if (state.uploading || state.submitting) return
        launch(showLoading = false, error = {
            _uiState.update { it.copy(submitting = false) }
            actionError.setValue(it.message.orEmpty())
        }) {
            _uiState.update { it.copy(submitting = true) }
            // Sends the snapshot taken before launch; the type is forced to MEDIA_NONE when there
            // is no URL.
            FeedbackRepository.submit(
                name = name,
                phone = phone,
                content = content,
                mediaUrl = state.mediaUrl,
                mediaType = if (state.mediaUrl.isBlank()) MEDIA_NONE else state.mediaType,
            )
            _uiState.update { it.copy(submitting = false) }
            submitSuccess.setValue(Unit)
        }
    }

    companion object {
        /**
         * Media type codes kept in state; MEDIA_NONE means no attachment.
         */
        const val MEDIA_NONE = 0
        const val MEDIA_IMAGE = 1
        const val MEDIA_VIDEO = 2
    }
}
