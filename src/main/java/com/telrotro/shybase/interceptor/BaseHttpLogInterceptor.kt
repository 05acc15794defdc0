/*
 * Wraps an OkHttp call so that the outgoing request and the incoming response, or the IOException
 * that replaced it, are turned into text and passed to abstract logging hooks. intercept drives
 * the sequence: it optionally tags the request with a LogContext, calls handleRequestLogging,
 * proceeds down the chain while timing it, then calls handleResponseLogging. Subclasses normally
 * build their text with buildRequestMessages and buildResponseMessages. When shouldMergeLogs is
 * true, fragments gather in the tagged LogContext and are joined into one logMerged call. Failures
 * inside the logging code are reported through logException and never replace the network result.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.StringLookup
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

/**
 * Subclasses supply the three abstract hooks; the merge behaviour is opt-in through the two open
 * members.
 */
abstract class BaseHttpLogInterceptor : Interceptor {

    /**
     * Runs before chain.proceed; any exception it throws is caught and reported, so the call still
     * goes out.
     */
    abstract fun handleRequestLogging(
        request: Request,
        chain: Interceptor.Chain
    )

    /**
     * Runs only after a successful proceed, with tookMs measured around that call alone.
     */
    abstract fun handleResponseLogging(
        request: Request,
        response: Response,
        tookMs: Long
    )

    /**
     * Receives both logging-code failures and, when merging is off, network IOException reports.
     */
    abstract fun logException(
        tag: String,
        content: String
    )

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Looked up once per call and reused for every logException report below.
        val exceptionPrefix = StringLookup._se_v1("").intern()
        val exceptionTag = StringLookup._se_v1("").intern()
        var request = chain.request()

        // 根据子类设置，决定是否启用日志合并
        if (shouldMergeLogs()) {
            // A fresh LogContext with an empty buffer is made per request; it is attached as a
            // typed tag, and the rebuilt request is what gets proceeded and passed to every hook.
            val logContext = LogContext(request, mutableListOf())
            request = request.newBuilder().tag(LogContext::class.java, logContext).build()
        }

        try {
            handleRequestLogging(request, chain)
        } catch (e: Exception) {
            logException(exceptionTag, exceptionPrefix + e.stackTraceToString())
        }

        val startNs = System.nanoTime()
        val response: Response

        try {
            // Only IOException is caught here; any other throwable from proceed leaves intercept
            // without being logged.
            response = chain.proceed(request)
        } catch (e: IOException) {
            // 错误信息包括异常类型，例如 ConnectException
            val time = currentTimestamp()
            val errorType = e::class.java.simpleName
            val errorMsg = e.message
            val stackTrace = e.stackTraceToString()
            val logMessage = "${StringLookup._se_v1("").intern()}$time${StringLookup._se_v1("").intern()}$errorType${StringLookup._se_v1("").intern()}$errorMsg${StringLookup._se_v1("").intern()}$stackTrace"

            try {
                if (shouldMergeLogs()) {
                    (request.tag(LogContext::class.java))?.let {
                        // With merging on, the failure text joins whatever the request hook
                        // buffered, so the whole exchange goes out in one logMerged call.
                        it.logBuffer.add(logMessage)
                        flushMergedLogs(it) // 确保异常日志被合并
                    }
                } else {
                    logException(exceptionTag, logMessage)
                }
            } catch (ex: Exception) {
                logException(exceptionTag, exceptionPrefix + ex.stackTraceToString())
            }
            // The original exception is rethrown after logging, so callers see the same failure as
            // without this interceptor.
            throw e // 将异常抛给调用者
        }

        // Measures only until proceed returns; body bytes read later by the caller are not
        // counted.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        try {
            handleResponseLogging(request, response, tookMs)

