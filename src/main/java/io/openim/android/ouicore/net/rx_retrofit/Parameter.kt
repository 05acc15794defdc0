/*
 * Collects request parameters into two insertion-ordered maps: one of OkHttp RequestBody parts for
 * multipart form uploads, and one of raw values that GsonHel serializes to JSON. Strings go into
 * both maps. Files go into the form map under a key extended with the file name, and into the JSON
 * map as their path. Other values go only into the JSON map. Callers chain add calls and then call
 * a build method; the maps are handed out directly, so later adds still show up in them.
 */
package io.openim.android.ouicore.net.rx_retrofit

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.net.bage.GsonHel

import java.io.File
import java.util.Random

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class Parameter {
    private val linkedHashMap = LinkedHashMap<String, RequestBody>()
    private val jsonMap = LinkedHashMap<String, Any>()

    /**
     * The casts widen the maps to nullable keys and values, so a null key or null value is stored
     * despite the declared non-null types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun put(key: String?, o: Any?) {
        if (o is String) {
            val requestBody = o.toRequestBody(H7f96fc5e._se_v1("").intern().toMediaType())
            (jsonMap as MutableMap<String?, Any?>)[key] = o
            (linkedHashMap as MutableMap<String?, RequestBody>)[key] = requestBody
        } else if (o is File) {
            val requestBody = o.asRequestBody(H7f96fc5e._se_v1("").intern().toMediaType())
            (jsonMap as MutableMap<String?, Any?>)[key] = o.path
            // multipart part name carries the file name after the key
            linkedHashMap[key + H7f96fc5e._se_v1("").intern() + o.name] = requestBody
        } else {
            (jsonMap as MutableMap<String?, Any?>)[key] = o
        }
    }

    fun add(key: String?, file: File?): Parameter {
        put(key, file)
        return this
    }

    fun add(key: String?, value: Any?): Parameter {
        put(key, value)
        return this
    }

    /**
     * Each file is put under the same key. In the form map the appended file name keeps the
     * entries apart, but in the JSON map each file replaces the one before, leaving only the last
     * path.
     */
    fun add(key: String?, files: List<File>): Parameter {
        files.forEach {
            put(key, it)
        }
        return this
    }

    fun buildFrom(): LinkedHashMap<String, RequestBody> {
        return linkedHashMap
    }

    fun buildJson() = GsonHel.toJson(jsonMap)
    fun buildJsonBody(): RequestBody {
        // The !! throws if GsonHel.toJson returns null.
        return buildJson()!!.toRequestBody(H7f96fc5e._se_v1("").intern().toMediaType())
    }

    fun buildMap() = jsonMap

    companion object {
        /**
         * Starts a parameter set with one entry whose value is the current time in milliseconds
         * plus a random 0 to 9998 offset, as a string; for example, a time of 1000 and an offset
         * of 42 give "1042".
         */
        fun buildParameter() = Parameter().add(
            H7f96fc5e._se_v1("").intern(),
            (System.currentTimeMillis() + Random().nextInt(9999)).toString()
        )

        /**
         * Wraps an already-built string as a body without touching any parameter map.
         */
        fun buildJsonBody(jsonParam: String): RequestBody {
            return jsonParam.toRequestBody(H7f96fc5e._se_v1("").intern().toMediaType())
        }
    }
}
