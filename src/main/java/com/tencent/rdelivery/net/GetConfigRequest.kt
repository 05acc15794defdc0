/*
 * Builds, signs and sends a remote-configuration request, then interprets the reply. The
 * companion's createGetRequest fills a request from the settings, stamping it with the current
 * time in seconds and a digest signature. doRequest then serializes the request as plain JSON, or,
 * when encryption is on, as an AES-encrypted body whose new key is wrapped with a public key, and
 * posts it. For encrypted replies, the AES key that serialization stored on the request is reused
 * for decryption, so serialization must come before response handling. A parsed success goes to
 * the listener as a map keyed by task id; network, decryption and parse failures each call onFail
 * and send an error report.
 */
package com.tencent.rdelivery.net

import android.util.Base64
import apkmanager.stringen.v1.StringLookup
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.GetRemoteConfigResultListener
import com.tencent.rdelivery.util.CryptoUtil
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.SecureHelper
import com.tencent.rdelivery.util.appendTag
import java.security.Key
import org.json.JSONArray
import org.json.JSONObject

class GetConfigRequest : BaseProto {

    var systemId: String = EMPTY_STRING
    var appId: String = EMPTY_STRING
    /**
     * Seconds, not milliseconds, when set by createGetRequest. It is concatenated into the
     * signature string, so it must be set before generateSign; a null would be signed as the text
     * "null". In the body, putOpt skips it when null.
     */
    var timestamp: Long? = null
    /**
     * Stays null until createGetRequest assigns it, and a null sign is left out of the V1 JSON
     * because putOpt ignores null values.
     */
    var sign: String? = null
    /**
     * Serialized through its value property; a null target drops the field from the body.
     */
    var pullTarget: BaseProto.PullTarget? = BaseProto.PullTarget.PROJECT
    var taskIds: MutableList<Long> = mutableListOf()
    /**
     * Always serialized because it defaults to an empty string rather than null, unlike
     * debugPackage, which is omitted while null.
     */
    var userId: String = EMPTY_STRING

    var debugPackage: Boolean? = null
    /**
     * Receives exactly the outcome callbacks issued from parseResponse and from doRequest's
     * network callbacks.
     */
    var listener: GetRemoteConfigResultListener? = null

    /**
     * Replaced on every getRequestV2JsonObj call and read back by decryptRespData. Serializing the
     * same request again after sending would swap the key, and the pending reply could no longer
     * be decrypted.
     */
    var aesKey: Key? = null

    /**
     * Joins systemId, appId, timestamp and a prefixed appKey with one separator, digests the
     * result through SecureHelper and logs it. Any change to field order, separator or prefix
     * yields a different digest.
     */
    fun generateSign(appKey: String, extraTagStr: String?, logger: Logger?): String {
        val rawSign = StringBuilder(StringLookup._se_v1("").intern())
            .append(appKey).toString()
        val separator = StringLookup._se_v1("").intern()
        // For example, systemId "s", appId "a" and timestamp 1000 give "s", sep, "a", sep, "1000",
        // sep, then the prefix plus appKey, before digesting.
        val rawString = systemId + separator + appId + separator + timestamp + separator + rawSign
        val sign = SecureHelper.digest(rawString)
        logger?.d(
            appendTag(StringLookup._se_v1("").intern(), extraTagStr),
            StringBuilder(StringLookup._se_v1("").intern()).append(sign).toString()
        )
        return sign
    }

    /**
     * doPrintLog and extraTagStr only affect logging in the encrypted V2 path; the plain path
     * ignores them.
     */
    fun getFinalRequestString(
        enableEncrypt: Boolean,
        logger: Logger?,
        doPrintLog: Boolean = true,
        extraTagStr: String? = null
    ): String {
        return if (enableEncrypt) {
            getRequestV2JsonString(logger, doPrintLog, extraTagStr)
        } else {
            getRequestV1JsonString()
        }
    }

