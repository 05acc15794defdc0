/*
 * Submits user feedback in the same way as enrollment: five values are built into a JSON body,
 * posted through the feedback service, and the parsed envelope is unwrapped into
 * FeedbackSubmitResult.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.model.FeedbackSubmitResult
import com.telrotro.shybase.net.api.FeedbackApiService
import com.telrotro.shybase.net.api.FeedbackApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 意见反馈提交。
 */
object FeedbackRepository {

    /**
     * Evaluated on every access, so this object never holds the service itself.
     */
    private val api: FeedbackApiService
        get() = FeedbackApiServiceProvider.api

    suspend fun submit(
        name: String,
        phone: String,
        content: String,
        mediaUrl: String,
        mediaType: Int,
    ): FeedbackSubmitResult {
        // The keys come from StringLookup; mediaType goes in as an Int, while the other four
        // values are Strings.
        val body = JsonBodies.build(
            StringLookup._se_v1("").intern() to name,
            StringLookup._se_v1("").intern() to phone,
            StringLookup._se_v1("").intern() to content,
            StringLookup._se_v1("").intern() to mediaUrl,
            StringLookup._se_v1("").intern() to mediaType,
        )
        val resp = api.submit(
            body.toRequestBody(StringLookup._se_v1("").intern().toMediaType()),
        )
        // The response is closed by use both on the normal return and on any exception from
        // parsing.
        resp.use {
            return ImResponseParser.parseEnvelope<FeedbackSubmitResult>(it.string(), typeOf<FeedbackSubmitResult>()).requireData()
        }
    }
}
