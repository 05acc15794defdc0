/*
 * Declares the Retrofit endpoints of the meeting domain. Every method is a suspend POST that takes
 * a prebuilt RequestBody and returns the raw ResponseBody, so body construction happens through
 * meetingJsonBody and decoding is left to the caller.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MeetingApiService {
    @POST("meeting/create")
    suspend fun create(@Body body: RequestBody): ResponseBody

    @POST("meeting/join")
    suspend fun join(@Body body: RequestBody): ResponseBody

    @POST("meeting/end")
    suspend fun end(@Body body: RequestBody): ResponseBody

    @POST("meeting/history")
    suspend fun history(@Body body: RequestBody): ResponseBody

    /**
     * meetingToken is nullable here, and Retrofit omits a header whose value is null, so info can
     * be called without a token.
     */
    @POST("meeting/info")
    suspend fun info(@Header("meeting_token") meetingToken: String?, @Body body: RequestBody): ResponseBody

    @POST("meeting/kick")
    suspend fun kick(@Body body: RequestBody): ResponseBody

    @POST("meeting/set_admin")
    suspend fun setAdmin(@Body body: RequestBody): ResponseBody

    @POST("meeting/mute_all")
    suspend fun muteAll(@Body body: RequestBody): ResponseBody

    @POST("meeting/force_mute")
    suspend fun forceMute(@Body body: RequestBody): ResponseBody

    @POST("meeting/set_join_mode")
    suspend fun setJoinMode(@Body body: RequestBody): ResponseBody

    @POST("meeting/approve_join")
    suspend fun approveJoin(@Body body: RequestBody): ResponseBody

    /**
     * Unlike info, raiseHand takes a non-null token, so the meeting_token header is always sent.
     */
    @POST("meeting/raise_hand")
    suspend fun raiseHand(@Header("meeting_token") meetingToken: String, @Body body: RequestBody): ResponseBody

    @POST("meeting/approve_hand")
    suspend fun approveHand(@Body body: RequestBody): ResponseBody
}