    // The plain request is encrypted with a new AES key, which is sent encrypted with the public key.
    fun getRequestV2JsonObj(
        logger: Logger?,
        doPrintLog: Boolean = true,
        extraTagStr: String? = null
    ): JSONObject {
        // The V1 JSON is the plaintext that gets encrypted, so both formats carry identical
        // fields.
        val v1Str = getRequestV1JsonString()
        logger?.d(appendTag(StringLookup._se_v1("").intern(), extraTagStr), StringBuilder(StringLookup._se_v1("").intern())
            .append(v1Str).toString(), doPrintLog)
        val v2Json = JSONObject()
        // A new symmetric key per call; the field keeps it so the encrypted response can be
        // decrypted with the same key.
        aesKey = CryptoUtil.generateKey()
        // Kotlin's toByteArray defaults to UTF-8, matching the UTF-8 decoding applied to decrypted
        // responses.
        val encryptedDataByTargetKey = CryptoUtil.encryptAes(v1Str.toByteArray(), aesKey!!)
        val encryptedDataByTargetKeyB64 = String(Base64.encode(
            encryptedDataByTargetKey, Base64.NO_WRAP
        ), Charsets.UTF_8)
        // The public key is decoded from an embedded constant on every call.
        val pubKey = CryptoUtil.decodePublicKey(StringLookup._se_v1("").intern())
        val encryptKeyOfPubKey = String(
            Base64.encode(
                CryptoUtil.encryptWithKey(aesKey!!.encoded, pubKey),
                Base64.NO_WRAP
            ), Charsets.UTF_8
        )
        // The envelope holds three fields: the Base64 ciphertext, a constant 1, and the wrapped
        // key.
        v2Json.put(StringLookup._se_v1("").intern(), encryptedDataByTargetKeyB64)
        v2Json.put(StringLookup._se_v1("").intern(), 1)
        v2Json.put(StringLookup._se_v1("").intern(), encryptKeyOfPubKey)
        return v2Json
    }

    fun getRequestV2JsonString(
        logger: Logger?,
        doPrintLog: Boolean = true,
        extraTagStr: String? = null
    ): String {
        val v2Json = getRequestV2JsonObj(logger, doPrintLog, extraTagStr)
        return v2Json.toString()
    }

    /**
     * Task ids go into the array in list order, duplicates included; an empty list still yields an
     * empty array, since only null values are skipped by putOpt.
     */
    fun getRequestV1JsonString(): String {
        val taskArray = JSONArray()
        taskIds.forEach {
            taskArray.put(it)
        }
        val json = JSONObject()
        json.putOpt(StringLookup._se_v1("").intern(), systemId)
        json.putOpt(StringLookup._se_v1("").intern(), appId)
        json.putOpt(StringLookup._se_v1("").intern(), sign)
        json.putOpt(StringLookup._se_v1("").intern(), timestamp)
        json.putOpt(StringLookup._se_v1("").intern(), pullTarget?.value)
        json.putOpt(StringLookup._se_v1("").intern(), taskArray)
        json.putOpt(StringLookup._se_v1("").intern(), userId)
        json.putOpt(StringLookup._se_v1("").intern(), debugPackage)
        return json.toString()
    }

