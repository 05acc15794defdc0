/*
 * Encrypts outgoing request bodies and decrypts incoming response bodies as an OkHttp interceptor.
 * intercept checks the enabled flag and a method and path skip rule. For qualifying requests, it
 * reads the body, encrypts it with ApiCrypto and sends it as a one-field JSON envelope with an
 * added header. After the chain proceeds, the response body is buffered up to maxDecryptBytes and
 * parsed as JSON. If one string field is present and non-empty, it is decrypted into the new body;
 * otherwise the raw bytes are returned. Bodies over the limit are streamed through unchanged by
 * replaying the buffered prefix ahead of the unread source.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.security.ApiCrypto

import io.openim.android.ouicore.utils.AppRequestMeta
import io.openim.android.ouicore.utils.XLog

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.buffer

import org.json.JSONObject

/**
 * API 加密：JSON 请求体加密后包装为 JSON 信封发送，JSON 响应体中的密文字段解密后还原。
 */
class ApiEncryptionInterceptor(
    private val keyProvider: () -> String = { AppRequestMeta.chatApiAesKey },
    private val enabledProvider: () -> Boolean = { AppRequestMeta.chatApiEncryptEnabled },
    private val maxDecryptBytes: Long = MAX_DECRYPT_BYTES,
) : Interceptor {

    // Used for the encrypted request envelope and for every rebuilt response body, replacing
    // whatever type the server sent.
    private val jsonMediaType = StringLookup._se_v1("").intern().toMediaType()

    // Checked against the upper-cased request method in shouldEncryptBody, so entries only match
    // when written in upper case.
    private val methodsWithBody = setOf(
        StringLookup._se_v1("").intern(),
        StringLookup._se_v1("").intern(),
        StringLookup._se_v1("").intern(),
        StringLookup._se_v1("").intern(),
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val enabled = enabledProvider()
        val skip = shouldSkip(request)

        val requestToSend = if (enabled && !skip && shouldEncryptBody(request)) {
            encryptRequest(request, keyProvider())
        } else {
            request
        }

        val response = chain.proceed(requestToSend)
        // Responses are decrypted for every enabled, non-skipped exchange, even when the request
        // body was not encrypted. keyProvider is called again here, so the key is read once at
        // send time and once at receive time.
        return if (enabled && !skip) decryptResponseIfNeeded(response, keyProvider()) else response
    }

    // Returns true when the method matches one fixed value, ignoring case, or the encoded path
    // meets any of several fixed equality, suffix or substring rules. Skipped exchanges bypass
    // both encryption and decryption.
    private fun shouldSkip(request: Request): Boolean {
        val path = request.url.encodedPath
        if (request.method.equals(StringLookup._se_v1("").intern(), ignoreCase = true)) return true
        val skippedPath = StringLookup._se_v1("").intern()
        return path == skippedPath ||
            path.endsWith(skippedPath) ||
            path.contains(StringLookup._se_v1("").intern()) ||
            path.contains(StringLookup._se_v1("").intern()) ||
            path.endsWith(StringLookup._se_v1("").intern()) ||
            path.contains(StringLookup._se_v1("").intern()) ||
            path.contains(StringLookup._se_v1("").intern())
    }

    // Returns false for other methods, null bodies and bodies of known zero length; an unknown
    // length (-1) still qualifies. It throws IOException for a content type containing one fixed
    // marker, and for any non-empty type lacking the other marker, so such requests fail rather
    // than going out unencrypted. A missing content type counts as empty and is accepted.
    private fun shouldEncryptBody(request: Request): Boolean {
        if (request.method.uppercase(Locale.ROOT) !in methodsWithBody) return false
        val body = request.body ?: return false
        if (body.contentLength() == 0L) return false
        val type = body.contentType()?.toString()?.lowercase(Locale.ROOT).orEmpty()
        if (type.contains(StringLookup._se_v1("").intern())) {
            throw IOException(
                StringLookup._se_v1("").intern() + request.url.encodedPath + StringLookup._se_v1("").intern(),
            )
        }
        if (!type.contains(StringLookup._se_v1("").intern()) && type.isNotEmpty()) {
            throw IOException(
                StringLookup._se_v1("").intern() + type + StringLookup._se_v1("").intern() + request.url.encodedPath,
            )
        }
        return true
    }

    private fun encryptRequest(request: Request, key: String): Request {
        val body = request.body
            ?: throw IllegalArgumentException(StringLookup._se_v1("").intern())
        val buffer = Buffer()
        body.writeTo(buffer)
        val plainBytes = buffer.readByteArray()
        // An unknown-length body that writes no bytes is sent as is.
        if (plainBytes.isEmpty()) return request

        // Crypto failures are logged and rethrown as IOException, so OkHttp reports them to the
        // caller as a failed call.
        val encrypted = try {
            ApiCrypto.encrypt(plainBytes, key)
        } catch (e: Exception) {
            XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + e.message)
            throw IOException(StringLookup._se_v1("").intern() + e.message, e)
        }
        // The ciphertext string becomes the only field of a new JSON object, which replaces the
        // original body.
        val envelope = JSONObject().put(StringLookup._se_v1("").intern(), encrypted).toString()
        val newBody = envelope.toRequestBody(jsonMediaType)
        // header() replaces any existing value for that name, and the original method is kept with
        // the new body.
        return request.newBuilder()
            .header(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            .method(request.method, newBody)
            .build()
    }

    private fun decryptResponseIfNeeded(response: Response, key: String): Response {
        val responseBody = response.body ?: return response
        if (!shouldDecrypt(responseBody)) return response

        val mediaType = responseBody.contentType()
        // Passthrough means the limit was exceeded while reading, so the original source is
        // already partly consumed and only the replay body can be forwarded.
        val rawBytes = when (val read = readForDecrypt(responseBody)) {
            is DecryptRead.Bytes -> read.data
            is DecryptRead.Passthrough -> {
                return response.newBuilder().body(read.body).build()
            }
        }
        // The body is rebuilt even when empty, because reading it consumed the original.
        if (rawBytes.isEmpty()) {
            return response.newBuilder()
                .body(rawBytes.toResponseBody(mediaType))
                .build()
        }

        // Invalid JSON, a JSON array, or a missing, non-string or empty field all fall through to
        // returning the raw bytes unchanged.
        val jsonText = rawBytes.toString(Charsets.UTF_8)
        val json = runCatching { JSONObject(jsonText) }.getOrNull()
        val encryptedData = json?.opt(StringLookup._se_v1("").intern()) as? String
        val plaintext = if (!encryptedData.isNullOrEmpty()) {
            try {
                ApiCrypto.decrypt(encryptedData, key)
            } catch (e: Exception) {
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + e.message)
                throw IOException(StringLookup._se_v1("").intern() + e.message, e)
            }
        } else {
            rawBytes
        }

        // The content type is replaced with jsonMediaType even when nothing was decrypted.
        return response.newBuilder()
            .body(plaintext.toResponseBody(jsonMediaType))
            .build()
    }

    // With the default limit, a declared length of 9,000,000 exceeds 8,388,608, so it is logged
    // and left alone; length 0 is skipped silently; -1 goes on to the type check. The final
    // expression is true for any non-empty type or known length, so looksLikeJson is reached only
    // when both type and length are unknown.
    private fun shouldDecrypt(body: ResponseBody): Boolean {
        val len = body.contentLength()
        if (len == 0L || len > maxDecryptBytes) {
            if (len > maxDecryptBytes) {
                XLog.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + len)
            }
            return false
        }
        val type = body.contentType()?.toString()?.lowercase(Locale.ROOT).orEmpty()
        if (type.isNotEmpty() && !isJsonOrText(type)) return false
        return type.isNotEmpty() || len >= 0 || looksLikeJson(body)
    }

    private fun isJsonOrText(type: String): Boolean =
        type.contains(StringLookup._se_v1("").intern()) || type.startsWith(StringLookup._se_v1("").intern())

    // Fills the buffer with up to 32 bytes without consuming them and skips ASCII whitespace. It
    // accepts the body only if the first other byte is an opening brace or bracket; a window of
    // only whitespace returns false.
    private fun looksLikeJson(body: ResponseBody): Boolean {
        val source = body.source()
        source.request(JSON_PREFIX_PEEK)
        val buffer = source.buffer
        if (buffer.size == 0L) return false
        val limit = minOf(buffer.size, JSON_PREFIX_PEEK)
        var i = 0L
        while (i < limit) {
            val byte = buffer[i].toInt() and 0xff
            if (byte !in setOf(' '.code, '\n'.code, '\r'.code, '\t'.code)) {
                return byte == '{'.code || byte == '['.code
            }
            i++
        }
        return false
    }

    // Bytes holds a fully buffered body; Passthrough holds a body to forward without decryption.
    private sealed class DecryptRead {
        class Bytes(val data: ByteArray) : DecryptRead()
        class Passthrough(val body: ResponseBody) : DecryptRead()
    }

    // A known length is read whole, already capped by shouldDecrypt. An unknown length reads at
    // most maxDecryptBytes + 1 bytes, and reaching that extra byte proves the body is too large.
    // With the default limit, a 5,000,000-byte stream ends early and becomes Bytes, while a longer
    // one stops at 8,388,609 bytes and becomes Passthrough.
    private fun readForDecrypt(body: ResponseBody): DecryptRead {
        val len = body.contentLength()
        if (len >= 0) {
            return DecryptRead.Bytes(body.bytes())
        }
        val source = body.source()
        val buffer = Buffer()
        var remaining = maxDecryptBytes + 1
        while (remaining > 0) {
            // A single read may return fewer bytes than requested, hence the loop.
            val read = source.read(buffer, remaining)
            if (read == -1L) break
            remaining -= read
        }
        if (buffer.size <= maxDecryptBytes) {
            return DecryptRead.Bytes(buffer.readByteArray())
        }
        XLog.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + maxDecryptBytes)
        return DecryptRead.Passthrough(replayBody(buffer, source, body.contentType()))
    }

    // Joins the buffered prefix and the unread remainder into one source so the caller still
    // receives the complete body, reported with unknown length.
    private fun replayBody(prefix: Buffer, rest: BufferedSource, mediaType: MediaType?): ResponseBody {
        val combined = object : Source {
            private var prefixDone = false

            override fun read(sink: Buffer, byteCount: Long): Long {
                if (byteCount == 0L) return 0L
                if (!prefixDone) {
                    val read = prefix.read(sink, byteCount)
                    // Once the prefix is drained, later reads go straight to the remaining source;
                    // a zero-byte prefix read falls through to it on the same call.
                    if (prefix.exhausted()) prefixDone = true
                    if (read > 0) return read
                }
                return rest.read(sink, byteCount)
            }

            override fun timeout() = rest.timeout()

            // Closing the combined body clears the prefix and closes the underlying source.
            override fun close() {
                prefix.clear()
                rest.close()
            }
        }
        return combined.buffer().asResponseBody(mediaType, -1L)
    }

    companion object {
        private const val TAG = ""

        /**
         * Number of leading bytes looksLikeJson inspects.
         */
        private const val JSON_PREFIX_PEEK = 32L

        /** 加密响应单次缓冲上限（字节） */
        const val MAX_DECRYPT_BYTES = 8L * 1024 * 1024
    }
}
