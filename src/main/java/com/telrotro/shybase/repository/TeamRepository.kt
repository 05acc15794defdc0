/*
 * Fetches team info and paged team member lists. Each call builds a JSON request body from
 * key/value pairs and posts it through the API service. It then parses the reply text as an
 * envelope and returns what requireData extracts from it. The response body is read once and
 * closed by use.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.net.api.TeamApiService
import com.telrotro.shybase.net.api.TeamApiServiceProvider
import com.telrotro.shybase.net.api.teamJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData

import kotlin.io.use
import kotlin.reflect.typeOf

object TeamRepository{
    /**
     * Read on every call rather than cached, so each request uses whatever instance the provider
     * holds at that moment.
     */
    private fun getTeamApi(): TeamApiService = TeamApiServiceProvider.api

    /**
     * 获取团队信息
     */
    suspend fun getTeamInfo(level: Int): TeamInfo =
        getTeamApi().getTeamInfo(teamJsonBody(H7f96fc5e._se_v1("").intern() to level)).use { responseBody ->
            ImResponseParser.parseEnvelope<TeamInfo>(responseBody.string(), typeOf<TeamInfo>()).requireData()
        }

    /**
     * 获取团队成员列表
     */
    suspend fun getTeamMembers(page: Int, pageSize: Int, level: Int): TeamMemberPage =
        getTeamApi().getTeamMembers(teamJsonBody(H7f96fc5e._se_v1("").intern() to page, H7f96fc5e._se_v1("").intern() to pageSize, H7f96fc5e._se_v1("").intern() to level)).use { responseBody ->
            ImResponseParser.parseEnvelope<TeamMemberPage>(responseBody.string(), typeOf<TeamMemberPage>()).requireData()
        }
}
