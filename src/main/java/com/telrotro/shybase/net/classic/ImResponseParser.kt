/*
 * Turns HTTP response body text into typed values by reading an org.json envelope that holds a
 * business code and a data field, then decoding that field with kotlinx.serialization. Each entry
 * point first runs the auth-expiry check, which notifies AuthExpiredHandler and throws when the
 * code is 20101. After that, parseBody throws ServiceException for any other nonzero code, while
 * parseEnvelope and parseEnvelopeList return the code inside BaseResponse. String targets skip the
 * decoder and receive the data value as raw text. When the body is not a JSON object, or its code
 * is missing or not an integer, the whole body is decoded directly as the target type.
 */
package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.auth.AuthExpiredHandler
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@OptIn(ExperimentalSerializationApi::class)
object ImResponseParser {
    /**
     * Shared decoder. Unknown keys in the payload are skipped, and coerceInputValues lets a null
     * or unknown enum value for a non-nullable property that has a default fall back to that
     * default instead of failing.
     */
    val jsonDecoder = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * Produces the text that is handed to the decoder. A string is returned without its quotes,
     * JSONObject and JSONArray as their serialized JSON, numbers and booleans as their literal
     * text, and null as an empty string. So a data value of 5 becomes the text 5, which decodes as
     * an Int.
     */
    private fun dataJsonValueToString(value: Any?): String {
        if (value == null) return ""
        if (value is String) return value
        if (value is Number || value is Boolean) return value.toString()
        if (value is JSONObject || value is JSONArray) return value.toString()
        return value.toString()
    }

    /**
     * Decodes one data value to a type given at runtime. A String target gets the raw text without
     * running the decoder, so an object under the data key comes back as its JSON text; other
     * types use a serializer looked up for the KType in the decoder's module.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> decodeDataField(raw: Any?, type: KType): T {
        if (type.classifier == String::class) {
            return dataJsonValueToString(raw) as T
        }
        val jsonText = dataJsonValueToString(raw)
        return jsonDecoder.decodeFromString(jsonDecoder.serializersModule.serializer(type), jsonText) as T
    }

    /**
     * Same steps as the KType variant, but the string shortcut is chosen by isStringSerializer, so
     * any serializer whose descriptor unwraps to the string kind takes the raw-text path.
     */
    private fun <T> decodeDataField(raw: Any?, serializer: KSerializer<T>): T {
        if (isStringSerializer(serializer)) {
            @Suppress("UNCHECKED_CAST")
            return dataJsonValueToString(raw) as T
        }
        val jsonText = dataJsonValueToString(raw)
        return jsonDecoder.decodeFromString(serializer, jsonText)
    }

