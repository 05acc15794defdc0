/*
 * Declares user-centre endpoints as Retrofit suspend POST calls covering wallet, withdrawals,
 * records, profile, passwords, deposits, shipping addresses, identity verification and app
 * upgrade. Each call takes a body built by the caller and returns the raw response body.
 * financeRecord takes its path as a @Url argument, so one method serves several record endpoints.
 * MineApiServiceKt adds envelope-parsing helpers for depositCategory and getShippingAddressList.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.MineApi

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface MineApiService {
    @POST(MineApi.WALLET)
    suspend fun getWallet(@Body body: RequestBody): ResponseBody

    @POST(MineApi.GET_TYPES)
    suspend fun getTypes(@Body body: RequestBody): ResponseBody

    /**
     * Lists the saved withdrawal accounts, which addWithdrawal, editWithdrawal and
     * deleteWithdrawal change.
     */
    @POST(MineApi.WITHDRAWAL_ACCOUNT)
    suspend fun getWithdrawalAccount(@Body body: RequestBody): ResponseBody

    @POST(MineApi.USER_INFO)
    suspend fun getUserInfo(@Body body: RequestBody): ResponseBody

    @POST(MineApi.WITHDRAW)
    suspend fun withdraw(@Body body: RequestBody): ResponseBody

    @POST(MineApi.CONFIG)
    suspend fun getConfig(@Body body: RequestBody): ResponseBody

    @POST(MineApi.WITHDRAW_RECORD)
    suspend fun withdrawRecord(@Body body: RequestBody): ResponseBody

    /** 资金类记录，[api] 为 [MineApi] 中的记录接口路径（积分、股权、返还金、工资、红包…）。 */
    @POST
    suspend fun financeRecord(@Url api: String, @Body body: RequestBody): ResponseBody

    @POST(MineApi.BALANCE_RECORD)
    suspend fun balanceRecord(@Body body: RequestBody): ResponseBody

    @POST(MineApi.UPDATE_USERINFO)
    suspend fun updateUserInfo(@Body body: RequestBody): ResponseBody

    @POST(MineApi.CANCEL_ACCOUNT)
    suspend fun cancelAccount(@Body body: RequestBody): ResponseBody

    /**
     * Has its own path constant, separate from modifyPassword below; both take the whole request
     * in the body.
     */
    @POST(MineApi.SET_PAY_PASSWORD)
    suspend fun setPayPassword(@Body body: RequestBody): ResponseBody

    @POST(MineApi.MODIFY_PASSWORD)
    suspend fun modifyPassword(@Body body: RequestBody): ResponseBody

    @POST(MineApi.ADD_WITHDRAWAL)
    suspend fun addWithdrawal(@Body body: RequestBody): ResponseBody

    @POST(MineApi.EDIT_WITHDRAWAL)
    suspend fun editWithdrawal(@Body body: RequestBody): ResponseBody

    @POST(MineApi.DELETE_WITHDRAWAL)
    suspend fun deleteWithdrawal(@Body body: RequestBody): ResponseBody

    /**
     * depositCategoryList sends this with an empty JSON body and decodes data as an array of
     * DepositCategory.
     */
    @POST(MineApi.DEPOSIT_CATEGORY)
    suspend fun depositCategory(@Body body: RequestBody): ResponseBody

    @POST(MineApi.DEPOSIT_ORDER_RECORD)
    suspend fun depositOrderRecord(@Body body: RequestBody): ResponseBody

    @POST(MineApi.DEPOSIT)
    suspend fun createDeposit(@Body body: RequestBody): ResponseBody

    /**
     * getShippingAddressListOrEmpty wraps this call and turns a missing data field into an empty
     * list.
     */
    @POST(MineApi.SHIPPING_ADDRESS_LIST)
    suspend fun getShippingAddressList(@Body body: RequestBody): ResponseBody

    @POST(MineApi.SHIPPING_ADDRESS_ADD)
    suspend fun addShippingAddress(@Body body: RequestBody): ResponseBody

    @POST(MineApi.SHIPPING_ADDRESS_UPDATE)
    suspend fun updateShippingAddress(@Body body: RequestBody): ResponseBody

    @POST(MineApi.SHIPPING_ADDRESS_DELETE)
    suspend fun deleteShippingAddress(@Body body: RequestBody): ResponseBody

    @POST(MineApi.VERIFICATION_GET)
    suspend fun verificationGet(@Body body: RequestBody): ResponseBody

    @POST(MineApi.VERIFICATION_SUBMIT)
    suspend fun verificationSubmit(@Body body: RequestBody): ResponseBody

    @POST(MineApi.APP_UPGRADE)
    suspend fun getAppUpgrade(@Body body: RequestBody): ResponseBody
}
