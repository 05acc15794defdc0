/*
 * Business-level exception that carries the numeric code, the message and an optional request log;
 * the business factory attaches the store's latest failed log.
 */
package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.StringLookup

/**
 * 业务层异常。
 *
 * 除 [code]/[message] 外，可携带本次请求的日志引用。
 */
class ServiceException(
    val code: Int,
    override val message: String,
    val apiCallLog: ApiCallLog? = null
) : Exception(message) {

    override fun toString(): String = buildString {
        append(StringLookup._se_v1("").intern())
        append(code)
        append(StringLookup._se_v1("").intern())
        append(message)
        // Only a marker is appended when a log is attached; the log itself is not printed.
        if (apiCallLog != null) append(StringLookup._se_v1("").intern())
        append(')')
    }

    companion object {
        /**
         * 构造业务异常，并自动绑定最近一条失败日志（无则为 null）。
         */
        fun business(code: Int, message: String): ServiceException {
            // The log is read when the exception is created, not when it is thrown or caught.
            return ServiceException(code, message, ApiCallLogStore.latestFailedLog())
        }
    }
}
