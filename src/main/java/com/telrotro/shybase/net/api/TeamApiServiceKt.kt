/*
 * Suspend helpers over TeamApiService that build a body with teamJsonBody, post it, and return the
 * envelope payload decoded as T. Decoding goes through ImResponseParser.parseEnvelope and
 * requireData, and the ResponseBody is closed through use.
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

suspend inline fun <reified T> TeamApiService.getTeamInfoData(level: Int): T? {
  return getTeamInfo(teamJsonBody(
  StringLookup._se_v1("").intern() to level)).use { ImResponseParser.parseEnvelope<T>(it.string(),
      typeOf<T>()).requireData()
  }
}

/**
 * All three arguments become body fields with keys looked up through StringLookup, and level is
 * passed through unchanged, as in getTeamInfoData.
 */
suspend inline fun <reified T> TeamApiService.getTeamMembersData(
    page: Int,
    pageSize: Int,
    level: Int,
): T? {
  return getTeamMembers(teamJsonBody(
  StringLookup._se_v1("").intern() to page,
  StringLookup._se_v1("").intern() to pageSize,
  StringLookup._se_v1("").intern() to level)).use { ImResponseParser.parseEnvelope<T>(it.string(),
      typeOf<T>()).requireData()
  }
}

fun teamJsonBody(vararg pairs: Pair<String, Any?>): RequestBody {
  return JsonBodies.build(*pairs).toRequestBody(StringLookup._se_v1("").intern().toMediaType())
}
