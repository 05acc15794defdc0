/*
 * Uploads one file as a single multipart form part and returns the parsed UpLoadImage. The file
 * body is optionally wrapped so that a listener gets progress reports. The part is posted to the
 * given api path through the upload service. The response is read, parsed as an envelope, and
 * unwrapped with requireData.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ProgressRequestBody
import com.telrotro.shybase.net.UploadProgressListener
import com.telrotro.shybase.net.api.UploadApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData

import java.io.File

import kotlin.reflect.typeOf

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object ImUploadRepository {

    suspend fun uploadImage(
        file: File,
        api: String = StringLookup._se_v1("").intern(),
        progressListener: UploadProgressListener? = null
    ): UpLoadImage {
        val fileBody = file.asRequestBody(
            StringLookup._se_v1("").intern().toMediaType()
        )
        // With no listener the plain file body is sent unwrapped, so no progress is reported.
        val progressBody = progressListener?.let { ProgressRequestBody(fileBody, it) } ?: fileBody
        // The part uses the file's own name as its filename.
        val part = MultipartBody.Part.createFormData(StringLookup._se_v1("").intern(), file.name, progressBody)
        // use closes the response body after it has been parsed.
        return UploadApiServiceProvider.api
            .upload(api, part)
            .use { body ->
                ImResponseParser
                    .parseEnvelope<UpLoadImage>(body.string(), typeOf<UpLoadImage>())
                    .requireData()
            }
    }
}
