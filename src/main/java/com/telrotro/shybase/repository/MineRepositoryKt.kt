/*
 * Builds a request body from key/value pairs through JsonBodies.build. The media type is parsed
 * from the looked-up string, and the helper is visible only inside this module.
 */
@file:JvmName("MineRepositoryKt")

package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.net.classic.JsonBodies

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal fun mineJsonBody(vararg pairs: Pair<String, Any?>) =
    JsonBodies.build(*pairs).toRequestBody(StringLookup._se_v1("").intern().toMediaType())
