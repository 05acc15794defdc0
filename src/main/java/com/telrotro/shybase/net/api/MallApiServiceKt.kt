/*
 * Wraps three MallApiService calls in suspend helpers that build a request body from key/value
 * pairs, send it, and decode the reply into T. Each helper passes its arguments to mallJsonBody.
 * That function serializes them with JsonBodies.build and tags the body with a media type resolved
 * through StringLookup. The returned ResponseBody is read once as a string and closed by use, then
 * parsed by ImResponseParser.parseEnvelope with the reified type and unwrapped by requireData.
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
 * The reified T with typeOf<T>() hands the full generic type, such as List<Product>, to the
 * parser, so type arguments survive erasure.
 */
suspend inline fun <reified T> MallApiService.getProductListData(page: Int, pageSize: Int): T? {
  return getProductList(mallJsonBody(
  StringLookup._se_v1("").intern() to page,
  StringLookup._se_v1("").intern() to pageSize)).use { ImResponseParser.parseEnvelope<T>(it.string(),
      typeOf<T>()).requireData()
  }
}

suspend inline fun <reified T> MallApiService.createOrderData(productId: Int, addressId: Int,
    count: Int): T? {
  return createOrder(mallJsonBody(
  StringLookup._se_v1("").intern() to productId,
  StringLookup._se_v1("").intern() to addressId,
  StringLookup._se_v1("").intern() to count)).use { ImResponseParser.parseEnvelope<T>(it.string(),
      typeOf<T>()).requireData()
  }
}

suspend inline fun <reified T> MallApiService.getOrderListData(page: Int, pageSize: Int): T? {
  return getOrderList(mallJsonBody(
  StringLookup._se_v1("").intern() to page,
  StringLookup._se_v1("").intern() to pageSize)).use { ImResponseParser.parseEnvelope<T>(it.string(),
      typeOf<T>()).requireData()
  }
}

fun mallJsonBody(vararg pairs: Pair<String, Any?>): RequestBody {
  return JsonBodies.build(*pairs).toRequestBody(StringLookup._se_v1("").intern().toMediaType())
}
