/*
 * Turns OpenIM envelope responses (errCode, errMsg/errDlt, data) into lists or objects, and a
 * non-zero errCode raises ServiceException.business carrying that code and the text from
 * resolveMessage. The ResponseBody extensions read the whole body inside use, which closes it, and
 * then hand the string to the matching String overload. Missing data becomes an empty list, or a
 * no-arg instance for objects.
 */
package com.telrotro.shybase.net.openim

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.model.SystemUserUidsData
import com.telrotro.shybase.net.classic.ServiceException

import io.openim.android.ouicore.entity.OfficialServiceItem
import io.openim.android.ouicore.entity.OfficialServiceListData
import io.openim.android.ouicore.net.bage.Base
import io.openim.android.ouicore.net.bage.GsonHel

import kotlin.io.use

import okhttp3.ResponseBody

/**
 * 解析 OpenIM 接口返回的包装结构（errCode / errMsg / errDlt + data）；
 * data 可能为数组或对象，这里按调用侧期望解析。
 */
object OpenImResponseParser {

    /**
     * Builds an instance through the no-arg constructor; any failure, such as no such constructor
     * or an abstract class, gives null.
     */
    private fun <T> defaultInstance(clazz: Class<T>): T? {
        return try {
            clazz.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            null
        }
    }

    /** errDlt 优先，否则 errMsg */
    private fun resolveMessage(base: Base<*>): String =
        base.errDlt?.trim().orEmpty().ifEmpty { base.errMsg.orEmpty() }

    /**
     * The body can be read only once, so this consumes and closes it.
     */
    suspend fun <T> ResponseBody.parseList(itemClass: Class<T>): List<T> {
        return use { parseList(it.string(), itemClass) }
    }

    fun <T> parseList(body: String, itemClass: Class<T>): List<T> {
        // A body that cannot be parsed at all becomes a business error with code -1.
        val parsed = GsonHel.dataArray(body, itemClass)
            ?: throw ServiceException.business(-1, StringLookup._se_v1("").intern())
        if (parsed.errCode != 0) {
            throw ServiceException.business(parsed.errCode, resolveMessage(parsed))
        }
        // Null elements are dropped and null data gives an empty list, so callers never receive
        // null.
        return parsed.data?.filterNotNull()?.toMutableList() ?: mutableListOf()
    }

    fun <T> parseObject(body: String, clazz: Class<T>): T {
        val parsed = GsonHel.dataObject(body, clazz)
            ?: throw ServiceException.business(-1, StringLookup._se_v1("").intern())
        if (parsed.errCode != 0) {
            throw ServiceException.business(parsed.errCode, resolveMessage(parsed))
        }
        // When data is null, this falls back to a fresh instance of clazz instead of failing.
        @Suppress("UNCHECKED_CAST")
        return parsed.data ?: defaultInstance(clazz) as T
    }

    suspend inline fun <reified T> ResponseBody.parseObject(): T {
        return use { parseObject(it.string(), T::class.java) }
    }

    fun parseOfficialServiceList(body: String): List<OfficialServiceItem> {
        // Unlike parseList, an unparseable body here returns an empty list rather than throwing.
        val parsed = GsonHel.dataObject(body, OfficialServiceListData::class.java) ?: return mutableListOf()
        if (parsed.errCode != 0) {
            throw ServiceException.business(parsed.errCode, resolveMessage(parsed))
        }
        return parsed.data?.list?.filterNotNull()?.toMutableList() ?: mutableListOf()
    }

    /**
     * Tries the object shape first and then the string-array shape; in both, blanks are trimmed
     * out, so [" a ", "", null] yields ["a"].
     */
    fun parseSystemUserUids(body: String): List<String> {
        // 优先兼容 {errCode,errDlt,data:{uids:[]}}
        try {
            val objectRes = GsonHel.dataObject(body, SystemUserUidsData::class.java)
            if (objectRes != null && objectRes.errCode == 0) {
                val uids = objectRes.data?.uids
                if (uids != null) {
                    return uids
                        .mapNotNull { it?.trim()?.takeIf { uid -> uid.isNotEmpty() } }
                        .toMutableList()
                }
            }
            // Reached with errCode 0 only when uids is null, in which case control falls through
            // to the array form.
            if (objectRes?.errCode != null && objectRes.errCode != 0) {
                throw ServiceException.business(objectRes.errCode, resolveMessage(objectRes))
            }
        } catch (e: ServiceException) {
            // Rethrown so the generic catch below does not turn a server error into the array
            // fallback.
            throw e
        } catch (e: Exception) {
            // 对象格式解析失败时回退到数组格式
        }

        // 兼容后端直接返回 data 为字符串数组的格式
        val parsed = GsonHel.dataArray(body, String::class.java) ?: return mutableListOf()
        if (parsed.errCode != 0) {
            throw ServiceException.business(parsed.errCode, resolveMessage(parsed))
        }
        return parsed.data
            ?.mapNotNull { it?.trim()?.takeIf { uid -> uid.isNotEmpty() } }
            ?.toMutableList()
            ?: mutableListOf()
    }

    /** 仅校验 errCode，忽略 data */
    suspend fun ResponseBody.parseVoid() {
        use { parseVoid(it.string()) }
    }

    /**
     * Parsing into Any means only errCode matters, and null data becomes a plain object.
     */
    fun parseVoid(body: String) {
        parseObject(body, Any::class.java)
    }
}
