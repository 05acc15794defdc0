/*
 * Packs one log file into a zip and uploads it, passing the result or the failure to the caller's
 * callbacks. The zip is built on the IO dispatcher inside the base view model's launch coroutine,
 * and the upload runs only after a zip exists.
 */
package com.telrotro.app.vm

import android.content.Context
import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ImageUploadHelper
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.ImLogExporter
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImLogViewerVM : BaseViewModel() {

    /**
     * 将日志文件打包为 zip 并上传
     * @param context Context
     * @param logFile 要上传的日志文件
     * @param deviceInfo 设备信息字符串（供 ImLogExporter.createExportZipForFile 使用）
     * @param scene 上传场景标识
     * @param onSuccess 上传成功回调，返回上传结果
     * @param onError 上传失败回调，返回异常信息
     */
    fun uploadLogZip(
        context: Context,
        logFile: File,
        deviceInfo: String,
        scene: String,
        onSuccess: (UpLoadImage) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        launch(true) {
            try {
                // A null zip from the exporter is turned into an IOException, so it takes the same
                // onError path as any other failure.
                val exportZipFile = withContext(Dispatchers.IO) {
                    ImLogExporter.createExportZipForFile(context, logFile, deviceInfo)
                } ?: throw IOException(H7f96fc5e._se_v1("").intern())

                val uploadResult = ImageUploadHelper.uploadImage(
                    exportZipFile,
                    scene,
                    H7f96fc5e._se_v1("").intern()
                )
                onSuccess(uploadResult)
            } catch (e: Exception) {
                onError(e)
            }
        }

    }

}
