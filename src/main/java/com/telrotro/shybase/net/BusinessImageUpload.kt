/*
 * Uploads a file in the scene used for IM picture messages, inside the owner's lifecycleScope.
 * runCatching turns any throwable from the upload into a call to onError. A successful result goes
 * to onSuccess.
 */
package com.telrotro.shybase.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.telrotro.shybase.model.UpLoadImage
import kotlinx.coroutines.launch
import java.io.File

/** 业务侧上传图片，再用返回的地址发 IM 图片消息。 */
object BusinessImageUpload {
    private const val SCENE_IM_PICTURE = "im_picture_message"

    /** 在 [owner] 的生命周期内上传 [file]，结果在主线程回调。 */
    fun uploadForImPictureMessage(
        owner: LifecycleOwner,
        file: File,
        onSuccess: (UpLoadImage) -> Unit,
        onError: (Throwable?) -> Unit,
    ) {
        owner.lifecycleScope.launch {
            val result = runCatching { ImageUploadHelper.uploadImage(file, SCENE_IM_PICTURE) }
            result.onSuccess(onSuccess).onFailure(onError)
        }
    }
}
