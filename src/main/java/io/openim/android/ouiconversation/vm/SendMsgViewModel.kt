/*
 * Uploads a file in the background and delivers the result through LiveData. uploadImageTask
 * starts a coroutine in viewModelScope that calls ImageUploadHelper, then posts the result or an
 * error. While it runs, it toggles the shared isLoading flag and on failure posts to errorMsg. The
 * returned UploadTask ties the LiveData to the job and a cancel flag, so a canceled upload posts
 * nothing.
 */
package io.openim.android.ouiconversation.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.R
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.net.UploadProgressListener
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SendMsgViewModel : BaseViewModel() {

    /**
     * Handle that lets the caller observe the result and also stop the upload.
     */
    class UploadTask(
        val liveData: MutableLiveData<UpLoadImage>,
        private val job: Job,
        private val canceled: AtomicBoolean
    ) {
        fun cancel() {
            // The flag is set before cancelling the job, so a result or exception that still
            // arrives afterwards is dropped by the checks below.
            canceled.set(true)
            job.cancel()
        }
    }

    @JvmOverloads
    fun uploadImage(
        file: File,
        progressListener: UploadProgressListener? = null,
        showLoading: Boolean = true,
        api: String = H7f96fc5e._se_v1("").intern()
    ): MutableLiveData<UpLoadImage> {
        // Only the LiveData is returned, so uploads started here cannot be canceled by the caller.
        return uploadImageTask(file, progressListener, showLoading, api).liveData
    }

    @JvmOverloads
    fun uploadImageTask(
        file: File,
        progressListener: UploadProgressListener? = null,
        showLoading: Boolean = true,
        api: String = H7f96fc5e._se_v1("").intern()
    ): UploadTask {
        val data = MutableLiveData<UpLoadImage>()
        val canceled = AtomicBoolean(false)
        // Because the job runs in viewModelScope, it is also canceled when the ViewModel is
        // cleared.
        val job = viewModelScope.launch {
            if (showLoading) {
                isLoading.postValue(true)
            }
            try {
                val result = ImageUploadHelper.uploadImage(
                    file,
                    H7f96fc5e._se_v1("").intern(),
                    api,
                    progressListener
                )
                if (!canceled.get()) {
                    data.postValue(result)
                }
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation ends the job instead of being reported as an
                // error by the generic catch below.
                throw e
            } catch (e: Exception) {
                // A canceled task reports no error
                if (canceled.get()) return@launch
                XLog.e(e)
                errorMsg.postValue(e.message ?: BaseApp.inst().getString(R.string.error_unknown))
                // Posting null tells observers the upload ended without a result.
                data.postValue(null)
            } finally {
                // This runs after success, failure and cancellation alike, so the loading flag
                // turned on above is always cleared.
                if (showLoading) {
                    isLoading.postValue(false)
                }
            }
        }
        return UploadTask(data, job, canceled)
    }
}
