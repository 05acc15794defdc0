/*
 * Holds one API call's request log and its optional response log, and joins them into a single
 * report string.
 */
package com.telrotro.shybase.net.classic

/**
 * 接口调用日志载体。
 *
 * requestLog 为请求日志；responseLog 为可选的响应日志。
 * [formatForReport] 用换行把两部分合并成一份字符串。
 */
data class ApiCallLog(
    val requestLog: String,
    val responseLog: String? = null,
) {
    fun formatForReport(): String {
        return buildString {
            append(requestLog)
            responseLog?.let {
                append('\n')
                append(it)
            }
        }
    }
}
