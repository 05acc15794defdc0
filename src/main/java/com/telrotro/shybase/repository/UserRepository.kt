/*
 * Wraps user and friend endpoints for callers that pass a prebuilt Parameter, which each suspend
 * call sends as a JSON body. Most replies go through the OpenIm parser, while friend broadcast
 * goes through the classic envelope parser. Full-info and RTC replies stay untyped maps, which
 * parseFirstUserInfo can turn into a UserInfo. downloadFile blocks and hands back an open body.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.net.api.FriendApiService
import com.telrotro.shybase.net.api.FriendApiServiceProvider
import com.telrotro.shybase.net.api.UserApiService
import com.telrotro.shybase.net.api.UserApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import com.telrotro.shybase.net.openim.OpenImResponseParser

import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo

import java.io.IOException

import kotlin.io.use
import kotlin.reflect.typeOf

import okhttp3.ResponseBody

import retrofit2.HttpException

/**
 * Reads the whole body as text and closes it before parsing; the reified T supplies the target
 * class.
 */
private suspend inline fun <reified T : Any> ResponseBody.parseObject(): T =
    OpenImResponseParser.parseObject(this.use { body -> body.string() }, T::class.java)

private suspend fun ResponseBody.parseVoid() {
    OpenImResponseParser.parseVoid(this.use { body -> body.string() })
}

/**
 * 用户相关接口（搜索用户/好友、用户完整信息、好友群发、RTC token、文件下载），
 * 由 ouicore 经 OuiCoreNetFacade 调用；参数由调用方以 [Parameter] 组好。
 */
object UserRepository {

    private val userApi: UserApiService
        get() = UserApiServiceProvider.api

    private val friendApi: FriendApiService
        get() = FriendApiServiceProvider.api

    suspend fun searchUser(parameter: Parameter): UserList =
        userApi.searchUser(parameter.buildJsonBody()).parseObject()

    suspend fun searchFriends(parameter: Parameter): UserList =
        friendApi.searchFriends(parameter.buildJsonBody()).parseObject()

    suspend fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse =
        friendApi.friendBroadcast(parameter.buildJsonBody()).use { body ->
            ImResponseParser.parseEnvelope<FriendBroadcastResponse>(body.string(), typeOf<FriendBroadcastResponse>())
                .requireData()
        }

    suspend fun getUsersFullInfo(parameter: Parameter): HashMap<*, *> =
        userApi.getUsersFullInfo(parameter.buildJsonBody()).parseObject<HashMap<*, *>>()

    /** [getUsersFullInfo] 的结果中取第一个用户：data 里的用户数组的首项。 */
    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? {
        // Takes the first value that is a non-empty list, then its first item; e.g. {"users": [u1,
        // u2]} gives u1. A null map, or no such list, gives null.
        val first = map?.values?.firstNotNullOfOrNull { (it as? List<*>)?.firstOrNull() } ?: return null
        // Round-trips through JSON to turn the untyped map item into a UserInfo.
        return GsonHel.fromJson(GsonHel.toJson(first), UserInfo::class.java)
    }

    /** 同步下载；调用方在工作线程读取并关闭返回的流。 */
    @Throws(IOException::class)
    fun downloadFile(url: String): ResponseBody {
        // Synchronous Retrofit call; only the status is checked here, and the body is not read.
        val response = userApi.downloadFile(url).execute()
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            // Releases the error body before throwing; on success the caller owns the returned
            // body and must close it.
            response.errorBody()?.close()
            throw IOException(HttpException(response))
        }
        return body
    }

    /** 音视频通话凭证（服务地址 + token）。 */
    suspend fun getTokenForRTC(parameter: Parameter): HashMap<*, *> =
        userApi.getTokenForRTC(parameter.buildJsonBody()).parseObject<HashMap<*, *>>()
}
