/*
 * Submits feedback with one Retrofit POST and hands back the unparsed response body.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.HomeApi

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApiService {
    @POST(HomeApi.FEEDBACK_SUBMIT)
    suspend fun submit(@Body body: RequestBody): ResponseBody
}
