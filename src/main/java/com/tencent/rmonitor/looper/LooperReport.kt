package com.tencent.rmonitor.looper

import apkmanager.stringen.v1.StringLookup

import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.bugly.common.reporter.data.ReportStrategy
import com.tencent.bugly.common.thread.ThreadManager
import com.tencent.bugly.proguard.ie
import com.tencent.bugly.proguard.k7
import com.tencent.bugly.proguard.kb
import com.tencent.bugly.proguard.l7
import com.tencent.bugly.proguard.nf
import com.tencent.bugly.proguard.pf
import com.tencent.bugly.proguard.q0
import com.tencent.bugly.proguard.x3
import com.tencent.rmonitor.base.db.DBDataStatus
import com.tencent.rmonitor.base.db.table.ReportDataTable
import com.tencent.rmonitor.base.meta.BaseInfo
import com.tencent.rmonitor.base.meta.LooperMeta
import com.tencent.rmonitor.base.plugin.listener.ListenerManager
import com.tencent.rmonitor.base.plugin.monitor.PluginController
import com.tencent.rmonitor.base.reporter.ReporterMachine
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.common.util.AppInfo
import com.tencent.rmonitor.common.util.FileUtil
import com.tencent.rmonitor.sla.AttaEvent
import com.tencent.rmonitor.sla.AttaEventReporter

import java.io.File
import java.util.HashMap

import org.json.JSONObject

/**
 * 主线程卡顿上报类
 */
object LooperReport {

    // 带完整堆栈的标记
    private const val HAS_FULL_STACK = ""
    // 不带完整堆栈的标记
    private const val NO_FULL_STACK = ""
    // 长卡顿阈值（毫秒）
    private const val LONG_LAG_LIMIT = 5000L
    // longLagMap队列最大容量
    private const val MAX_LONG_LAG_MAP_SIZE = 20
    // 采集一次堆栈SLA耗时的阈值
    private const val COLLECT_STACK_MSG_MAX_DELAY = 20L

    private const val TAG = ""

    /**
     * Holds the reports of lags flagged as long, keyed by lastStackRequestTime, so that a later
     * report for the same stack request time can find and cancel them. The initial capacity is 20,
     * but the size limit comes from dealLongLag: it clears every entry once 20 are held, and
     * entries dropped that way are never cancelled here.
     */
    private val longLagMap = HashMap<Long, ReportData>(MAX_LONG_LAG_MAP_SIZE)

    /**
     * 生成ReportData
     *
     * @param monitorInfo 采集的数据信息
     * @return ReportData
     */
    private fun buildReportData(monitorInfo: MonitorInfo): ReportData {
        // 上报数据
        val metaContent = nf.a()

        // 创建性能上报json
        metaContent.put(StringLookup._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app))
        // Every value in metaContent is read from monitorInfo, except the process name, which is
        // read from BaseInfo.app. No value here is checked for null or range.
        metaContent.put(StringLookup._se_v1("").intern(), monitorInfo.duration)
        metaContent.put(StringLookup._se_v1("").intern(), monitorInfo.scene)
        metaContent.put(StringLookup._se_v1("").intern(), monitorInfo.lagParam.d)
        metaContent.put(StringLookup._se_v1("").intern(), monitorInfo.lastStackRequestTime)
        metaContent.put(StringLookup._se_v1("").intern(), monitorInfo.threadName)
        metaContent.put(
            StringLookup._se_v1("").intern(),
            monitorInfo.isAppInForeground
        )

        metaContent.put(StringLookup._se_v1("").intern(), monitorInfo.lagParam.f)

        x3.a.a()
            .a(false, StringLookup._se_v1("").intern(), monitorInfo.scene, metaContent)

        x3.a.a().a(metaContent)

        // Reuses the nested object already stored under this key, if there is one, so its other
        // entries are kept. Otherwise it starts an empty object. Then it writes lagParam.f into it
        // and stores it back, adding or overwriting only that one entry.
        var originCommon: JSONObject? = if (metaContent.has(StringLookup._se_v1("").intern())) {
            metaContent.getJSONObject(StringLookup._se_v1("").intern())
        } else {
            null
        }
        if (null == originCommon) {
            originCommon = JSONObject()
        }
        originCommon.put(StringLookup._se_v1("").intern(), monitorInfo.lagParam.f)
        metaContent.put(StringLookup._se_v1("").intern(), originCommon)

