/*
 * Reads one group's virtual member count: groupId is posted through groupJsonBody to the group
 * service, and the parsed GroupVirtualCount envelope is unwrapped.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.model.GroupVirtualCount
import com.telrotro.shybase.net.api.GroupApiService
import com.telrotro.shybase.net.api.GroupApiServiceProvider
import com.telrotro.shybase.net.api.groupJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf

/**
 * 群相关业务（虚拟成员数等）。
 */
object GroupRepository {
    private val groupApi: GroupApiService
        get() = GroupApiServiceProvider.api

    /**
     * groupId is sent exactly as given, and nothing here checks it first.
     */
    suspend fun getVirtualCount(groupId: String): GroupVirtualCount {
        val body = groupJsonBody(
            StringLookup._se_v1("").intern() to groupId,
        )
        // use closes the response whether parsing succeeds or throws, including after the return
        // inside.
        groupApi.getVirtualCount(body).use { resp ->
            val env = ImResponseParser.parseEnvelope<GroupVirtualCount>(resp.string(), typeOf<GroupVirtualCount>())
            return env.requireData()
        }
    }
}
