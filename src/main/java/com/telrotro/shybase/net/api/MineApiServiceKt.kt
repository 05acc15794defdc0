/*
 * Adds envelope-decoding helpers on top of MineApiService. emptyJsonBody builds the body for calls
 * that take no parameters. requireSuccessFromEnvelope reads a response once, parses the
 * {code,msg,data} envelope and closes the body. The two list helpers send an empty body and decode
 * data as an array, one through requireData and one through requireDataOrNull.
 */
package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.DepositCategory
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import com.telrotro.shybase.net.classic.requireDataOrNull
import com.telrotro.shybase.net.classic.requireSuccessData

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/** 无参数接口的请求体：空 JSON 对象。 */
fun emptyJsonBody(): RequestBody {
    // The text comes from JsonBodies.build with no pairs, and the media type is parsed from the
    // looked-up string.
    return JsonBodies.build().toRequestBody(StringLookup._se_v1("").intern().toMediaType())
}

/**
 * 解析 {code,msg,data} 信封并关闭响应体：业务码非成功抛 [com.telrotro.shybase.net.classic.ServiceException]；
 * 成功时返回 data，data 缺失按 [requireSuccessData] 的规则处理（可空返回 null，字符串返回空串）。
 */
@Suppress("UNCHECKED_CAST")
fun <T> ResponseBody.requireSuccessFromEnvelope(serializer: KSerializer<T>): T {
    // use closes the body even when parsing or requireSuccessData throws. string() consumes the
    // stream, so the body cannot be read again afterwards.
    return use {
        ImResponseParser.parseEnvelope(it.string(), serializer)
            .requireSuccessData(serializer) as T
    }
}

/** 存款类别列表（data 为数组）。 */
suspend fun MineApiService.depositCategoryList(): List<DepositCategory> {
    // Unlike the shipping helper below, this uses requireData rather than requireDataOrNull, so a
    // missing data field is handled by requireData's rule.
    return depositCategory(emptyJsonBody()).use {
        ImResponseParser.parseEnvelope(it.string(), ListSerializer(DepositCategory.serializer())).requireData()
    }
}

/** 收货地址列表（data 为数组）；成功但 data 缺失时为空列表。 */
suspend fun MineApiService.getShippingAddressListOrEmpty(): List<ShippingAddressItem> {
    return getShippingAddressList(emptyJsonBody()).use {
        ImResponseParser.parseEnvelope(it.string(), ListSerializer(ShippingAddressItem.serializer()))
            .requireDataOrNull()
            .orEmpty()
    }
}
