/*
 * Batches several RDeliveryRequest objects into one POST whose body is a JSON array of each
 * request's V2 JSON form, then fans the server reply back out to the individual requests. create
 * fills the shared requests list, doRequest serialises it with toJsonString and sends it to the
 * URL from generateUrl, and the callback passes the reply to handleResponse. handleResponse reads
 * the error code, notifies each request's mergeListener on success or its listener on failure, and
 * returns whether dispatch succeeded along with an error message. buildErrorObject turns the same
 * requests list into a JSON object for error reporting.
 */
package com.tencent.rdelivery.net

import apkmanager.stringen.v1.StringLookup

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.appendTag

import org.json.JSONArray
import org.json.JSONObject

class MergePullRequest : BaseProto {


    companion object RequestHandler {
        const val EMPTY_STRING = ""

        private const val EMPTY_TAG = ""

        private const val EMPTY_KEY = ""

        /**
         * Copies the given elements into the new instance's own list, so later changes to the
         * caller's list do not alter the batch.
         */
        fun create(list: MutableList<RDeliveryRequest>): MergePullRequest {
            val mergePullRequest = MergePullRequest()
            mergePullRequest.requests.addAll(list)
            return mergePullRequest
        }

        fun generateUrl(setting: RDeliverySetting): String {
            val url = ServerUrlGenerator.urlBuilder.build(setting,
                ServerUrlGenerator.ProtocolPathInUrl.MERGE_PULL)
            setting.logger?.d(StringLookup._se_v1("").intern().appendTag(setting.extraTagStr),
                "${StringLookup._se_v1("").intern()}$url")
            return url
        }

        /**
         * Returns (isSuccess, errorMsg); the callback sends an error report only when first is
         * false.
         */
        fun handleResponse(request: MergePullRequest, result: String?, logger: Logger?): Pair<Boolean, String> {
            logger?.d(StringLookup._se_v1("").intern(), "${StringLookup._se_v1("").intern()}$result")

            // true once a success response has been dispatched to the listeners without error
            var isSuccess = false

            var errorMsg = EMPTY_STRING

            // A null body is replaced so parsing still runs; any parse failure becomes -1 below
            // and takes the failure branch.
            val errorInfo = result ?: ""

            var resultJson: JSONObject? = null

            // On a parse failure resultJson stays null, so the else branch gives every listener an
            // empty error message.
            val errorCode: Int = try {
                resultJson = JSONObject(errorInfo)
                resultJson.optInt("", 0)
            } catch (e: Exception) {
                logger?.error(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                -1
            }

            if (errorCode == BaseProto.Code.SUCCESS.value) {
                try {
                    val obj = resultJson?.optJSONObject("")
                    val allSuccess = resultJson?.optBoolean(StringLookup._se_v1("").intern()) ?: false
                    logger?.d(StringLookup._se_v1("").intern(), "${StringLookup._se_v1("").intern()}$allSuccess")
                    // If the server flags the batch as all successful, each mergeListener gets a
                    // null payload with true; otherwise only requests whose requestId matches a
                    // key of the nested object get their own string with false.
                    if (allSuccess) {
                        request.requests.forEach {
                            it.mergeListener?.onSuccess(null, true)
                        }
                    } else {
                        if (obj != null) {
                            val objKeys = obj.keys()
                            objKeys.forEach {
                                // Keys without a matching requestId are skipped, and requests
                                // missing from the object get no callback at all.
                                val singleResult = obj!!.optString(it) ?: ""
                                request.requests.find { rItem -> rItem.requestId == it }?.mergeListener?.onSuccess(singleResult, false)
                            }
                        }
                    }
                    // Reached only if no listener threw; an exception from any listener jumps to
                    // the catch, so requests already told of success may then also get onFail
                    // through their listener.
                    isSuccess = true
                } catch (e: Exception) {
                    isSuccess = false
                    errorMsg =  e.message ?: StringLookup._se_v1("").intern()
                    request.requests.forEach {
                        it.listener?.onFail(errorMsg)
                    }
                    logger?.error(StringLookup._se_v1("").intern(), "", e)
                }
            }else {
                // With a non-success code the message is read from the reply, and isSuccess stays
                // false.
                errorMsg = resultJson?.optString("") ?: ""
                request.requests.forEach {
                    it.listener?.onFail(errorMsg)
                }
            }
            return Pair(isSuccess, errorMsg)
        }

        /**
         * When either argument is null nothing is sent and no listener is ever notified.
         */
        fun doRequest(request: MergePullRequest, netInterface: IRNetwork?, setting: RDeliverySetting?) {
            if (netInterface != null && setting != null) {
                val requestString = request.toJsonString(setting)
                setting.logger?.d(StringLookup._se_v1("").intern().appendTag(setting.extraTagStr),
                    "${StringLookup._se_v1("").intern()}$requestString")
                netInterface.requestWithMethod(IRNetwork.HttpMethod.POST, generateUrl(setting),
                    mapOf(StringLookup._se_v1("").intern() to StringLookup._se_v1("").intern()), mapOf(), requestString,
                    MergePullRequestDoRequestCallback(setting, request, netInterface)
                )
            }

        }
    }

    //聚合请求列表
    var requests: MutableList<RDeliveryRequest> = mutableListOf()


    /**
     * Holds the error type and message, the Android platform name and a fixed field, plus an array
     * of each request's getKey and getValue pair in list order.
     */
    internal fun buildErrorObject(errType: String, errMsg: String): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putOpt(StringLookup._se_v1("").intern(), errType)
        jsonObject.putOpt(StringLookup._se_v1("").intern(), errMsg)
        jsonObject.putOpt(StringLookup._se_v1("").intern(), BaseProto.Platform.ANDROID.name)
        jsonObject.putOpt(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
        val jsonArray = JSONArray()
        requests.forEach {
            val jsonObjectItem = JSONObject()
            jsonObjectItem.putOpt(StringLookup._se_v1("").intern(), it.getKey())
            jsonObjectItem.putOpt(StringLookup._se_v1("").intern(), it.getValue())
            jsonArray.put(jsonObjectItem)
        }
        jsonObject.putOpt(StringLookup._se_v1("").intern(), jsonArray)
        return jsonObject
    }

    /**
     * Maps requests in list order through getRequestV2JsonObj into one array under a single key;
     * an empty list yields an empty array.
     */
    fun toJsonString(setting: RDeliverySetting): String {
        val jsonObject = JSONObject()
        val requestJsonArray = JSONArray(requests.map {
            it.getRequestV2JsonObj(setting.logger)
        })
        jsonObject.putOpt(StringLookup._se_v1("").intern(), requestJsonArray)
        return jsonObject.toString()
    }


}
