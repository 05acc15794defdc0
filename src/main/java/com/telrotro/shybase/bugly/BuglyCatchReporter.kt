/*
 * Sends caught exceptions to Bugly's caught-exception channel instead of reporting them as
 * crashes. Each report overload ends in report(throwable, ...). That method builds the extra
 * message through resolveExtraMsg: caller text first, then the tag, category and API logs held by
 * a LogReportException, then API logs looked up in ApiCallLogStore. Exceptions thrown while
 * handing off to Bugly are logged as warnings and never rethrown.
 */
package com.telrotro.shybase.bugly

import apkmanager.stringen.v1.H7f96fc5e
import com.telrotro.shybase.net.classic.ApiCallLogStore
import com.tencent.bugly.library.Bugly
import io.openim.android.ouicore.exception.LogReportException
import io.openim.android.ouicore.utils.XLog

/** 捕获异常上报（Bugly CatchedException 分组，非 Crash） */
object BuglyCatchReporter {

    /** 从 [LogReportException] 或异常链提取接口请求/响应日志并拼入上报正文 */
    private fun appendApiCallLog(throwable: Throwable?, parts: MutableList<String>) {
        // 已在 appendLogReportMeta 中写入则跳过
        if (throwable is LogReportException &&
            (!throwable.apiRequestLog.isNullOrBlank() || !throwable.apiResponseLog.isNullOrBlank())
        ) {
            // appendLogReportMeta has already added these logs, so returning here keeps them from
            // appearing twice.
            return
        }
        val logs = ApiCallLogStore.findIn(throwable) ?: return

        val d = logs.formatForReport()
        // A blank block is dropped, and so is a block identical to a part already present.
        if (d.isNotBlank() && !parts.contains(d)) {
            parts.add(d)
        }
    }

    /** [LogReportException] 的 tag/category 及接口日志写入 extraMsg */
    private fun appendLogReportMeta(throwable: Throwable?, parts: MutableList<String>) {
        if (throwable !is LogReportException) return

        // The map becomes null when neither tag nor category is set, so buildExtraMsg returns only
        // the prefix.
        val metaMap = buildMap {
            throwable.tag?.let { put(H7f96fc5e._se_v1("").intern(), it) }
            throwable.category?.let { put(H7f96fc5e._se_v1("").intern(), it) }
        }.takeIf { it.isNotEmpty() }

        val metaPrefix = H7f96fc5e._se_v1("").intern()
        val meta = buildExtraMsg(metaPrefix, metaMap)
        // A prefix with no entries after it carries no information and is left out.
        if (meta.isNotBlank() && meta != metaPrefix) {
            parts.add(meta)
        }
        throwable.apiRequestLog?.let { parts.add(it) }
        throwable.apiResponseLog?.let { parts.add(it) }
    }

    /**
     * Parts are joined in the order they are added: caller text, then LogReportException meta and
     * logs, then store-found logs.
     */
    private fun resolveExtraMsg(throwable: Throwable?, extraMsg: String?): String =
        buildList {
            if (!extraMsg.isNullOrBlank()) add(extraMsg)
            appendLogReportMeta(throwable, this)
            appendApiCallLog(throwable, this)
        }.joinToString(H7f96fc5e._se_v1("").intern())

    /**
     * 构建 extraInfo 正文：首行 [prefix]，其后每行 `key=value`。
     */
    fun buildExtraMsg(prefix: String, extraInfo: Map<String, Any?>?): String {
        // Null or empty extraInfo returns the prefix unchanged. For example, prefix "P" with {a=1,
        // b=null} yields "P\na=1\nb=null".
        if (extraInfo.isNullOrEmpty()) return prefix
        return buildString {
            append(prefix)
            extraInfo.forEach { (key, value) ->
                append('\n')
                append(key).append('=').append(value)
            }
        }
    }

    /**
     * 按 tag/message 上报：内部包装成 [LogReportException]。
     */
    @JvmOverloads
    fun report(
        tag: String,
        message: String,
        cause: Throwable? = null,
        category: String? = null,
        extraMsg: String? = null,
        extraData: ByteArray? = null,
    ) {
        // Logs are looked up on the original cause before it is wrapped, so they are stored as
        // fields of the new LogReportException.
        val logs = ApiCallLogStore.findIn(cause)
        report(
            LogReportException.of(
                tag = tag,
                message = message,
                cause = cause,
                category = category,
                apiRequestLog = logs?.requestLog,
                apiResponseLog = logs?.responseLog,
            ),
            extraMsg = extraMsg,
            extraData = extraData
        )
    }

    fun report(
        message: String,
        extraMsg: String? = null,
        extraData: ByteArray? = null) {
        report(LogReportException(message), extraMsg, extraData)
    }

    /**
     * [extraMsg] 可选，附加说明。
     * [extraData] 可选，Bugly 扩展数据。
     */
    fun report(
        throwable: Throwable,
        extraMsg: String? = null,
        extraData: ByteArray? = null,
    ) {
        val tag = H7f96fc5e._se_v1("").intern()
        try {
            // resolveExtraMsg runs inside the try, so a failure while building the message is also
            // caught below.
            val handled = Bugly.handleCatchException(
                Thread.currentThread(),
                throwable,
                resolveExtraMsg(throwable, extraMsg),
                extraData,
                true
            )
            if (handled) {
                XLog.i(tag, H7f96fc5e._se_v1("").intern() + throwable.javaClass.simpleName)
            } else {
                XLog.w(tag, H7f96fc5e._se_v1("").intern() + throwable.javaClass.simpleName)
            }
        } catch (e: Exception) {
            XLog.w(tag, H7f96fc5e._se_v1("").intern() + e.message)
        }
    }
}
