/*
 * Fetches one page of friend broadcast tasks: page and pageSize are wrapped by friendJsonBody,
 * sent through the friend service, and the reply is parsed as an envelope of
 * FriendBroadcastTaskListResponse.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.model.FriendBroadcastTaskListResponse
import com.telrotro.shybase.net.api.FriendApiService
import com.telrotro.shybase.net.api.FriendApiServiceProvider
import com.telrotro.shybase.net.api.friendJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf

/**
 * 好友相关：群发任务。
 */
object FriendRepository {
    private val friendApi: FriendApiService
        get() = FriendApiServiceProvider.api

    suspend fun getBroadcastTaskList(
        page: Int,
        pageSize: Int,
    ): FriendBroadcastTaskListResponse {
        // Unlike the enrollment and feedback submits, this body goes straight to the service, with
        // no toRequestBody or media type step here.
        val body = friendJsonBody(
            StringLookup._se_v1("").intern() to page,
            StringLookup._se_v1("").intern() to pageSize,
        )
        friendApi.getBroadcastTaskList(body).use { resp ->
            val env = ImResponseParser.parseEnvelope<FriendBroadcastTaskListResponse>(
                resp.string(),
                typeOf<FriendBroadcastTaskListResponse>(),
            )
            // The envelope's data is returned, and use still closes resp after this return.
            return env.requireData()
        }
    }
}
