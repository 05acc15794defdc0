/*
 * Declares Retrofit POST endpoints for friend features that send and return raw OkHttp bodies. It
 * also has helpers that build JSON request bodies and unwrap the response envelope into a type the
 * caller picks.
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

interface FriendApiService {
    @POST(MineApi.FRIEND_BROADCAST_TASK_LIST)
    suspend fun getBroadcastTaskList(@Body body: RequestBody): ResponseBody

    @POST(MineApi.FRIEND_BROADCAST)
    suspend fun friendBroadcast(@Body body: RequestBody): ResponseBody

    @POST(MineApi.SEARCH_FRIENDS)
    suspend fun searchFriends(@Body body: RequestBody): ResponseBody
}

/**
 * Sends page and pageSize under looked-up keys, reads the whole body as text and parses the
 * envelope for the reified T. It returns the data through requireData, and use closes the body
 * even if parsing throws.
 */
suspend inline fun <reified T> FriendApiService.getBroadcastTaskListData(
    page: Int,
    pageSize: Int,
): T = getBroadcastTaskList(friendJsonBody(StringLookup._se_v1("").intern() to page, StringLookup._se_v1("").intern() to pageSize)).use { body ->
    ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData()
}

/**
 * Serializes the pairs in order with JsonBodies.build and tags them with a media type taken from a
 * looked-up string.
 */
fun friendJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody(StringLookup._se_v1("").intern().toMediaType())
