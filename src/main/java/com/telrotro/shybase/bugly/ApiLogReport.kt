/*
 * Reports a failure through XLog.reportE, attaching any request and response logs that
 * ApiCallLogStore finds for the cause.
 */
package com.telrotro.shybase.bugly

import com.telrotro.shybase.net.classic.ApiCallLogStore
import io.openim.android.ouicore.utils.XLog

/** 手动上报接口调用日志 */
object ApiLogReport {

    /**
     * @param tag XLog 上报用 TAG
     * @param message 异常描述
     * @param cause 原始异常（用于提取请求/响应日志）
     */
    @JvmStatic
    @JvmOverloads
    fun report(
        tag: String,
        message: String,
        cause: Throwable? = null,
        category: String? = null
    ) {
        // When findIn returns null, both API log arguments are passed as null and only the tag,
        // message, cause and category are reported.
        val logs = ApiCallLogStore.findIn(cause)
        XLog.reportE(
            tag = tag,
            message = message,
            cause = cause,
            category = category,
            apiRequestLog = logs?.requestLog,
            apiResponseLog = logs?.responseLog
        )
    }
}
