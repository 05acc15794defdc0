/*
 * Downloads a URL into a destination file through an asynchronous OkHttp call and reports the
 * outcome through DownloadCallback. A network failure, a non-2xx response, a missing body or an
 * IOException while copying ends in onError. onSuccess receives the same File that was passed in.
 * Both callbacks run on the thread OkHttp uses for the enqueued call, not on the caller's thread.
 */
package com.telrotro.app.utils

import apkmanager.stringen.v1.StringLookup
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FileDownloader(private val client: OkHttpClient) {

    interface DownloadCallback {
        fun onSuccess(file: File)
        fun onError(exception: Exception)
    }

    fun downloadFile(url: String, destinationFile: File, callback: DownloadCallback) {
        val request = Request.Builder()
            .url(url)
            .build()

        // enqueue returns at once; the result arrives only through the Callback methods below.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // isSuccessful means a 200–299 code, and the response's text form is appended to
                // the error message.
                if (!response.isSuccessful) {
                    callback.onError(IOException("${StringLookup._se_v1("").intern()}$response"))
                    return
                }

                // A null body skips the copy and is reported through the elvis branch as an
                // IOException.
                response.body?.let { body ->
                    try {
                        val inputStream: InputStream = body.byteStream()
                        // Opening the stream creates the destination file, or truncates it if it
                        // already exists.
                        val outputStream = FileOutputStream(destinationFile)
                        val buffer = ByteArray(4096)
                        var bytesRead: Int

                        // The loop copies in 4096-byte chunks until read returns -1 at end of
                        // stream. Because also assigns bytesRead, one value drives both the loop
                        // test and the write length.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }

                        outputStream.flush()
                        outputStream.close()
                        inputStream.close()

                        // Reached only after the output has been flushed and both streams closed.
                        callback.onSuccess(destinationFile)
                    } catch (e: IOException) {
                        // Catches IOException from opening, reading or writing, and passes it on
                        // unchanged.
                        callback.onError(e)
                    }
                } ?: callback.onError(IOException(StringLookup._se_v1("").intern()))
            }
        })
    }
}
