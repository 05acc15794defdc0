/* Stand-in for the SDK's ReporterMachine (outside code, not served): queues the reports it is given; there is no upload service here, so each callback hears onCached. */
package com.tencent.rmonitor.base.reporter

import com.tencent.bugly.common.reporter.IReporter
import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.bugly.common.thread.ThreadManager

object ReporterMachine {
    private val queue = ArrayList<ReportData>()
    private var started = false

    fun start() { started = true }

    fun isStart() = started

    fun post(task: Runnable) = ThreadManager.runInMonitorThread(task, 0L)

    @JvmStatic @JvmOverloads
    fun reportNow(data: ReportData, callback: IReporter.ReportCallback? = null) {
        synchronized(queue) { queue.add(data) }
        callback?.onCached()
    }

    fun pendingReports(): List<ReportData> = synchronized(queue) { ArrayList(queue) }
}
