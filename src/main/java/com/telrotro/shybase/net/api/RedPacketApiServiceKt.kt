/*
 * Suspend helpers over RedPacketApiService that turn their arguments into a request body via
 * redPacketJsonBody, send it, and decode the response envelope into T. The ResponseBody is read
 * once as a string and closed by use. ImResponseParser.parseEnvelope receives the reified type
 * from typeOf<T>(), and requireData unwraps the payload.
 */
package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData

import kotlin.reflect.typeOf

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Takes a ready array of pairs instead of named parameters, so the caller decides every field that
 * is sent. The array is spread into the vararg of redPacketJsonBody.
 */
suspend inline fun <reified T> RedPacketApiService.sendRedPacketData(
    pairs: Array<Pair<String, Any?>>,
): T? {
  return sendRedPacket(redPacketJsonBody(*pairs)).use {
    ImResponseParser.parseEnvelope<T>(it.string(), typeOf<T>()).requireData()
  }
}

suspend inline fun <reified T> RedPacketApiService.receiveRedPacketData(redPacketId: String): T? {
  return receiveRedPacket(redPacketJsonBody(
  StringLookup._se_v1("").intern() to redPacketId)).use {
    ImResponseParser.parseEnvelope<T>(it.string(), typeOf<T>()).requireData()
  }
}

suspend inline fun <reified T> RedPacketApiService.getRedPacketInfoData(redPacketId: String): T? {
  return getRedPacketInfo(redPacketJsonBody(
  StringLookup._se_v1("").intern() to redPacketId)).use {
    ImResponseParser.parseEnvelope<T>(it.string(), typeOf<T>()).requireData()
  }
}

/**
 * page and limit are sent as body fields beside redPacketId, and no range check is applied to them
 * here.
 */
suspend inline fun <reified T> RedPacketApiService.getRedPacketRecordsData(
    redPacketId: String,
    page: Int,
    limit: Int,
): T? {
  return getRedPacketRecords(redPacketJsonBody(
  StringLookup._se_v1("").intern() to redPacketId,
  StringLookup._se_v1("").intern() to page,
  StringLookup._se_v1("").intern() to limit)).use {
    ImResponseParser.parseEnvelope<T>(it.string(), typeOf<T>()).requireData()
  }
}

fun redPacketJsonBody(vararg pairs: Pair<String, Any?>): RequestBody {
  return JsonBodies.build(*pairs).toRequestBody(StringLookup._se_v1("").intern().toMediaType())
}
