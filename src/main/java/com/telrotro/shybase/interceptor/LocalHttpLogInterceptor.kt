/*
 * Writes HTTP request and response logs only to local XLog output, building the text with helpers
 * inherited from BaseHttpLogInterceptor. Exceptions go to the error level.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.utils.XLog

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 仅打印到本地日志，不上传远端。
 */
class LocalHttpLogInterceptor : BaseHttpLogInterceptor() {

    override fun handleRequestLogging(request: Request, chain: Interceptor.Chain) {
        XLog.d(H7f96fc5e._se_v1("").intern(), buildRequestMessages(request, chain))
    }

    override fun handleResponseLogging(request: Request, response: Response, tookMs: Long) {
        val combined = buildResponseMessages(request, response, tookMs)
        // The response text is broken into the chunks returned by splitLog, and each chunk is
        // logged as its own debug entry.
        splitLog(combined).forEach { chunk ->
            XLog.d(H7f96fc5e._se_v1("").intern(), chunk)
        }
    }

    override fun logException(tag: String, content: String) {
        XLog.e(tag, content)
    }
}
