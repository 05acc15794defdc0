/*
 * Receives the network result of a merged pull. On transport failure it notifies every request's
 * listener and sends an SDK error report. On success it hands the body to
 * MergePullRequest.handleResponse and reports only when that returns false.
 */
package com.tencent.rdelivery.net

import apkmanager.stringen.v1.StringLookup

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.appendTag

class MergePullRequestDoRequestCallback(val setting: RDeliverySetting, val request: MergePullRequest, val network: IRNetwork) :
    IRNetwork.INetworkResult {
    override fun onFail(result: IRNetwork.ResultInfo) {
        setting.logger?.d(StringLookup._se_v1("").intern().appendTag(setting.extraTagStr),
            "${StringLookup._se_v1("").intern()}${result.errorMessage}")
        var errorMsg = ""

        // Each listener gets the transport message, or an empty string when there is none.
        request.requests.forEach {
            it.listener?.onFail(result.errorMessage ?: errorMsg)
        }
        // Reassigned after the loop so the report carries the same message the listeners saw.
        errorMsg = result.errorMessage ?: errorMsg
        val obj = request.buildErrorObject(StringLookup._se_v1("").intern(), errorMsg)
        SDKReportRequest.doRequest(SDKReportRequest.createRequest(obj, StringLookup._se_v1("").intern()),
            network, setting)
    }

    override fun onSuccess(result: Any) {
        setting.logger?.d(StringLookup._se_v1("").intern().appendTag(setting.extraTagStr),
            "${StringLookup._se_v1("").intern()}${result}")
        // A non-String body is passed as null, which handleResponse treats as a parse failure, so
        // it ends in onFail calls and a report.
        val handleResult = MergePullRequest.RequestHandler.handleResponse(request, result as? String, setting.logger)
        if (!handleResult.first) {
            val obj = request.buildErrorObject(StringLookup._se_v1("").intern(), handleResult.second)
            SDKReportRequest.doRequest(SDKReportRequest.createRequest(obj, StringLookup._se_v1("").intern()),
                network, setting)
        }
    }
}
