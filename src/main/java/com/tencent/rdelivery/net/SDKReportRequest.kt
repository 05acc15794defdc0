/*
 * Builds and sends an SDK report. createRequest fills a request with JSON params and an optional
 * type, and doRequest serialises it with toJsonString. It then POSTs that body to the address from
 * buildReportUrl through the given IRNetwork. The body and the outcome only go to the logger;
 * nothing is returned to the caller.
 */
package com.tencent.rdelivery.net

import apkmanager.stringen.v1.H7f96fc5e

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.appendTag

import org.json.JSONObject

/**
 * SDK上报请求
 */
class SDKReportRequest : BaseProto {
    /**
     * Written by toJsonString as a string value rather than a nested object, and omitted from the
     * body when null.
     */
    var params: JSONObject? = null
    var type: String? = null

    companion object RequestHandler {
        const val DEFAULT_TAG = ""

        private const val PARAMS_KEY = ""

        private const val TYPE_KEY = ""

        private const val DEFAULT_TYPE = ""

        // 按服务器类型值（此处为 0）选择服务器地址
        private val serverUrl: String = when (0) {
            BaseProto.ServerType.RELEASE.value -> H7f96fc5e._se_v1("").intern()
            BaseProto.ServerType.PRE_RELEASE.value -> H7f96fc5e._se_v1("").intern()
            BaseProto.ServerType.TEST.value -> H7f96fc5e._se_v1("").intern()
            else -> H7f96fc5e._se_v1("").intern()
        }

        /**
         * type defaults to null, so toJsonString leaves that field out.
         */
        fun createRequest(params: JSONObject, type: String? = null): SDKReportRequest {
            val request = SDKReportRequest()
            request.params = params
            request.type = type
            return request
        }

        /**
         * 生成上报地址
         */
        fun buildReportUrl(rDeliverySetting: RDeliverySetting): String {
            // The address comes from the setting plus the REPORT protocol path; logging is skipped
            // when the setting has no logger.
            val url = ServerUrlGenerator
                .generate(rDeliverySetting, ServerUrlGenerator.ProtocolPathInUrl.REPORT)

            val logger = rDeliverySetting.getLogger()
            logger?.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + url)
            return url
        }

        /**
         * 执行上报过程。
         * 直接向远端发送数据报
         */
        fun doRequest(
            request: SDKReportRequest, netInterface: IRNetwork?,
            rDSetting: RDeliverySetting?
        ) {
            // Without a network interface or a setting, the report is dropped silently, with no
            // log and no callback.
            netInterface ?: return
            rDSetting ?: return
            val postBody = request.toJsonString()
            val logger = rDSetting.getLogger()
            logger?.d(
                appendTag(H7f96fc5e._se_v1("").intern(), rDSetting.getExtraTagStr()),
                H7f96fc5e._se_v1("").intern() + postBody
            )

            // Sends a POST with one header entry, an empty second map and the JSON body; the
            // outcome is handled only by the callback below.
            netInterface.requestWithMethod(
                IRNetwork.HttpMethod.POST,
                buildReportUrl(rDSetting),
                mapOf(H7f96fc5e._se_v1("").intern() to H7f96fc5e._se_v1("").intern()),
                emptyMap(),
                postBody,
                object : IRNetwork.INetworkResult {
                    override fun onSuccess(result: Any) {
                        rDSetting.getLogger()?.d(
                            appendTag(H7f96fc5e._se_v1("").intern(), rDSetting.getExtraTagStr()),
                            H7f96fc5e._se_v1("").intern() + result
                        )
                    }

                    override fun onFail(result: IRNetwork.ResultInfo) {
                        rDSetting.getLogger()?.d(
                            appendTag(H7f96fc5e._se_v1("").intern(), rDSetting.getExtraTagStr()),
                            H7f96fc5e._se_v1("").intern()
                        )
                    }
                }
            )
        }
    }

    /**
     * 构建json
     */
    override fun toJsonString(): String {
        val jsonObject = JSONObject()
        // putOpt skips null values, so a request with null params has no such key; params {"a":1}
        // is stored as the string "{\"a\":1}".
        jsonObject.putOpt(H7f96fc5e._se_v1("").intern(), params?.toString())
        jsonObject.putOpt(H7f96fc5e._se_v1("").intern(), type)
        return jsonObject.toString()
    }
}