        // Queries a time window that starts one second before the stack request and ends when the
        // lag ends. With lastStackRequestTime 10000 and duration 3000, the window is 9000 to
        // 13000. The result is attached only when the call returns non-null.
        k7.d.a
            .a(
                monitorInfo.lastStackRequestTime - 1000L,
                monitorInfo.lastStackRequestTime + monitorInfo.duration
            )?.let {
                metaContent.put(StringLookup._se_v1("").intern(), it)
            }

        val content = nf.a(
            BaseInfo.app,
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(),
            BaseInfo.userMeta
        )

        // The monitoring fields are nested one level down, inside the envelope that nf.a builds
        // from the app and user meta.
        content.put(StringLookup._se_v1("").intern(), metaContent)

        // 上报时间：毫秒与秒
        content.put(
            StringLookup._se_v1("").intern(),
            monitorInfo.lastStackRequestTime + monitorInfo.duration
        )
        // The same end time is sent again, divided by 1000. For example, 13999 ms becomes 13,
        // because Long division drops the remainder.
        content.put(
            StringLookup._se_v1("").intern(),
            (monitorInfo.lastStackRequestTime + monitorInfo.duration) / 1000
        )

        val reportData = ReportData(
            BaseInfo.userMeta.uin,
            1,
            StringLookup._se_v1("").intern(),
            content
        )

        // 是否有关联的其他信息
        reportData.setShouldRecordLinkData(true)
        // Either the stack goes to a temp file that is attached to the report, and the body
        // carries only that file name, or the stack is placed inline. fullStack is never null
        // here, because gotoReport only reaches this code when fullStack is set.
        if (monitorInfo.checkUseFileToTransStacks()) { // 使用文件方式传输堆栈
            val fileName =
                FileUtil.makeTempFileName(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            val filePath = FileUtil.getTempPath()
            val file = File(filePath, fileName)
            FileUtil.writeFile(file.absolutePath, monitorInfo.fullStack.toString(), false)
            reportData.addFile(file.absolutePath, true, true)
            val masterBody = JSONObject().apply {
                put(StringLookup._se_v1("").intern(), fileName)
            }
            content.put(StringLookup._se_v1("").intern(), masterBody)
        } else { // 通过普通数据结构传输
            content.put(StringLookup._se_v1("").intern(), monitorInfo.fullStack)
        }

        return reportData
    }

    /**
     * 取消或延后上报reportData
     * @param reportData 延后上报的reportData
     */
    private fun cancelCachedReportData(reportData: ReportData) {
        // The wait is 200 ms, or 1000 ms when the report has no database id yet. The task reads
        // dbId again when it runs, so an id assigned during the wait is still marked SENT. With
        // dbId still 0 at that point, no row is updated.
        var delayMillis = 200L
        if (reportData.dbId == 0L) {
            delayMillis = 1000L
        }
        ThreadManager.runInMonitorThread(
            {
                if (reportData.dbId > 0) {
                    // If dbHelper or dbHandler is null, the status update is skipped with no
                    // error.
                    BaseInfo.dbHelper?.dbHandler?.updateStatus(
                        ReportDataTable.tableName, reportData.dbId, DBDataStatus.SENT.value
                    )
                }

                if (Logger.debug) {
                    val params = reportData.params.optString(StringLookup._se_v1("").intern())
                    Logger.d(
                        StringLookup._se_v1("").intern(),
                        l7.a(StringLookup._se_v1("").intern(), params)
                    )
                }
            },
            delayMillis
        )
    }

    /**
     * 上报卡顿数据，没有完整堆栈时不上报，最后上报SLA数据
     * @param monitorInfo 主线程监控信息体
     * @return 是否上报成功
     */
    fun gotoReport(monitorInfo: MonitorInfo): Boolean {
        // A report is attempted only when a full stack exists. reportSLA runs in either case and
        // after the attempt, so the SLA event is recorded even when nothing is reported.
        val result = if (null != monitorInfo.fullStack) {
            gotoReportInner(monitorInfo)
        } else {
            false
        }

        reportSLA(monitorInfo)
        return result
    }

