/*
 * Sends an event report: a JSON array of events is wrapped in a JSON object, posted to the
 * event-report server URL through the supplied network interface, and the outcome goes to an
 * optional listener. createRequest fills a request; doRequest serializes it with toJson, logs it
 * and issues the POST, whose callback forwards failure or success to that request's listener.
 */
package com.tencent.rdelivery.net

import apkmanager.stringen.v1.StringLookup

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.appendTag

import org.json.JSONArray
import org.json.JSONObject

class PullEventReportRequest : BaseProto {

    var events: JSONArray? = null

    var listener: RequestResultListener? = null

    override fun toJson(): String {
        return JSONObject().apply {
            // putOpt skips the key when events is null, so an unfilled request serializes to an
            // empty object.
            putOpt(StringLookup._se_v1("").intern(), events)
        }.toString()
    }

    companion object RequestHandler {

        const val EMPTY_STRING = ""

        fun createRequest(
            params: JSONArray,
            listener: RequestResultListener? = null
        ): PullEventReportRequest =
            PullEventReportRequest().apply {
                this.events = params
                this.listener = listener
            }


        fun buildServerUrl(setting: RDeliverySetting): String {
            val url = ServerUrlGenerator.generate(setting, ServerUrlGenerator.ProtocolPathInUrl.EVENT_REPORT)
            setting.logger?.d(StringLookup._se_v1("").intern(), (StringBuilder(StringLookup._se_v1("").intern()).append(url)).toString())
            return url
        }

        fun doRequest(
            request: PullEventReportRequest,
            netInterface: IRNetwork?,
            setting: RDeliverySetting?
        ) {
            // With no network interface or setting the request is silently dropped and the
            // listener is never called.
            if (netInterface == null || setting == null) {
                return
            }

            val jsonStr = request.toJson()

            setting.logger?.d(StringLookup._se_v1("").intern().appendTag(setting.extraTagStr), (StringBuilder(StringLookup._se_v1("").intern()).append(jsonStr)).toString())

            // The body is the same JSON string that was just logged.
            netInterface.requestWithMethod(
                IRNetwork.HttpMethod.POST, buildServerUrl(setting), mapOf(StringLookup._se_v1("").intern() to StringLookup._se_v1("").intern()), emptyMap(), jsonStr,
                object : IRNetwork.INetworkResult {
                    override fun onFail(info: IRNetwork.ResultInfo) {
                        setting.logger?.d(StringLookup._se_v1("").intern().appendTag(setting.extraTagStr), StringLookup._se_v1("").intern())
                        // Only the error message reaches the listener; the rest of the result info
                        // is dropped.
                        request.listener?.onFail(info.errorMessage)
                    }

                    override fun onSuccess(rsp: Any) {
                        setting.logger?.d(StringLookup._se_v1("").intern().appendTag(setting.extraTagStr), (StringBuilder(StringLookup._se_v1("").intern()).append(rsp)).toString())
                        // The response is only logged, not parsed; the listener learns nothing
                        // beyond success.
                        request.listener?.onSuccess()
                    }

                })
        }
    }

    interface RequestResultListener {

        fun onSuccess()

        fun onFail(msg: String?)

    }
}