    /**
     * Error payload carrying the error type and message, the Android platform name, a constant
     * value, and this request's systemId and appId.
     */
    private fun buildErrorJson(errType: String, errMsg: String): JSONObject {

        return JSONObject().apply {
            putOpt(StringLookup._se_v1("").intern(), errType)
            putOpt(StringLookup._se_v1("").intern(), errMsg)
            putOpt(StringLookup._se_v1("").intern(), BaseProto.Platform.ANDROID.name)
            putOpt(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            putOpt(StringLookup._se_v1("").intern(), systemId)
            putOpt(StringLookup._se_v1("").intern(), appId)
        }
    }

    companion object RequestHandler {
        const val EMPTY_KEY = ""
        private const val EMPTY_VALUE = ""
        private const val EMPTY_STRING = ""

        fun getCurrentTimeMillis(): Long {
            return System.currentTimeMillis()
        }

        /**
         * The URL path follows the same encryption flag as getFinalRequestString, so body format
         * and endpoint stay paired. apply logs the URL and still returns it.
         */
        fun getRequestUrl(setting: RDeliverySetting): String {
            val path = if (setting.isEnableEncrypt) {
                ServerUrlGenerator.ProtocolPathInUrl.ENCRYPT
            } else {
                ServerUrlGenerator.ProtocolPathInUrl.PLAIN
            }
            return ServerUrlGenerator.generateUrl(setting, path).apply {
                setting.logger?.d(
                    StringLookup._se_v1("").intern(), StringBuilder(StringLookup._se_v1("").intern())
                        .append(this).toString()
                )
            }
        }

        /**
         * Reads the status code, defaulting to -1 when absent, plus the message, and logs both. It
         * decrypts only when the code equals SUCCESS and a key exists, otherwise returning null.
         * Base64, decryption or JSON errors propagate to the caller's catch.
         */
        private fun decryptRespData(
            response: JSONObject,
            aesKey: Key?,
            setting: RDeliverySetting
        ): JSONObject? {
            val code = response.optInt(StringLookup._se_v1("").intern(), -1)
            val msg = response.optString(StringLookup._se_v1("").intern())
            setting.logger?.d(
                appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
                StringBuilder(StringLookup._se_v1("").intern())
                .append(code)
                .append(StringLookup._se_v1("").intern())
                .append(msg).toString(), setting.enableDetailLog
            )
            return if (code == BaseProto.Code.SUCCESS.value && aesKey != null) {
                val dataStrDecoded: ByteArray
                val dataStr = response.optString(StringLookup._se_v1("").intern())
                dataStrDecoded = Base64.decode(dataStr, Base64.NO_WRAP)
                // These are the bytes of the same AES key that encrypted the outgoing request.
                val encryptKeyOfPubKey = aesKey.encoded
                val dataStrPlainByte = CryptoUtil.decryptAes(dataStrDecoded, encryptKeyOfPubKey)
                val dataStrPlain = String(dataStrPlainByte, Charsets.UTF_8)
                JSONObject(dataStrPlain)
            } else null
        }

        /**
         * Like getRequestUrl, the report path depends on the encryption flag; sending is delegated
         * to SDKReportRequest.
         */
        fun sendErrorReport(
            request: GetConfigRequest,
            errType: String, errMsg: String,
            netInterface: IRNetwork, setting: RDeliverySetting
        ) {
            val urlPath =
                if (setting.isEnableEncrypt) StringLookup._se_v1("").intern() else StringLookup._se_v1("").intern()
            val json = request.buildErrorJson(errType, errMsg)
            val errorRequest = SDKReportRequest.createRequest(json, urlPath)
            SDKReportRequest.doRequest(errorRequest, netInterface, setting)
        }

        /**
         * Returns whether parsing succeeded, plus the error message, which is empty on success.
         * Null or unparsable input ends with code -1 and therefore takes the failure branch.
         */
        fun parseResponse(
            result: String?,
            listener: GetRemoteConfigResultListener?,
            logger: Logger?
        ): Pair<Boolean, String> {
            val tag = StringLookup._se_v1("").intern()
            logger?.d(StringLookup._se_v1("").intern(), StringBuilder(StringLookup._se_v1("").intern())
                .append(result).toString())
            var isSuccess = false
            var errMsg = ""
            var jsonResult: JSONObject? = null
            var code: Int
            try {
                jsonResult = JSONObject(result)
                code = jsonResult.optInt("", -1)
            } catch (ex: Exception) {
                logger?.error(tag, StringLookup._se_v1("").intern(), ex)
                code = -1
            }
            if (code == BaseProto.Code.SUCCESS.value) {
                try {
                    val dataJson = jsonResult?.optJSONObject("")
                    // The map is built completely before onSuccess, so a partially decoded map is
                    // never delivered. A missing data object yields an empty map that still counts
                    // as success.
                    val newData = mutableMapOf<Long, RDeliveryData>().apply newData@{
                        dataJson?.apply {
                            val dataKeys = keys()
                            while (dataKeys.hasNext()) {
                                val dataKey = dataKeys.next()
                                // A value that is not a JSONObject throws ClassCastException, and
                                // a non-numeric key makes toLong throw NumberFormatException. Both
                                // land in the catch below and turn into onFail.
                                val config = dataJson.get(dataKey) as JSONObject
                                val rDeliveryData =
                                    RequestManager.decodeRDDataFromJson(config, null, logger)
                                this@newData[dataKey.toLong()] = rDeliveryData
                            }
                        }
                    }
                    listener?.onSuccess(newData)
                    isSuccess = true
                } catch (parseEx: Exception) {
                    // Falls back to a constant when the exception has no message.
                    errMsg = parseEx.message ?: StringLookup._se_v1("").intern()
                    listener?.onFail(errMsg)
                    logger?.error(tag, StringLookup._se_v1("").intern(), parseEx)
                }
            } else {
                // With unparsable input jsonResult is null, so the listener receives an empty
                // message.
                errMsg = jsonResult?.optString("msg") ?: ""
                listener?.onFail(errMsg)
            }
            return Pair(isSuccess, errMsg)
        }

        /**
         * Within apply, systemId, appId and timestamp are assigned before generateSign runs,
         * because the signature reads them. For example, 1234567 ms becomes a timestamp of 1234.
         */
        fun createGetRequest(
            taskIds: List<Long>,
            setting: RDeliverySetting,
            listener: GetRemoteConfigResultListener? = null
        ): GetConfigRequest {
            setting.logger?.d(appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr), StringLookup._se_v1("").intern())
            return GetConfigRequest().apply {
                this.systemId = setting.systemId
                this.appId = setting.appId
                this.pullTarget = setting.pullTarget
                this.timestamp = (getCurrentTimeMillis() / 1000)
                val sign = generateSign(setting.appKey, setting.extraTagStr, setting.logger)
                this.sign = sign
                // The ids are copied into the request's own list, so later changes to the caller's
                // list leave the request untouched.
                this.taskIds.addAll(taskIds)
                this.userId = setting.userId
                this.debugPackage = setting.isDebugPackage
                this.listener = listener
            }
        }

        /**
         * If serialization throws, the error is logged and an empty body is still posted.
         */
        fun doRequest(
            request: GetConfigRequest,
            netInterface: IRNetwork,
            setting: RDeliverySetting
        ) {
            val stringData = runCatching {
                request.getFinalRequestString(
                    setting.isEnableEncrypt,
                    setting.logger,
                    setting.enableDetailLog,
                    setting.extraTagStr
                )
            }.onFailure {
                setting.logger?.error(appendTag(StringLookup._se_v1("").intern(), setting.extraTagStr),
                    StringLookup._se_v1("").intern(), it)
            }.getOrDefault("")
            setting.logger?.d(StringLookup._se_v1("").intern(), StringBuilder(StringLookup._se_v1("").intern())
                .append(stringData).toString())
            netInterface.requestWithMethod(
                IRNetwork.HttpMethod.POST,
                getRequestUrl(setting),
                mapOf(StringLookup._se_v1("").intern() to StringLookup._se_v1("").intern()),
                emptyMap(),
                stringData,
                object : IRNetwork.INetworkResult {
                    // On a transport failure, the listener gets the network error message, or an
                    // empty string, before the error report is sent.
                    override fun onFail(resultInfo: IRNetwork.ResultInfo) {
                        setting.logger?.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                        request.listener?.onFail(resultInfo.errorMessage ?: "")
                        sendErrorReport(
                            request,
                            StringLookup._se_v1("").intern(),
                            resultInfo.errorMessage ?: "",
                            netInterface,
                            setting
                        )
                    }

                    // result arrives as Any. A non-String becomes "" in the encrypted path, where
                    // the JSONObject constructor throws and the catch yields null; in the plain
                    // path it becomes null, which parseResponse treats as code -1.
                    override fun onSuccess(result: Any) {
                        val tag = StringLookup._se_v1("").intern()
                        setting.logger?.d(
                            appendTag(tag, setting.extraTagStr),
                            StringBuilder(StringLookup._se_v1("").intern())
                                .append(result).toString(),
                            setting.enableDetailLog
                        )
                        val isEncrypt = setting.isEnableEncrypt
                        var finalResultJson: String?
                        if (isEncrypt) {
                            val dataJson = try {
                                val responseJson = JSONObject(result as? String ?: "")
                                decryptRespData(responseJson, request.aesKey, setting)
                            } catch (e: Exception) {
                                setting.logger?.error(
                                    appendTag(tag, setting.extraTagStr),
                                    StringLookup._se_v1("").intern(), e
                                )
                                null
                            }
                            // A null here covers a non-success code, a missing key and any thrown
                            // exception. The listener gets a constant message, a report is sent,
                            // and return skips parsing.
                            if (dataJson == null) {
                                val decryptErrMsg = StringLookup._se_v1("").intern()
                                request.listener?.onFail(decryptErrMsg)
                                sendErrorReport(
                                    request,
                                    StringLookup._se_v1("").intern(),
                                    decryptErrMsg,
                                    netInterface,
                                    setting
                                )
                                return
                            } else {
                                finalResultJson = dataJson.toString()
                            }
                        } else {
                            finalResultJson = result as? String
                        }
                        val parseResult = parseResponse(
                            finalResultJson,
                            request.listener,
                            setting.logger
                        )
                        // A report goes out only when parsing failed; its message is the parse or
                        // server error.
                        if (!parseResult.first) {
                            sendErrorReport(
                                request,
                                StringLookup._se_v1("").intern(),
                                parseResult.second,
                                netInterface,
                                setting
                            )
                        }
                    }
                }
            )
        }
    }
}