            // 在成功处理后，若启用合并日志，则一次性打印所有内容
            if (shouldMergeLogs()) {
                (request.tag(LogContext::class.java))?.let { flushMergedLogs(it) }
            }

        } catch (e: Exception) {
            logException(exceptionTag, exceptionPrefix + e.stackTraceToString())
        }

        return response
    }

    /**
     * Assembles one string from method, URL, the protocol when a connection exists, headers and,
     * where allowed, the body text. chain.connection() is null for application interceptors, so
     * the protocol part is then omitted. Any exception yields a short fallback line that carries
     * the exception message.
     */
    protected fun buildRequestMessages(request: Request, chain: Interceptor.Chain): String {
        val sectionSeparator = StringLookup._se_v1("").intern()
        val timeSeparator = StringLookup._se_v1("").intern()
        val urlSeparator = StringLookup._se_v1("").intern()
        val bodySeparator = StringLookup._se_v1("").intern()
        val startMark = StringLookup._se_v1("").intern()
        return try {
            val requestBody = request.body
            val connection = chain.connection()
            val time = currentTimestamp()
            val method = request.method
            val url = request.url

            var msg = "$startMark$time$timeSeparator$method$urlSeparator$url"
            if (connection != null) {
                msg += "$urlSeparator${connection.protocol()}"
            }
            msg += "$sectionSeparator${parseHeaders(request.headers)}"

            // A content encoding outside the two accepted values means the bytes cannot be shown,
            // so only a marker is appended.
            if (bodyHasUnknownEncoding(request.headers)) {
                msg + bodySeparator + request.method + StringLookup._se_v1("").intern()
            } else if (requestBody == null) {
                msg + bodySeparator + request.method + StringLookup._se_v1("").intern()
            } else {
                msg += sectionSeparator
                val requestBodyContentType = requestBody.contentType()
                val skipPrefix = StringLookup._se_v1("").intern()
                val skipSuffix = StringLookup._se_v1("").intern()
                when {
                    requestBodyContentType?.toString()?.contains(StringLookup._se_v1("").intern()) == true -> msg + skipPrefix + request.method + StringLookup._se_v1("").intern() + requestBody.contentLength() + skipSuffix
                    // A one-shot body can be written only once, and writing it here would use it
                    // up before the network sends it; bodies over 256 * 1024 = 262144 bytes are
                    // also skipped. An unknown length of -1 passes this test and gets copied.
                    requestBody.isOneShot() || requestBody.contentLength() > 256 * 1024 -> msg + skipPrefix + request.method + StringLookup._se_v1("").intern() + requestBody.contentLength() + skipSuffix
                    else -> {
                        val buffer = Buffer()
                        // Copies the body into a private Buffer; the request body itself is
                        // written again later by the network layer.
                        requestBody.writeTo(buffer)
                        var charset: Charset = UTF8
                        requestBodyContentType?.let {
                            // The declared charset wins; UTF8 is the fallback when the content
                            // type has none.
                            val contentCharset = it.charset(UTF8)
                            if (contentCharset != null) {
                                charset = contentCharset
                            }
                        }
                        // Only text-like bytes are decoded; binary bodies get a marker with the
                        // declared length.
                        if (buffer.isPlaintext()) {
                            msg += buffer.readString(charset)
                            msg + bodySeparator + request.method
                        } else {
                            msg + bodySeparator + request.method + StringLookup._se_v1("").intern() + requestBody.contentLength() + skipSuffix
                        }
                    }
                }
            }
        } catch (e: Exception) {
            "$startMark${currentTimestamp()}$timeSeparator${request.method}$urlSeparator${request.url}$bodySeparator${request.method}${StringLookup._se_v1("").intern()}${e.message}${StringLookup._se_v1("").intern()}"
        }
    }

    /**
     * Builds status, method, message, URL, timing, size, headers and, when allowed, body text.
     * Early returns cover a null body, no body, an unsupported encoding, a skipped policy and
     * oversize bodies; any exception produces a fallback line with the exception message.
     */
    protected fun buildResponseMessages(request: Request, response: Response, tookMs: Long): String {
        val codeSeparator = StringLookup._se_v1("").intern()
        val fieldSeparator = StringLookup._se_v1("").intern()
        val startMark = StringLookup._se_v1("").intern()
        return try {
            val responseBody = response.body
            if (responseBody == null) {
                return "$startMark${currentTimestamp()}$codeSeparator${response.code}${StringLookup._se_v1("").intern()}"
            }
            val contentLength = responseBody.contentLength()
            // OkHttp reports -1 for an unknown length, so that case uses a different size label
            // than a known byte count.
            val bodySize = if (contentLength != -1L) "$contentLength${StringLookup._se_v1("").intern()}" else StringLookup._se_v1("").intern()

            var msg =
                "$startMark${currentTimestamp()}$codeSeparator${response.code}$fieldSeparator${request.method}"
            if (response.message.isNotEmpty()) msg += "$fieldSeparator${response.message}"
            msg += "$fieldSeparator${response.request.url}${StringLookup._se_v1("").intern()}$tookMs${StringLookup._se_v1("").intern()}$bodySize${StringLookup._se_v1("").intern()}"
            val headers = response.headers
            msg += parseHeaders(headers)

            if (!promisesBody(response)) {
                return msg + StringLookup._se_v1("").intern()
            }

            if (bodyHasUnknownEncoding(headers)) {
                return msg + StringLookup._se_v1("").intern()
            }

            val skipSuffix = StringLookup._se_v1("").intern()
            // HttpBodyLogPolicy can mark a request so its response body is never read here.
            if (with(HttpBodyLogPolicy) { request.isBodyLogSkipped() }) {
                return msg + StringLookup._se_v1("").intern() + bodySize + skipSuffix
            }
            // A declared length over 262144 is rejected without reading; an unknown length (-1)
            // goes on to the buffered check.
            if (contentLength > 256 * 1024) {
                return msg + StringLookup._se_v1("").intern() + bodySize + skipSuffix
            }

            val source = responseBody.source()
            // Asks for one byte past the limit: if 262145 bytes arrive, the buffer exceeds 262144
            // and the body counts as too large, without reading the whole stream.
            source.request(262145L)
            if (source.buffer.size > 256 * 1024) {
                return msg + StringLookup._se_v1("").intern()
            }
            // Reads from the source's own buffer without consuming it, so the caller can still
            // read the full body.
            var contentBuffer = source.buffer
            var gzippedLength: Long? = null
            if (headers[StringLookup._se_v1("").intern()]
                    .equals(StringLookup._se_v1("").intern(), ignoreCase = true)
            ) {
                // Keeps the compressed byte count so both sizes can be reported.
                gzippedLength = contentBuffer.size
                // Decompresses a clone, leaving the buffered bytes the caller will read untouched.
                GzipSource(contentBuffer.clone()).use {
                    contentBuffer = Buffer()
                    contentBuffer.writeAll(it)
                }
            }
            var charset: Charset = UTF8
            val contentType = responseBody.contentType()
            contentType?.let {
                val contentCharset = it.charset(UTF8)
                if (contentCharset != null) {
                    charset = contentCharset
                }
            }

            msg += StringLookup._se_v1("").intern()
            if (!contentBuffer.isPlaintext()) {
                return msg + StringLookup._se_v1("").intern() + contentBuffer.size + StringLookup._se_v1("").intern()
            }
            // A declared length of 0 skips decoding, but the size suffix below is still appended.
            if (contentLength != 0L) {
                // Reading the clone keeps contentBuffer intact for the size reported next.
                msg += contentBuffer.clone().readString(charset)
            }
            val sizePrefix = StringLookup._se_v1("").intern()
            msg += if (gzippedLength != null) {
                "$sizePrefix${contentBuffer.size}${StringLookup._se_v1("").intern()}$gzippedLength${StringLookup._se_v1("").intern()}"
            } else {
                "$sizePrefix${contentBuffer.size}${StringLookup._se_v1("").intern()}"
            }
            msg
        } catch (e: Exception) {
            "$startMark${currentTimestamp()}$codeSeparator${response.code}$fieldSeparator${request.method}$fieldSeparator${response.request.url}${StringLookup._se_v1("").intern()}${e.message}${StringLookup._se_v1("").intern()}"
        }
    }

    /**
     * Writes each header as " name:value" in order; an empty header set returns a separate
     * constant instead.
     */
    private fun parseHeaders(headers: Headers): String {
        if (headers.size == 0) {
            return StringLookup._se_v1("").intern()
        }
        return buildString {
            append(StringLookup._se_v1("").intern())
            for (entry in headers) {
                append(' ')
                append(entry.first)
                append(':')
                append(entry.second)
            }
        } + StringLookup._se_v1("").intern()
    }

    /**
     * Default is off; a subclass enabling it changes intercept to buffer and flush through
     * logMerged.
     */
    protected open fun shouldMergeLogs(): Boolean = false

    /**
     * No-op by default, so merged output is dropped unless this is overridden.
     */
    protected open fun logMerged(tag: String, content: String) {
        // 可选实现
    }

    /**
     * Reached through the request tag by intercept, flushMergedLogs and addToLogBuffer;
     * originalRequest is the request as it was before tagging.
     */
    data class LogContext(val originalRequest: Request, val logBuffer: MutableList<String>)

    private fun flushMergedLogs(context: LogContext) {
        /**
         * With nothing buffered, logMerged is not called at all.
         */
        if (context.logBuffer.isEmpty()) return

        // 将所有日志片段合并成一个长字符串
        val allLogsCombined = context.logBuffer.joinToString(StringLookup._se_v1("").intern())
        logMerged(StringLookup._se_v1("").intern(), allLogsCombined)
    }

    /**
     * Does nothing when the request has no LogContext, for example when merging is off.
     */
    protected fun addToLogBuffer(request: Request, content: String) {
        request.tag(LogContext::class.java)?.let {
            it.logBuffer.add(content)
        }
    }

    /**
     * Cuts the text into MAX_LOG_LENGTH-character pieces: a 7000-character message gives 3072,
     * 3072 and 856. A message of exactly 3072 characters, or an empty one, returns a single
     * element.
     */
    protected fun splitLog(msg: String): List<String> {
        if (msg.length <= MAX_LOG_LENGTH) {
            return listOf(msg)
        }
        val logParts = mutableListOf<String>()
        var remaining = msg
        while (remaining.length > MAX_LOG_LENGTH) {
            // 每次取 MAX_LOG_LENGTH 个字符
            val part = remaining.substring(0, MAX_LOG_LENGTH)
            logParts.add(part)
            // 截断已经取过的部分
            remaining = remaining.substring(MAX_LOG_LENGTH)
        }
        // 添加剩余的部分
        logParts.add(remaining)
        return logParts
    }

    // 1xx、204 和 205 响应没有响应体
    internal fun promisesBody(response: Response): Boolean {
        // A request whose method equals this looked-up value never counts as having a response
        // body.
        if (response.request.method == StringLookup._se_v1("").intern()) {
            return false
        }

        val responseCode = response.code
        // For example, 150, 204 and 205 fall through to false; a 200 counts as having a body
        // unless its length is exactly 0, and an unknown length of -1 counts as a body.
        if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 205) {
            val body = response.body ?: return false
            if (body.contentLength() != 0L) {
                return true
            }
        }
        return false
    }

    companion object {
        const val LOG_TAG = ""
        private const val REQUEST_END = ""
        private const val REQUEST_START = ""
        private const val RESPONSE_END = ""
        private const val RESPONSE_START = ""

        /**
         * Charset used for decoding whenever a content type declares none.
         */
        private val UTF8: Charset = Charset.forName(StringLookup._se_v1("").intern())

        /**
         * Creates a new formatter each call; any exception falls back to Date().toString().
         */
        private fun currentTimestamp(): String {
            return try {
                val dtFmt = SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.getDefault())
                val timeZone = TimeZone.getDefault()
                dtFmt.timeZone = timeZone
                val dateTime = dtFmt.format(Date())

                val timeZoneOffsetInMilliSec = timeZone.getOffset(System.currentTimeMillis())
                // Integer division truncates toward zero: an offset of 19800000 ms gives 5 hours
                // and 30 minutes. A negative offset of -12600000 ms gives -3 hours and abs(-210 %
                // 60) = 30 minutes.
                val timeZoneHours = timeZoneOffsetInMilliSec / (1000 * 60 * 60)
                val timeZoneMinutes = Math.abs(timeZoneOffsetInMilliSec / (1000 * 60) % 60)

                // Format the timezone string
                val timeZoneString =
                    StringLookup._se_v1("").intern() + if (timeZoneMinutes == 0) String.format(
                        Locale.US,
                        StringLookup._se_v1("").intern(),
                        timeZoneHours
                    ) else String.format(
                        Locale.US,
                        StringLookup._se_v1("").intern(), timeZoneHours, timeZoneMinutes
                    )
                "$dateTime$timeZoneString"
            } catch (e: Exception) {
                // Get a less fancy date-time
                Date().toString()
            }
        }

        private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
            // A missing header means no encoding, so the body is treated as readable.
            val contentEncoding = headers.get(StringLookup._se_v1("").intern()) ?: return false
            return !contentEncoding.equals(StringLookup._se_v1("").intern(), ignoreCase = true) &&
                    !contentEncoding.equals(StringLookup._se_v1("").intern(), ignoreCase = true)
        }

        // Buffer 的扩展函数
        private fun Buffer.isPlaintext(): Boolean {
            try {
                val prefix = Buffer()
                // Examines at most the first 64 bytes and, in the loop below, at most 16 code
                // points.
                val byteCount = if (size < 64) size else 64
                copyTo(prefix, 0, byteCount)
                for (i in 0 until 16) {
                    if (prefix.exhausted()) break
                    val codePoint = prefix.readUtf8CodePoint()
                    // Whitespace controls such as newline or tab pass; any other control code,
                    // such as a zero byte, marks the data as binary.
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) return false
                }
                return true
            } catch (e: EOFException) {
                return false
            }
        }

        /**
         * 3 * 1024 = 3072 characters per piece returned by splitLog.
         */
        private val MAX_LOG_LENGTH = 3 * 1024
    }
}