    /**
     * 主线程卡顿后的全量trace产生后，上报数据
     * @param monitorInfo 主线程采集信息
     * @return 是否上报成功
     */
    private fun gotoReportInner(monitorInfo: MonitorInfo): Boolean {
        // Get report data
        val reportData = buildReportData(monitorInfo)

        // 处理大于5S的卡顿场景
        dealLongLag(monitorInfo, reportData)

        // 无效数据直接标记为已发送
        if (!checkValid(monitorInfo)) {
            // dealLongLag has already run by this point, so a report that fails validation can
            // still be cached or cancel an earlier cached one. The report is handed to pf with
            // status SENT and is never passed to realReport.
            pf().a(reportData, DBDataStatus.SENT)
            return false
        }
        return realReport(reportData, monitorInfo)
    }

    /**
     * 处理长卡顿：检测到长卡顿时缓存reportData并改为下次启动上报；
     * 否则对不小于5s的卡顿移除对应的缓存并取消其上报
     *
     * @param monitorInfo 监控信息
     * @param reportData  reportData
     */
    private fun dealLongLag(monitorInfo: MonitorInfo, reportData: ReportData) {
        // A lag flagged as long is cached and switched to upload on next launch. A later call with
        // the same lastStackRequestTime, no long-lag flag and a duration of at least 5000 removes
        // that cached report and schedules its cancellation. With a duration of 6200 the cached
        // report is cancelled; with 4800 it stays cached.
        if (monitorInfo.isDetectedLongLag) {
            if (longLagMap.size >= MAX_LONG_LAG_MAP_SIZE) {
                longLagMap.clear()
            }
            val lastStackRequestTime = monitorInfo.lastStackRequestTime
            // A duplicate lastStackRequestTime replaces the earlier entry, and that earlier report
            // is not cancelled.
            longLagMap[lastStackRequestTime] = reportData
            reportData.reportStrategy.setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_NEXT_LAUNCH)
            if (Logger.verbos) {
                Logger.v(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern() + monitorInfo.duration + StringLookup._se_v1(
                        ""
                    ).intern() + lastStackRequestTime + StringLookup._se_v1("").intern() + reportData.params
                        .optString(StringLookup._se_v1("").intern())
                )
            }
        } else { // 非5s卡顿，移除掉缓存的卡顿
            // 大于五秒的卡顿才移除掉缓存
            if (monitorInfo.duration >= LONG_LAG_LIMIT) {
                val lastStackRequestTime = monitorInfo.lastStackRequestTime
                longLagMap.remove(lastStackRequestTime)?.let {
                    cancelCachedReportData(it)
                }
                if (Logger.verbos) {
                    Logger.v(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + monitorInfo.duration + StringLookup._se_v1(
                            ""
                        ).intern() + lastStackRequestTime + StringLookup._se_v1("").intern() + reportData.params
                            .optString(StringLookup._se_v1("").intern())
                    )
                }
            }
        }
    }

    /**
     * 检查该数据是否有效
     * @param monitorInfo 数据信息
     * @return 数据是否有效
     */
    private fun checkValid(monitorInfo: MonitorInfo): Boolean {
        // Data passes unless the config is a kb whose e() returns true. In that case it fails when
        // the duration exceeds g(). Otherwise it fails when two things both hold: fewer than i()
        // stacks were collected, and the time left after subtracting count times delay exceeds
        // delay plus count times f().
        var passCheck = true
        (LooperConfig.getPluginConfig(StringLookup._se_v1("").intern()) as? kb)
            ?.takeIf { it.e() }?.run {
                val duration = monitorInfo.duration
                if (duration > g()) {
                    passCheck = false
                    Logger.i(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + duration
                            + StringLookup._se_v1("").intern() + g()
                    )
                } else {
                    val count = monitorInfo.collectStackMsgCount
                    val delay = monitorInfo.lagParam.d
                    // Example: duration 3000, count 5, delay 200 gives a stackCost of 2000. If f()
                    // returned 50, the threshold would be 200 + 250 = 450. The data would then
                    // fail whenever i() is greater than 5.
                    val stackCost = duration - count * delay
                    val stackCostThreshold = delay + count.toLong() * f()
                    if (count < i() && stackCost > stackCostThreshold) {
                        passCheck = false
                    }
                    if (!passCheck) { // 增加打印
                        Logger.i(
                            StringLookup._se_v1("").intern(),
                            StringLookup._se_v1("").intern() + duration
                                + StringLookup._se_v1("").intern() + count
                                + StringLookup._se_v1("").intern() + delay
                                + StringLookup._se_v1("").intern() + stackCost
                                + StringLookup._se_v1("").intern() + stackCostThreshold
                                + "}"
                        )
                    }
                }
            }
        return passCheck
    }

    /**
     * Listeners are notified before the sampling decision. If the plugin is not sampled, nothing
     * is sent, yet the method still returns true. Any Throwable, whether from a listener or from
     * reportNow, is logged and turns the result into false.
     */
    private fun realReport(reportData: ReportData, monitorInfo: MonitorInfo): Boolean {
        try {
            // 回调上报前event
            val looperMeta =
                LooperMeta(reportData.params, monitorInfo.threadId, monitorInfo.threadName)
            // Listeners are called in list order. One that throws stops the rest from being
            // called.
            for (listener in ListenerManager.looperListener.getListenerList()) {
                listener.onBeforeReport(looperMeta)
            }
            if (PluginController.whetherPluginReportSampling(StringLookup._se_v1("").intern())) {
                ReporterMachine.reportNow(reportData)
                return true
            } else {
                if (Logger.verbos) {
                    Logger.v(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern() + monitorInfo.threadName + StringLookup._se_v1(
                            ""
                        ).intern()
                            + monitorInfo.duration + StringLookup._se_v1("").intern() + monitorInfo.scene +
                            StringLookup._se_v1("").intern() + monitorInfo.isAppInForeground + ""
                    )
                }
                return true
            }
        } catch (e: Throwable) {
            Logger.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + e.message)
        }
        return false
    }

    /**
     * 上报SLA数据
     * @param monitorInfo [MonitorInfo]
     */
    private fun reportSLA(monitorInfo: MonitorInfo) {
        // When this check fails, no SLA event is built for this lag at all.
        if (!q0.a.a()
                .a(StringLookup._se_v1("").intern())
        ) {
            return
        }
        val attaEvent = AttaEvent(StringLookup._se_v1("").intern())
        val avgCost = monitorInfo.avgCollectStackMsgCost
        attaEvent.setParam0(avgCost.toString())

        val avgDelay = monitorInfo.avgCollectStackMsgDelay
        attaEvent.setParam1(avgDelay.toString())

        val count = monitorInfo.collectStackMsgCount
        attaEvent.setParam2(count.toString())

        attaEvent.setParam3(monitorInfo.duration.toString())
        attaEvent.setEventCost(monitorInfo.duration.toInt())
        // param4 holds one of two marker strings, chosen only by whether fullStack is null.
        var hasFullStack = StringLookup._se_v1("").intern()
        if (null == monitorInfo.fullStack) {
            hasFullStack = StringLookup._se_v1("").intern()
        }
        attaEvent.setParam4(hasFullStack)

        // param5 to param7 are filled from ie with no reference to monitorInfo.
        attaEvent.setParam5(ie.k().g())
        with(ie.o) {
            attaEvent.setParam6(b())
            attaEvent.setParam7(d())
        }

        attaEvent.setParam8(monitorInfo.quickTraceFlag.toString())

        var eventResult = 0
        // The event counts as successful when avgCost divided by 1000, plus avgDelay, is at most
        // 20. For example, avgCost 5000 with avgDelay 12 gives 5 + 12 = 17, which yields 1. With
        // avgDelay 18 the sum is 23, which yields 0.
        if (avgCost / 1000 + avgDelay <= COLLECT_STACK_MSG_MAX_DELAY) {
            eventResult = 1
        }
        attaEvent.setEventResult(eventResult)

        AttaEventReporter.getInstance().addEvent(attaEvent)
    }
}
