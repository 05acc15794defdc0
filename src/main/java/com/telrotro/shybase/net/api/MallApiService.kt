/*
 * Retrofit POST calls for the mall: product list, order creation and order list. Each returns a
 * raw body that the caller decodes and closes.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.HomeApi

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface MallApiService {
    @POST(HomeApi.MALL_PRODUCT_LIST)
    suspend fun getProductList(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.MALL_CREATE_ORDER)
    suspend fun createOrder(@Body body: RequestBody): ResponseBody

    @POST(HomeApi.MALL_ORDER_LIST)
    suspend fun getOrderList(@Body body: RequestBody): ResponseBody
}
