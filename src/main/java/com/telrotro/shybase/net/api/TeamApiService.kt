/*
 * Two Retrofit POST calls, one for the team summary and one for team members. Both return the raw
 * body for the caller to decode.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.MineApi

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface TeamApiService {
    @POST(MineApi.TEAM_INFO)
    suspend fun getTeamInfo(@Body body: RequestBody): ResponseBody

    @POST(MineApi.TEAM_MEMBERS)
    suspend fun getTeamMembers(@Body body: RequestBody): ResponseBody
}
