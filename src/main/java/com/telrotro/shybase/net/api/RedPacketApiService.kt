/*
 * Retrofit POST calls for red packets: send, receive, look up one packet and list receive records.
 * Each returns the raw response body, which the caller parses and must close.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.MineApi

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface RedPacketApiService {
    @POST(MineApi.RED_PACKET_SEND)
    suspend fun sendRedPacket(@Body body: RequestBody): ResponseBody

    @POST(MineApi.RED_PACKET_RECEIVE)
    suspend fun receiveRedPacket(@Body body: RequestBody): ResponseBody

    @POST(MineApi.RED_PACKET_INFO)
    suspend fun getRedPacketInfo(@Body body: RequestBody): ResponseBody

    @POST(MineApi.RED_PACKET_RECEIVE_RECORDS)
    suspend fun getRedPacketRecords(@Body body: RequestBody): ResponseBody
}
