/*
 * Wraps an optional ReportCallback so upload results also clean up the report's files and notify
 * upload listeners. Blocked and cached results are only forwarded. Failure and success are first
 * forwarded to the wrapped callback. Then checkAndDelFiles is called with the outcome, and
 * UploadListenerMng is notified with the plugin name and client identify.
 */
package com.tencent.bugly.common.reporter.upload

import com.tencent.bugly.common.reporter.IReporter
import com.tencent.bugly.common.reporter.data.ReportData

/**
 * Forwards results to the wrapped callback, then cleans up the report's files and notifies upload listeners.
 */
class UploadCallback(
    val reportData: ReportData,
    val callback: IReporter.ReportCallback?
) : IReporter.ReportCallback {

    override fun onBlocked(dbId: Int) {
        callback?.onBlocked(dbId)
    }

    override fun onCached() {
        callback?.onCached()
    }

    override fun onFailure(errorCode: Int, errorMsg : String, dbId: Int, contentLength: Int) {
        callback?.onFailure(errorCode, errorMsg, dbId, contentLength)
        // Passes false so checkAndDelFiles is told the upload failed; it runs only after the
        // wrapped callback has seen the result.
        reportData.checkAndDelFiles(false)
        UploadListenerMng.notifyUploadFailure(reportData.pluginName, reportData.clientIdentify)
    }

    override fun onSuccess(dbId: Int, contentLength: Int) {
        callback?.onSuccess(dbId, contentLength)
        reportData.checkAndDelFiles(true)
        UploadListenerMng.notifyUploadSuccess(reportData.pluginName, reportData.clientIdentify)
    }
}
