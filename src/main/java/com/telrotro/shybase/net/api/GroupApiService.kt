/*
 * Declares one Retrofit POST endpoint for a group's virtual count and a reified helper that sends
 * the group id as JSON and returns the envelope's data as T.
 */
package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.net.MineApi
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import kotlin.reflect.typeOf

interface GroupApiService {
    @POST(MineApi.GROUP_VIRTUAL_COUNT)
    suspend fun getVirtualCount(@Body body: RequestBody): ResponseBody
}

/**
 * The body is read once with string() and then closed by use, and requireData decides what a
 * data-less envelope produces.
 */
suspend inline fun <reified T> GroupApiService.getVirtualCountData(groupId: String): T =
    getVirtualCount(groupJsonBody(StringLookup._se_v1("").intern() to groupId)).use { body ->
        ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData()
    }

/**
 * Builds the body the same way as friendJsonBody.
 */
fun groupJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody(StringLookup._se_v1("").intern().toMediaType())
