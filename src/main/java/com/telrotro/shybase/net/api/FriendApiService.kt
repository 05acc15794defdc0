package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

suspend inline fun <reified T> FriendApiService.getBroadcastTaskListData(
    page: Int,
    pageSize: Int,
): T = getBroadcastTaskList(friendJsonBody(StringLookup._se_v1("").intern() to page, StringLookup._se_v1("").intern() to pageSize)).use { body ->
    ImResponseParser.parseEnvelope<T>(body.string(), typeOf<T>()).requireData()
}

fun friendJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody(StringLookup._se_v1("").intern().toMediaType())
