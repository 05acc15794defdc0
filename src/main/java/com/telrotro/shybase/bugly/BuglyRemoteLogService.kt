/*
 * Writes RemoteLogService output to Bugly custom logs after masking it with SensitiveInfoFilter.
 * Nothing is written until setEnabled(true) has been called. Error and network entries also raise
 * caught-exception reports through BuglyCatchReporter. Network entries are split into request and
 * response logs for those reports.
 */
package com.telrotro.shybase.bugly

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.net.classic.ApiCallLogStore
import com.telrotro.shybase.net.log.RemoteLogService
import com.tencent.bugly.library.BuglyCustomLog
import io.openim.android.ouicore.exception.LogReportException

/** 基于 Bugly CustomLog 的 [RemoteLogService] 实现 */
object BuglyRemoteLogService : RemoteLogService {

    /**
     * Volatile so that a toggle made on one thread is seen by threads that are logging.
     */
    @Volatile
    private var enabled: Boolean = false

    private val BUSINESS_CODE_REGEX = Regex(H7f96fc5e._se_v1("").intern())
    private val BUSINESS_MSG_REGEX = Regex(H7f96fc5e._se_v1("").intern())

    override fun log(level: String, content: String) {
        if (!enabled) return
        BuglyCustomLog.i(level, SensitiveInfoFilter.filter(content))
    }

    /** 全局业务错误：上报异常 + error 日志 */
    override fun logError(tag: String, content: String) {
        if (!enabled) return
        val filtered = SensitiveInfoFilter.filter(content)
        BuglyCustomLog.e(tag, filtered)
        BuglyCatchReporter.report(
            tag = tag,
            message = H7f96fc5e._se_v1("").intern(),
            category = H7f96fc5e._se_v1("").intern(),
            extraMsg = filtered
        )
    }

    /**
     * 网络日志：记入 error 日志并上报异常；业务错误时带出错误码与错误信息。
     */
    override fun logNetwork(tag: String, content: String) {
        if (!enabled) return
        val filtered = SensitiveInfoFilter.filter(content)
        BuglyCustomLog.e(tag, filtered)

        // Only the first match's first capture group is used, and it is null if there is no match
        // or no such group.
        val code = BUSINESS_CODE_REGEX.find(filtered)?.groupValues?.getOrNull(1)
        val bizMsg = BUSINESS_MSG_REGEX.find(filtered)?.groupValues?.getOrNull(1)

        // The code-specific message is used only when a non-blank code differs from the one
        // excluded value. Otherwise a generic message is used.
        val exceptionMessage = if (!code.isNullOrBlank() && code != H7f96fc5e._se_v1("").intern()) {
            buildString {
                append(H7f96fc5e._se_v1("").intern())
                append(code)
                append(H7f96fc5e._se_v1("").intern())
                append(bizMsg)
            }
        } else {
            H7f96fc5e._se_v1("").intern()
        }

        // Setting the split logs on the exception makes appendApiCallLog skip its own store
        // lookup, so the logs are not added twice.
        val (apiRequestLog, apiResponseLog) = ApiCallLogStore.splitMergedLog(filtered)
        BuglyCatchReporter.report(
            LogReportException.of(
                tag = tag,
                message = exceptionMessage,
                category = H7f96fc5e._se_v1("").intern(),
                apiRequestLog = apiRequestLog,
                apiResponseLog = apiResponseLog
            ),
            extraMsg = H7f96fc5e._se_v1("").intern() + filtered
        )
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
