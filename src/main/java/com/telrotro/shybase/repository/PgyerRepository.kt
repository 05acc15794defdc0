/*
 * Checks a remote app-distribution endpoint for an update by posting a form with the API key and
 * the app key. checkApp runs the blocking call on the IO dispatcher, using a lazily built client
 * that shares ImHttp's connection pool. It returns the body only for a successful response that
 * has one. Otherwise it closes the response and throws IOException carrying the response's
 * description.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.net.classic.ImHttp

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * 蒲公英（app 分发平台）版本检查：POST 表单 `_api_key` + `appKey`，返回原始响应体
 * （{code,message,data:{buildVersion,buildVersionNo,downloadURL,needForceUpdate,…}}），由调用方解析。
 * 走独立的 OkHttpClient（共享连接池），不带网关的公共头、加密与域名切换。
 */
object PgyerRepository {

    private const val CHECK_APP_URL = "https://www.pgyer.com/apiv2/app/check"

    private const val FIELD_API_KEY = "_api_key"

    private const val FIELD_APP_KEY = "appKey"

    /**
     * Built on first use. Connect and read timeouts are 15 seconds each, and the shared pool lets
     * connections be reused alongside ImHttp's clients.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectionPool(ImHttp.getSharedConnectionPool())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    suspend fun checkApp(appKey: String, apiKey: String): ResponseBody = withContext(Dispatchers.IO) {
        val form = FormBody.Builder()
            .add(FIELD_API_KEY, apiKey)
            .add(FIELD_APP_KEY, appKey)
            .build()
        val response = client.newCall(Request.Builder().url(CHECK_APP_URL).post(form).build()).execute()
        val body = response.body
        if (!response.isSuccessful || body == null) {
            response.close()
            throw IOException(response.toString())
        }
        // The caller now owns this body and must close it, which also releases the connection.
        body
    }
}
