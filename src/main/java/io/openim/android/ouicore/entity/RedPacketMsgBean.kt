/*
 * Turns a red packet message's custom data string into a RedPacketMsgBean, reading missing fields
 * as zero or empty. Parsing tries Gson first and, if it throws, falls back to reading each key by
 * hand with org.json. isBondPacket then classifies the parsed bean from its bizType and its two
 * type fields.
 */
package io.openim.android.ouicore.entity

import apkmanager.stringen.v1.StringLookup
import com.google.gson.Gson
import io.openim.android.ouicore.utils.XLog
import org.json.JSONObject

data class RedPacketMsgBean(
        val allAmount: Float = 0f,
        val allCount: Int = 0,
        val customType: Int = 0,
        val fromName: String = "",
        val greet: String = "",
        val redPacketID: String = "",
        val type: Int = 0,
        val redPacketType: Int = 0,
        val red_packet_type: Int = 0,
        val bizType: String = StringLookup._se_v1("").intern(),
) {

    /**
     * True if bizType matches the looked-up value ignoring case, or if either type field equals 2,
     * so a payload carrying only one spelling of the type still counts.
     */
    val isBondPacket: Boolean
        get() =
                bizType.equals(StringLookup._se_v1("").intern(), ignoreCase = true) ||
                        redPacketType == 2 ||
                        red_packet_type == 2

    companion object {
        /**
         * One Gson instance is shared by every call to parseFromCustomData.
         */
        private val gson = Gson()

        /** Reads the custom type as a number, a numeric string, or one special string that maps to 906. */
        private fun parseCustomType(json: JSONObject): Int {
            val k = StringLookup._se_v1("").intern()
            // When the key is absent, optInt gives the default of 0.
            if (!json.has(k)) return json.optInt(k, 0)
            // Dispatches on the stored value's runtime type, so "12" becomes 12 and a non-numeric
            // string other than the special one becomes 0.
            return when (val v = json.get(k)) {
                is Number -> v.toInt()
                is String -> {
                    when {
                        StringLookup._se_v1("").intern() == v -> 906
                        else -> v.toIntOrNull() ?: 0
                    }
                }
                else -> json.optInt(k, 0)
            }
        }

        /**
         * Used only after Gson fails; here the whole JSON string must still parse, or the result
         * is null.
         */
        private fun parseFromCustomDataFallback(data: String): RedPacketMsgBean? {
            val redPacketTypeAltKey = StringLookup._se_v1("").intern()
            val redPacketTypeKey = StringLookup._se_v1("").intern()
            return try {
                val json = JSONObject(data)
                RedPacketMsgBean(
                        allAmount =
                                json.optDouble(StringLookup._se_v1("").intern(), 0.0).toFloat(),
                        allCount = json.optInt(StringLookup._se_v1("").intern(), 0),
                        customType = parseCustomType(json),
                        fromName = json.optString(StringLookup._se_v1("").intern(), ""),
                        greet = json.optString(StringLookup._se_v1("").intern(), ""),
                        redPacketID = json.optString(StringLookup._se_v1("").intern(), ""),
                        type = json.optInt(StringLookup._se_v1("").intern(), 0),
                        redPacketType =
                                json.optInt(
                                        redPacketTypeKey,
                                        json.optInt(redPacketTypeAltKey, 0)
                                ),
                        red_packet_type =
                                json.optInt(
                                        redPacketTypeAltKey,
                                        json.optInt(redPacketTypeKey, 0)
                                ),
                        bizType =
                                json.optString(
                                        StringLookup._se_v1("").intern(),
                                        StringLookup._se_v1("").intern(),
                                )
                )
            } catch (e: Exception) {
                // Logs the failure and returns null, so a malformed payload yields no bean instead
                // of throwing.
                XLog.e(e)
                null
            }
        }

        /**
         * Null or empty input returns null without parsing; any Gson exception hands the same
         * string to the fallback.
         */
        fun parseFromCustomData(data: String?): RedPacketMsgBean? {
            if (data.isNullOrEmpty()) return null
            return try {
                gson.fromJson(data, RedPacketMsgBean::class.java)
            } catch (e: Exception) {
                parseFromCustomDataFallback(data)
            }
        }
    }
}
