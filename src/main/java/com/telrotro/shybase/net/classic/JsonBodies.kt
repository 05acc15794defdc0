/*
 * Builds request bodies as JSON text from key/value pairs by routing every value through putValue,
 * which turns nested maps into objects and iterables into arrays recursively and stores null as
 * JSON null. Map keys are stringified with toString, and null keys are dropped.
 */
package com.telrotro.shybase.net.classic

import org.json.JSONArray
import org.json.JSONObject

/**
 * 使用 [org.json.JSONObject] 构建 JSON 字符串：
 * 嵌套 [Map] 会转为 [JSONObject]，[Iterable] 会转为 [JSONArray]。
 *
 * Example:
 * ```
 * val json = JsonBodies.build(
 *     "nickname" to "Tom",
 *     "extension" to mapOf("k" to "v", "n" to 1)
 * )
 * ```
 */
object JsonBodies {

    private fun mapToJson(map: Map<*, *>): JSONObject {
        val o = JSONObject()
        for ((k, v) in map) {
            if (k == null) continue
            putValue(o, k.toString(), v)
        }
        return o
    }

    private fun putValue(obj: JSONObject, key: String, value: Any?) {
        when (value) {
            null -> obj.put(key, JSONObject.NULL)
            is JSONObject -> obj.put(key, value)
            is JSONArray -> obj.put(key, value)
            is Map<*, *> -> obj.put(key, mapToJson(value))
            is Iterable<*> -> {
                val arr = JSONArray()
                for (item in value) {
                    putAny(arr, item)
                }
                obj.put(key, arr)
            }
            else -> obj.put(key, value)
        }
    }

    /**
     * Inside arrays only maps and null are converted; other items, nested lists included, are
     * handed to JSONArray.put unchanged.
     */
    private fun putAny(array: JSONArray, value: Any?) {
        when (value) {
            null -> array.put(JSONObject.NULL)
            is Map<*, *> -> array.put(mapToJson(value))
            else -> array.put(value)
        }
    }

    /**
     * Pairs are applied in order, so a repeated key keeps its last value.
     */
    fun build(vararg pairs: Pair<String, Any?>): String {
        val o = JSONObject()
        for ((k, v) in pairs) {
            putValue(o, k, v)
        }
        return o.toString()
    }
}
