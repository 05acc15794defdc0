/*
 * Retries a request once when proceeding throws an IOException, the network is reported available,
 * and the method is neither POST nor PATCH. Idle pooled connections are evicted first. The retried
 * request carries a marker header, and any request already bearing it goes straight through, so
 * each call gets at most one retry.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.net.classic.ImHttp

import io.openim.android.ouicore.utils.XLog

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 连接池中的失效连接导致幂等请求抛出 IOException 时，清理空闲连接后自动重试一次。
 *
 * 重试的请求带有标记请求头，防止无限重试。
 */
class StaleConnectionRetryInterceptor : Interceptor {
    companion object {
        private const val HEADER_STALE_RETRY = ""
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The same marker name is used for both the check and the retry header, which keeps the
        // single-retry rule consistent.
        val retryHeader = H7f96fc5e._se_v1("").intern()
        // 已被重试过的请求不再重试，防止无限循环
        if (request.header(retryHeader) != null) return chain.proceed(request)
        try {
            return chain.proceed(request)
        } catch (e: IOException) {
            // 网络不可用时不重试：重试无意义
            if (!ImHttp.isNetworking()) throw e
            // POST、PATCH 可能已被服务端执行，重试会重复执行：不重试
            if (request.method == "POST" || request.method == "PATCH") throw e
            XLog.w(
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern() + e.javaClass.simpleName +
                    H7f96fc5e._se_v1("").intern() + request.url +
                    H7f96fc5e._se_v1("").intern() + e.message +
                    H7f96fc5e._se_v1("").intern()
            )
            // 清理连接池中的空闲连接后再重试
            ImHttp.evictIdleConnections()
            // An IOException from this second attempt propagates to the caller unchanged.
            return chain.proceed(
                request.newBuilder().header(retryHeader, H7f96fc5e._se_v1("").intern()).build()
            )
        }
    }
}
