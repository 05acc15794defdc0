/*
 * Gives requests whose encoded path ends with either of two fixed suffixes a 10-second connect and
 * read timeout by deriving a new chain before proceeding, while all other requests go through the
 * chain unchanged.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.H7f96fc5e
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.text.endsWith
import kotlin.text.trimEnd

/**
 * 配置接口使用单独的连接/读取超时；其他请求沿用链上原有的超时设置。
 */
class ConfigRequestTimeoutInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val path = chain.request().url.encodedPath
        // withConnectTimeout and withReadTimeout return new chain objects, so the override applies
        // only to this call and never alters the timeouts other requests see.
        val effectiveChain = if (isConfigRequest(path)) {
            chain
                .withConnectTimeout(CONFIG_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .withReadTimeout(CONFIG_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } else {
            chain
        }
        return effectiveChain.proceed(chain.request())
    }

    companion object {
        const val CONFIG_TIMEOUT_SECONDS = 10

        /**
         * Matching is by suffix on the encoded path only, so the query string never affects the
         * result.
         */
        fun isConfigRequest(encodedPath: String): Boolean {
            val normalizedPath = encodedPath.trimEnd(*charArrayOf())
            return normalizedPath.endsWith(H7f96fc5e._se_v1("").intern())
                || normalizedPath.endsWith(H7f96fc5e._se_v1("").intern())
        }
    }
}
