/*
 * Declares the account endpoints as Retrofit suspend POST calls: login, registration, captcha,
 * verification codes, several password resets, phone lookup and password change. Each call takes a
 * body built by the caller and returns the raw response body unparsed. The caller decodes the
 * envelope and closes the body.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.MineApi

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface AccountApiService {
    @POST(MineApi.ACCOUNT_LOGIN)
    suspend fun login(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ACCOUNT_REGISTER)
    suspend fun register(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ACCOUNT_CAPTCHA)
    suspend fun captcha(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ACCOUNT_CODE_SEND)
    suspend fun getVerificationCode(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ACCOUNT_CODE_VERIFY)
    suspend fun checkVerificationCode(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ACCOUNT_PASSWORD_RESET)
    suspend fun resetPassword(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ACCOUNT_VERIFY_ANSWER)
    suspend fun verifyAnswer(@Body body: RequestBody): ResponseBody

    /**
     * This call and resetPasswordByForgetV2 differ only in their path constants: one posts to the
     * question-based reset path, the other to the identity-based one.
     */
    @POST(MineApi.ACCOUNT_PASSWORD_RESET_BY_QUESTION)
    suspend fun resetPasswordByForget(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ACCOUNT_PASSWORD_RESET_BY_IDENTITY)
    suspend fun resetPasswordByForgetV2(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ACCOUNT_FIND_BY_PHONE)
    suspend fun findByPhone(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ACCOUNT_PASSWORD_CHANGE)
    suspend fun changePassword(@Body body: RequestBody): ResponseBody
}
