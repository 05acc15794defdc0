package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The friend labels (tags) of the logged-in user. The paths are guesses from their siblings' naming
 * (no server confirmed them); the answers are the chat server's [io.openim.android.ouicore.net.bage.Base] envelope.
 */
interface LabelApiService {
    @POST("user/tag/get")
    suspend fun getUserTags(@Body body: RequestBody): ResponseBody

    @POST("user/tag/add")
    suspend fun createTag(@Body body: RequestBody): ResponseBody

    @POST("user/tag/del")
    suspend fun deleteTag(@Body body: RequestBody): ResponseBody
}
