/*
 * Sends one multipart part to an upload path given on each call. @Multipart makes Retrofit encode
 * a multipart request, and @Url lets the caller pick the endpoint.
 */
package com.telrotro.shybase.net.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * 文件上传；[api] 为上传接口路径（如 [com.telrotro.shybase.net.MineApi.UPLOAD_IMAGE]、
 * [com.telrotro.shybase.net.MineApi.UPLOAD_ZIP]），相对网关 BaseUrl 解析。
 */
interface UploadApiService {
    @Multipart
    @POST
    suspend fun upload(@Url api: String, @Part part: MultipartBody.Part): ResponseBody
}
