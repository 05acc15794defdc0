package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.net.classic.JsonBodies

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Serializes the pairs with JsonBodies.build and wraps the text as an OkHttp RequestBody whose
 * media type is resolved through StringLookup.
 */
fun meetingJsonBody(vararg pairs: Pair<String, Any?>): RequestBody {
    return JsonBodies.build(*pairs).toRequestBody(StringLookup._se_v1("").intern().toMediaType())
}
