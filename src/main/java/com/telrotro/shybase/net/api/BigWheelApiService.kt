/*
 * Three Retrofit POST calls for the big-wheel activity: details, records and a spin. Each returns
 * the raw body for the caller to parse and close.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.HomeApi

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface BigWheelApiService {
    @POST(HomeApi.BIG_WHEEL_ACTIVITY)
    suspend fun getActivity(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.BIG_WHEEL_RECORDS)
    suspend fun getRecords(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.BIG_WHEEL_SPIN)
    suspend fun spin(@Body body: RequestBody): ResponseBody
}
