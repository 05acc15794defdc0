/*
 * Has a single method, so a Kotlin lambda can stand for a listener.
 */
package com.telrotro.shybase.net

/** 上传进度（百分比 0..100）。 */
fun interface UploadProgressListener {
    fun onProgress(percent: Int)
}
