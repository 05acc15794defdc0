package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

/**
 * 会议业务域 Retrofit Service 提供器（复用 ImHttp 的基础设施）。
 */
object MeetingApiServiceProvider {
    fun getApi(): MeetingApiService = ImHttp.createService(MeetingApiService::class.java)
}
