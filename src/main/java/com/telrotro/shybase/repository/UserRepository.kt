package com.telrotro.shybase.repository

import com.telrotro.shybase.net.openim.OpenImResponseParser

import kotlin.io.use

import okhttp3.ResponseBody

private suspend inline fun <reified T : Any> ResponseBody.parseObject(): T =
    OpenImResponseParser.parseObject(this.use { body -> body.string() }, T::class.java)

private suspend fun ResponseBody.parseVoid() {
    OpenImResponseParser.parseVoid(this.use { body -> body.string() })
}
