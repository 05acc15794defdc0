/*
 * User search, full profile info and the RTC token are suspend POSTs that return raw bodies.
 * downloadFile is a plain GET that returns a Call. @Streaming keeps Retrofit from buffering the
 * file, so the caller executes the call, then reads and closes the stream.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.MineApi

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface UserApiService {
    @POST(MineApi.SEARCH_USER)
    suspend fun searchUser(@Body body: RequestBody): ResponseBody

    @POST(MineApi.USERS_FULL_INFO)
    suspend fun getUsersFullInfo(@Body body: RequestBody): ResponseBody

    @POST(MineApi.RTC_TOKEN)
    suspend fun getTokenForRTC(@Body body: RequestBody): ResponseBody

    /** 同步下载任意地址的文件（调用方在工作线程读取流）。 */
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
