/*
 * Keeps the merged log of the most recently failed call and rebuilds an ApiCallLog from it when
 * asked. latestFailedLog returns null until onNetworkLogUploaded has stored a log. findIn first
 * uses a log carried by an exception in the cause chain, and only then falls back to the stored
 * one.
 */
package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.StringLookup

/**
 * 最近一次失败接口的调用日志单例。
 *
 * 存储为合并字符串而非 [ApiCallLog] 实例；查询时按请求、响应前缀切分还原结构。
 * 多线程同时失败时可能取到非本次的旧值。
 */
object ApiCallLogStore {
    @Volatile
    private var lastFailedMergedLog: String? = null

    /**
     * 沿 [throwable] cause 链定位 ApiCallLog。优先返回链上任何 ServiceException 自带的 [ServiceException.apiCallLog]；
     * 都没有再回退到 [latestFailedLog]（最近一次失败）。
     */
    fun findIn(throwable: Throwable?): ApiCallLog? {
        var t = throwable
        // The walk starts at the given throwable itself, so the outermost ServiceException that
        // carries a log wins over deeper causes.
        while (t != null) {
            if (t is ServiceException && t.apiCallLog != null) return t.apiCallLog
            t = t.cause
        }
        return latestFailedLog()
    }

    /**
     * 把最近一次失败的合并日志还原为 [ApiCallLog]；没有记录或请求部分为空白时返回 null。
     * ApiCallLog.responseLog 可能为空。
     */
    fun latestFailedLog(): ApiCallLog? {
        val merged = lastFailedMergedLog ?: return null
        val (request, response) = splitMergedLog(merged)
        if (request.isNullOrBlank()) return null
        return ApiCallLog(requestLog = request, responseLog = response)
    }

    /** 记录最近一次失败的合并日志。 */
    fun onNetworkLogUploaded(mergedLog: String) {
        lastFailedMergedLog = mergedLog
    }

    /** 按请求、响应前缀切分合并日志；找不到请求前缀时返回 (null, merged)，merged 为空白时为 (null, null)。 */
    fun splitMergedLog(merged: String): Pair<String?, String?> {
        val reqIdx = merged.indexOf(StringLookup._se_v1("").intern())
        val respIdx = merged.indexOf(StringLookup._se_v1("").intern())
        if (reqIdx < 0) return null to (if (merged.isBlank()) null else merged)
        // When the response marker is missing or comes before the request marker, the request part
        // runs to the end of the string.
        val request = if (respIdx > reqIdx) merged.substring(reqIdx, respIdx).trim() else merged.substring(reqIdx).trim()
        val response = if (respIdx >= 0) merged.substring(respIdx).trim() else null
        return request to response
    }
}