    /**
     * Reads the business code as an Int and accepts either a JSON number or a numeric string, so 0
     * and "0" both yield 0; toInt truncates, so 1.9 yields 1. A missing or null key, a non-numeric
     * string or any other value type raises JSONException, which callers treat as "not an
     * envelope".
     */
    private fun getNormalizedBusinessCode(json: JSONObject, codeKey: String): Int {
        if (!json.has(codeKey) || json.isNull(codeKey)) {
            throw JSONException(StringLookup._se_v1("").intern() + codeKey)
        }
        return when (val value = json.get(codeKey)) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: throw JSONException(StringLookup._se_v1("").intern() + value)
            else -> throw JSONException(StringLookup._se_v1("").intern())
        }
    }

    /**
     * Nullable form used by the auth check, where an absent or malformed code must not abort
     * parsing.
     */
    private fun optNormalizedBusinessCode(json: JSONObject, codeKey: String): Int? {
        return try {
            getNormalizedBusinessCode(json, codeKey)
        } catch (_: JSONException) {
            null
        }
    }

    /**
     * 若体为带业务码的 JSON 且业务码非 0，抛出业务异常；业务码为 0 时返回数据字段的字符串形式（缺失则为 null）；
     * 非 JSON 或无业务码时透传原文。
     */
    private fun parseStringOrThrowBusinessError(bodyString: String): String? {
        val dataKey = StringLookup._se_v1("").intern()
        val codeKey = StringLookup._se_v1("").intern()
        try {
            val json = JSONObject(bodyString)
            // Runs before the code-presence test and may inspect a second key, so it can throw
            // even when the code key tested below is absent.
            handleAuthExpiredIfNeeded(json)
            if (json.has(codeKey) && !json.isNull(codeKey)) {
                val code = getNormalizedBusinessCode(json, codeKey)
                if (code != SUCCESS_CODE) {
                    val message = json.optString(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                    throw ServiceException.business(code, message)
                }
                return when {
                    json.isNull(dataKey) -> null
                    !json.has(dataKey) -> null
                    else -> dataJsonValueToString(json.get(dataKey))
                }
            }
        } catch (e: ServiceException) {
            // Business errors, including the one raised by the auth check, propagate to the
            // caller.
            throw e
        } catch (_: JSONException) {
            // 非 JSON，按原文返回
        }
        // Reached for non-JSON bodies and for JSON objects without a usable code; in both cases
        // the caller gets the unmodified body text.
        return bodyString
    }

    /**
     * 业务码为 20101（鉴权失效）时通知 [AuthExpiredHandler] 并抛出业务异常。
     */
    private fun handleAuthExpiredIfNeeded(json: JSONObject) {
        val primaryCodeKey = StringLookup._se_v1("").intern()
        val primaryCode = optNormalizedBusinessCode(json, primaryCodeKey)
        // The secondary key is read only when the primary code is missing or not an integer; if
        // neither yields an integer, the check returns without effect.
        val fallbackCode = if (primaryCode == null) {
            optNormalizedBusinessCode(json, StringLookup._se_v1("").intern())
        } else {
            null
        }
        val code = primaryCode ?: fallbackCode ?: return
        if (code == 20101) {
            // The message comes from the first non-blank of two message keys, then from a fixed
            // fallback text.
            val apiMsg = json.optString(StringLookup._se_v1("").intern())
                .ifBlank { json.optString(StringLookup._se_v1("").intern()) }
            val message = apiMsg.ifBlank { StringLookup._se_v1("").intern() }
            // The handler is notified before the throw, so the parse call aborts only after the
            // handler has run.
            AuthExpiredHandler.notifyIfAuthExpired(code, message)
            throw ServiceException.business(code, message)
        }
    }

    /**
     * Walks down through inline (value class) descriptors by their single element until it reaches
     * a non-inline one, then checks for the string primitive kind; a value class that holds a
     * String therefore counts as a string serializer.
     */
    private fun isStringSerializer(serializer: KSerializer<*>): Boolean {
        var d = serializer.descriptor
        while (d.isInline) {
            d = d.getElementDescriptor(0)
        }
        return d.kind == PrimitiveKind.STRING
    }

    /**
     * Reified shortcut that captures T's full type, generic arguments included, through typeOf.
     */
    inline fun <reified T> parseBody(bodyString: String): T? =
        parseBody(bodyString, typeOf<T>())

    /**
     * Strict parse that returns only the data value. For example, a body with code 0 and object
     * data decodes the object, while code 3 throws ServiceException with code 3 and the message or
     * a default text. An absent key or an explicit JSON null under the data key both give null.
     */
    fun <T> parseBody(bodyString: String, type: KType): T? {
        val dataKey = StringLookup._se_v1("").intern()
        if (type.classifier == String::class) {
            @Suppress("UNCHECKED_CAST")
            return parseStringOrThrowBusinessError(bodyString) as T?
        }
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(json)
            val code = getNormalizedBusinessCode(json, StringLookup._se_v1("").intern())
            if (code != SUCCESS_CODE) {
                val message = json.optString(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                throw ServiceException.business(code, message)
            }
            if (json.isNull(dataKey) || !json.has(dataKey)) {
                return null
            } else {
                return decodeDataField(json.get(dataKey), type)
            }
        } catch (e: JSONException) {
            //非JSON或无业务码，直接解析body
            @Suppress("UNCHECKED_CAST")
            return jsonDecoder.decodeFromString(jsonDecoder.serializersModule.serializer(type), bodyString) as T
        }
    }

    /**
     * Serializer-based twin of the KType overload, with the same steps; a kotlinx
     * SerializationException from either decode is not caught here.
     */
    fun <T> parseBody(bodyString: String, serializer: KSerializer<T>): T? {
        val dataKey = StringLookup._se_v1("").intern()
        if (isStringSerializer(serializer)) {
            @Suppress("UNCHECKED_CAST")
            return parseStringOrThrowBusinessError(bodyString) as T?
        }
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(json)
            val code = getNormalizedBusinessCode(json, StringLookup._se_v1("").intern())
            if (code != SUCCESS_CODE) {
                val message = json.optString(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                throw ServiceException.business(code, message)
            }
            if (json.isNull(dataKey) || !json.has(dataKey)) {
                return null
            }
            return decodeDataField(json.get(dataKey), serializer)
        } catch (_: JSONException) {
            // Reached when the body is not a JSON object or its code is missing or not an integer;
            // a body that is a bare JSON array lands here.
            return jsonDecoder.decodeFromString(serializer, bodyString)
        }
    }

    inline fun <reified T> parseEnvelope(bodyString: String): BaseResponse<T> =
        parseEnvelope(bodyString, typeOf<T>())

    /**
     * Lenient parse that keeps the code instead of throwing on nonzero values, so only the 20101
     * auth check throws. Data is decoded whatever the code is. A body that is not an envelope is
     * reported with code 0 and the whole body parsed as data.
     */
    fun <T> parseEnvelope(bodyString: String, type: KType): BaseResponse<T> {
        val dataKey = StringLookup._se_v1("").intern()
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(json)
            val code = getNormalizedBusinessCode(json, StringLookup._se_v1("").intern())
            // optString with a null fallback gives null when the key is absent, and blank text is
            // turned into null as well.
            val msg = json.optString(StringLookup._se_v1("").intern(), null)?.takeIf { it.isNotBlank() }
            val data: T? = if (json.isNull(dataKey) || !json.has(dataKey)) null else decodeDataField(json.get(dataKey), type)
            return BaseResponse(code = code, message = msg, data = data)
        } catch (_: JSONException) {
            // The envelope check fails again inside parseBody, so it decodes the whole body, or
            // for a String target returns the body unchanged.
            return BaseResponse(code = 0, message = null, data = parseBody<T>(bodyString, type))
        }
    }

    /**
     * Serializer-based counterpart of the KType envelope parse, with identical rules.
     */
    fun <T> parseEnvelope(bodyString: String, dataSerializer: KSerializer<T>): BaseResponse<T> {
        val dataKey = StringLookup._se_v1("").intern()
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(json)
            val code = getNormalizedBusinessCode(json, StringLookup._se_v1("").intern())
            val msg = json.optString(StringLookup._se_v1("").intern(), null)?.takeIf { it.isNotBlank() }
            val data: T? = if (json.isNull(dataKey) || !json.has(dataKey)) {
                null
            } else {
                decodeDataField(json.get(dataKey), dataSerializer)
            }
            return BaseResponse(code = code, message = msg, data = data)
        } catch (_: JSONException) {
            return BaseResponse(code = 0, message = null, data = parseBody(bodyString, dataSerializer))
        }
    }

    /**
     * Envelope parse for a list payload. The data value is rendered to text and decoded with a
     * ListSerializer built from the item serializer, so a JSON array of two objects yields a
     * two-item list. String items get no raw-text shortcut here.
     */
    fun <T> parseEnvelopeList(
        bodyString: String,
        itemSerializer: KSerializer<T>
    ): BaseResponse<List<T>?> {
        val dataKey = StringLookup._se_v1("").intern()
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(json)
            val code = getNormalizedBusinessCode(json, StringLookup._se_v1("").intern())
            val msg = json.optString(StringLookup._se_v1("").intern(), null)?.takeIf { it.isNotBlank() }
            val listSer = ListSerializer(itemSerializer)
            val data: List<T>? = if (json.isNull(dataKey) || !json.has(dataKey)) {
                null
            } else {
                val textArray = dataJsonValueToString(json.get(dataKey))
                jsonDecoder.decodeFromString(listSer, textArray)
            }
            return BaseResponse(code = code, message = msg, data = data)
        } catch (_: JSONException) {
            // A body that is not an envelope must itself be a JSON array; it is decoded as the
            // list and reported with code 0.
            return BaseResponse(
                code = 0,
                message = null,
                data = jsonDecoder.decodeFromString(ListSerializer(itemSerializer), bodyString)
            )
        }
    }
}
