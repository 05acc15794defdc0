/*
 * Routes global XLog output to Bugly. INFO and WARN entries become custom logs. An ERROR without a
 * throwable becomes a custom error log. An ERROR with a throwable becomes a caught-exception
 * report, throttled per key so that repeats within a cooldown are dropped. Every Bugly call is
 * wrapped so that a reporting failure never reaches the logging caller.
 */
package com.telrotro.shybase.bugly

import android.os.Handler
import android.os.Looper
import android.util.Log
import apkmanager.stringen.v1.H7f96fc5e
import com.tencent.bugly.library.BuglyCustomLog
import io.openim.android.ouicore.utils.XLogRemoteReporter
import java.util.concurrent.ConcurrentHashMap

/**
 * XLog 全局上报：将捕获异常 + 报错日志写入 Bugly。
 */
object BuglyXLogReporter : XLogRemoteReporter {

    private const val POST_EXCEPTION_COOLDOWN_MS = 60_000L

    /**
     * A concurrent key set so that error reports from several threads can check and claim keys
     * safely.
     */
    private val postExceptionKeys = ConcurrentHashMap.newKeySet<String>()

    /** 同一 tag/异常类型/消息在冷却期内只上报一次 */
    private fun postCaughtExceptionOnce(tag: String, message: String, throwable: Throwable) {
        val prefix = H7f96fc5e._se_v1("").intern()
        val separator = H7f96fc5e._se_v1("").intern()
        // Only the first 120 message characters form the key, so messages that differ only after
        // that point count as duplicates.
        val key = tag + separator + throwable.javaClass.name + separator + message.take(120)
        // add returns false while the key is still held, so a repeat within the cooldown is
        // dropped.
        if (!postExceptionKeys.add(key)) return
        try {
            val extraMsg = BuglyCatchReporter.buildExtraMsg(
                prefix = prefix + tag,
                extraInfo = message.takeIf { it.isNotBlank() }?.let { mapOf(H7f96fc5e._se_v1("").intern() to it) }
            )
            BuglyCatchReporter.report(throwable, extraMsg = extraMsg, extraData = null)
        } catch (e: Exception) {
            // Releasing the key on failure lets a later identical error try again.
            postExceptionKeys.remove(key)
        }
        // The key is released 60,000 ms later on the main looper. Until then, identical errors are
        // not reported again.
        Handler(Looper.getMainLooper()).postDelayed(
            { postExceptionKeys.remove(key) },
            POST_EXCEPTION_COOLDOWN_MS
        )
    }

    override fun report(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        val safeTag = tag.ifBlank { H7f96fc5e._se_v1("").intern() }
        val safeMessage = message.orEmpty()
        // Priorities other than INFO, WARN and ERROR, such as DEBUG, are ignored.
        when (priority) {
            Log.INFO -> try {
                BuglyCustomLog.i(safeTag, safeMessage)
            } catch (e: Exception) {
            }

            Log.WARN -> try {
                BuglyCustomLog.w(safeTag, safeMessage)
            } catch (e: Exception) {
            }

            Log.ERROR -> try {
                if (throwable != null) {
                    postCaughtExceptionOnce(safeTag, safeMessage, throwable)
                } else {
                    BuglyCustomLog.e(safeTag, safeMessage)
                }
            } catch (e: Exception) {
            }
        }
    }
}
