/*
 * Sign-in and member-level endpoints as Retrofit POST calls. SignRepository builds their bodies
 * and decodes each envelope's data into a typed result. It sends empty JSON for info, sign-in and
 * the level list.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.HomeApi

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface SignApiService {
    @POST(HomeApi.SIGN_INFO)
    suspend fun getSignInfo(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.SIGN_IN)
    suspend fun signIn(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.SIGN_MAKEUP)
    suspend fun makeupSign(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.SIGN_CALENDAR)
    suspend fun getSignCalendar(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.SIGN_RECORD_LIST)
    suspend fun getSignRecordList(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.USER_LEVEL_LIST)
    suspend fun getUserLevelList(@Body body: RequestBody): ResponseBody
}
