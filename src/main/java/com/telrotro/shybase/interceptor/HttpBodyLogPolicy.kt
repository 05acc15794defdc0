/*
 * Marks single requests with a tag keyed by a private object type, so only skipBodyLog can set it
 * and isBodyLogSkipped can read it.
 */
package com.telrotro.shybase.interceptor

import okhttp3.Request

/**
 * 通过请求 tag 标记单个请求是否跳过请求/响应体日志。
 */
object HttpBodyLogPolicy {

    /** 超过此长度不写入 HTTP 正文日志。 */
    const val MAX_BODY_LOG_BYTES: Long = 256L * 1024L

    private object SkipBodyLog

    /** 为单次请求标记跳过正文日志。 */
    fun Request.Builder.skipBodyLog(): Request.Builder =
        tag(SkipBodyLog::class.java, SkipBodyLog)

    internal fun Request.isBodyLogSkipped(): Boolean = tag(SkipBodyLog::class.java) != null
}
