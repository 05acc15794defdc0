package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

/**
 * Retrofit Service 提供器（复用 ImHttp 的基础设施，网关切换后自动换新实例）。
 */
object SignApiServiceProvider {
    val api: SignApiService get() = ImHttp.createService(SignApiService::class.java)
}
