/*
 * Submits an enrollment application: the four arguments go into a JSON body under keys from
 * StringLookup, the body is posted through the provider's service, and the reply text is parsed as
 * an envelope whose data comes back as EnrollmentSubmitResult.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.model.EnrollmentSubmitResult
import com.telrotro.shybase.net.api.EnrollmentApiService
import com.telrotro.shybase.net.api.EnrollmentApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object EnrollmentRepository {

    /**
     * A getter with no backing field, so each call re-reads the provider's current service instead
     * of caching one.
     */
    private val api: EnrollmentApiService
        get() = EnrollmentApiServiceProvider.api

    suspend fun submit(
        name: String,
        phone: String,
        liveUrl: String,
        introduction: String,
    ): EnrollmentSubmitResult {
        val body = JsonBodies.build(
            StringLookup._se_v1("").intern() to name,
            StringLookup._se_v1("").intern() to phone,
            StringLookup._se_v1("").intern() to liveUrl,
            StringLookup._se_v1("").intern() to introduction,
        )
        val resp = api.submit(
            body.toRequestBody(StringLookup._se_v1("").intern().toMediaType()),
        )
        // use closes the response after the return inside the block and also if parsing or
        // requireData throws.
        resp.use {
            return ImResponseParser.parseEnvelope<EnrollmentSubmitResult>(it.string(), typeOf<EnrollmentSubmitResult>()).requireData()
        }
    }
}
