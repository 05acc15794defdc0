/*
 * Buffers network logs per request and decides, for each response, whether the response text is
 * added for remote upload. Failures (HTTP non-2xx or a business code other than SUCCESS_CODE)
 * always qualify. Successes qualify only when the endpoint's UploadLogService annotation enables
 * them, the text is under limitLength, and the per-path interval has passed. lastUploadTimeMap is
 * shared across threads, keyed by encoded URL path, and records successful uploads only. logMerged
 * writes the content to ApiCallLogStore and forwards it to remoteLogService.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.net.classic.ApiCallLogStore
import com.telrotro.shybase.net.classic.SUCCESS_CODE
import com.telrotro.shybase.net.classic.UploadLogService
import com.telrotro.shybase.net.log.RemoteLogService

import java.util.concurrent.ConcurrentHashMap

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Invocation

/**
 * 远端日志环境专用：按注解规则将网络日志交给远端日志服务。
 */
class RemoteHttpLogInterceptor(
    private val remoteLogService: RemoteLogService?
) : BaseHttpLogInterceptor() {

    companion object {
        private val BUSINESS_CODE_REGEX = Regex(H7f96fc5e._se_v1("").intern())

        private val BUSINESS_MSG_REGEX = Regex(H7f96fc5e._se_v1("").intern())
    }

    /** key = url.encodedPath，用于上传间隔控制 */
    private val lastUploadTimeMap = ConcurrentHashMap<String, Long>()

    private fun isBusinessError(responseMessage: String): Boolean {
        // code 非 0 视为业务失败；解析不到 code 时不误判
        val code = parseBusinessCode(responseMessage) ?: return false
        return code != SUCCESS_CODE
    }

    private fun isUploadIntervalElapsed(requestKey: String, interval: Long): Boolean {
        // 间隔为 Long.MAX_VALUE 时不做间隔限制
        if (interval == Long.MAX_VALUE) return true
        val currentTime = System.currentTimeMillis()
        // A path that has never been uploaded reads as 0. Example: with interval 5000, last upload
        // at 1000 and now at 6000, 6000 - 1000 = 5000 >= 5000, so upload is allowed.
        val lastUploadTime = lastUploadTimeMap[requestKey] ?: 0
        return currentTime - lastUploadTime >= interval
    }

    /**
     * Takes capture group 1 of the first regex match. No match, no group, or non-numeric text
     * yields null.
     */
    private fun parseBusinessCode(responseMessage: String): Int? {
        return BUSINESS_CODE_REGEX.find(responseMessage)
            ?.groupValues
            ?.getOrNull(1)
            ?.toIntOrNull()
    }

    /**
     * Same lookup as parseBusinessCode, but returns the raw group text, or an empty string when
     * absent.
     */
    private fun parseBusinessMessage(responseMessage: String): String {
        return BUSINESS_MSG_REGEX.find(responseMessage)
            ?.groupValues
            ?.getOrNull(1)
            .orEmpty()
    }

    private fun shouldUploadAsFailure(response: Response, responseMessage: String): Boolean {
        return !response.isSuccessful || isBusinessError(responseMessage)
    }

    private fun updateLastUploadTime(requestKey: String) {
        lastUploadTimeMap[requestKey] = System.currentTimeMillis()
    }

    override fun handleRequestLogging(request: Request, chain: Interceptor.Chain) {
        addToLogBuffer(request, buildRequestMessages(request, chain))
    }

    override fun handleResponseLogging(request: Request, response: Response, tookMs: Long) {
        // Only Retrofit-built requests carry an Invocation tag. Any other request gets a null
        // method and therefore the annotation's default values.
        val method = request.tag(Invocation::class.java)?.method()
        // 接口方法未加注解时使用注解的默认值
        val uploadLogSetting =
            method?.getAnnotation(UploadLogService::class.java) ?: UploadLogService()

        val combinedMessage = buildResponseMessages(request, response, tookMs)

        // key = url.encodedPath，用于上传间隔控制
        val requestKey = request.url.encodedPath

        when {
            // 失败场景（HTTP 非 2xx 或业务 code 非 0），或注解开启、长度未超限且已过上传间隔
            shouldUploadAsFailure(response, combinedMessage) ||
                (uploadLogSetting.enable &&
                    combinedMessage.length < uploadLogSetting.limitLength &&
                    isUploadIntervalElapsed(requestKey, uploadLogSetting.interval)) -> {
                val separator = H7f96fc5e._se_v1("").intern()
                // The failure summary is appended before the full response text, so it precedes
                // that text in the buffer.
                if (!response.isSuccessful) {
                    addToLogBuffer(
                        request,
                        H7f96fc5e._se_v1("").intern() + response.code + separator + response.message
                    )
                } else if (isBusinessError(combinedMessage)) {
                    val code = parseBusinessCode(combinedMessage)
                    val msg = parseBusinessMessage(combinedMessage)
                    addToLogBuffer(request, H7f96fc5e._se_v1("").intern() + code + separator + msg)
                }
                addToLogBuffer(request, combinedMessage)
                // Failures never touch the timestamp, so reporting an error does not delay the
                // next interval-limited success upload for the same path.
                if (response.isSuccessful && !isBusinessError(combinedMessage)) {
                    updateLastUploadTime(requestKey)
                }
            }
            // 未开启上传的成功请求：直接清空缓冲区，避免日志积压
            !uploadLogSetting.enable && response.isSuccessful && !isBusinessError(combinedMessage) -> {
                // An enabled success that fails the length or interval check matches neither
                // branch, and its buffer is left untouched.
                val requestLogContext = request.tag(LogContext::class.java)
                requestLogContext?.logBuffer?.apply {
                    clear()
                }
            }
        }
    }

    override fun logException(tag: String, content: String) {
        // With a null remoteLogService, exceptions are dropped rather than logged anywhere.
        remoteLogService?.logError(tag, content)
    }

    override fun logMerged(tag: String, content: String) {
        // 记录到 API 调用日志存储
        ApiCallLogStore.onNetworkLogUploaded(content)
        // 交给远端日志服务上传
        remoteLogService?.logNetwork(tag, content)
    }

    override fun shouldMergeLogs() = true
}
