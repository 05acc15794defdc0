/*
 * Turns cached drop-frame rows from the local database into report payloads, and prunes old rows.
 * buildLooperMetricReportDataAndClearCache reads the rows grouped by launch ID and then deletes
 * them. It merges each group's entries by scene, keeps the merged entries that pass
 * DropFrameChecker, and splits the survivors into reports of at most 100 entries through
 * makeReportData, buildBody and buildReportData. deleteExpiredLooperMetricData separately removes
 * rows older than 72 hours and records a discard statistic when any are removed. The class keeps
 * no state of its own, and all data passes through BaseInfo.dbHelper.
 */
package com.tencent.rmonitor.metrics.looper

import apkmanager.stringen.v1.StringLookup

import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.bugly.proguard.DropFrameChecker
import com.tencent.bugly.proguard.ReportJsonBuilder
import com.tencent.rmonitor.base.db.table.DropFrameTable
import com.tencent.rmonitor.base.meta.BaseInfo
import com.tencent.rmonitor.base.meta.DropFrameResultMeta
import com.tencent.rmonitor.base.reporter.DiscardReason
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.sla.StatisticsReporter

import org.json.JSONArray
import org.json.JSONObject

class LooperMetricReportDataBuilder {

    /**
     * 上报信息构建，并清除缓存
     */
    fun buildLooperMetricReportDataAndClearCache(): MutableList<ReportData> {

        // The looked-up string is both the plugin argument of the table query and the plugin name
        // handed to makeReportData, so the queried rows and the built reports share it.
        val reportData = StringLookup._se_v1("").intern()
        val dropFrameTable = DropFrameTable(BaseInfo.Info.makeBaseDBParam(),
                                            reportData)
        // Keys are launch ID strings and values are the stored JSON rows. With no database
        // handler, or a result that is not a HashMap, result is null and an empty list is
        // returned.
        val result = BaseInfo.dbHelper?.dbHandler?.search(dropFrameTable) {} as? HashMap<String, List<JSONObject>>

        // The rows matching the table's where clause are deleted right after the read, whether or
        // not any report is later built from them.
        BaseInfo.dbHelper?.dbHandler?.delete(DropFrameTable.tableName,
                                             dropFrameTable.whereClause,
                                             dropFrameTable.whereArgs)

        val reportDataList = ArrayList<ReportData>()
        var srcDataCount = 0

        result?.forEach {

            // A null or empty merge result means this launch group produces no report.
            val resultMetaList = mergeSceneData(it.value)

            if (!resultMetaList.isNullOrEmpty()) {

                // This counts entries after scene merging and filtering, not the raw rows read.
                srcDataCount += resultMetaList.size
                // The map key is split back into the startup ID and the process startup ID.
                val (startupId, processStartupId) = DropFrameTable.parseLaunchID(it.key)

                makeReportData(reportData, Pair(startupId, processStartupId),
                               resultMetaList, reportDataList)
            }
        }

        if (Logger.debug) {
            Logger.d(StringLookup._se_v1("").intern(),
                     "${StringLookup._se_v1("").intern()}$srcDataCount${StringLookup._se_v1("").intern()}${reportDataList.size}")
        }

        return reportDataList
    }

    /**
     * 上报数据制作，每100条合并为一次上报
     */
    private fun makeReportData(plugin: String, launchID: Pair<String, String>,
                               resultMetaList: List<JSONObject>,
                               reportDataList: ArrayList<ReportData>) {

        var startIndex = 0
        var endIndex: Int

        // Example: 250 entries give the slices [0,100), [100,200) and [200,250), so three reports
        // are appended. An empty list appends none.
        while (startIndex < resultMetaList.size) {
            endIndex = (startIndex + COMBINED_REPORT_COUNT).coerceAtMost(
                resultMetaList.size)

            val reportData = buildReportData(plugin,
                                             launchID.first,
                                             launchID.second,
                                             buildBody(resultMetaList.subList(startIndex,
                                                                              endIndex)))
            reportDataList.add(reportData)

            startIndex = endIndex
        }

        if (Logger.debug) {
            Logger.d(StringLookup._se_v1("").intern(),
                     "${StringLookup._se_v1("").intern()}$plugin${StringLookup._se_v1("").intern()}$launchID${StringLookup._se_v1("").intern()}${resultMetaList.size}${StringLookup._se_v1("").intern()}${reportDataList.size}")
        }
    }

    /**
     * 上报信息构建
     */
    fun buildReportData(pluginName: String, launchID: String,
                        processLaunchID: String, body: JSONObject): ReportData {

        val attachInfo = ReportJsonBuilder.buildAttachInfo(ReportJsonBuilder.ATTACH_INFO_TYPE)

        // The report JSON starts from app, plugin and user data. The launch IDs, attach info and
        // body are then added under fixed looked-up keys.
        val jsonObject = ReportJsonBuilder.buildReportJson(BaseInfo.app, StringLookup._se_v1("").intern(),
                                                           pluginName, BaseInfo.userMeta)
        jsonObject.put(StringLookup._se_v1("").intern(), launchID)
        jsonObject.put(StringLookup._se_v1("").intern(),
                       processLaunchID)
        jsonObject.put(StringLookup._se_v1("").intern(), attachInfo)
        jsonObject.put(StringLookup._se_v1("").intern(), body)

        // The record carries the user meta's uin and the plugin name next to the built JSON.
        return ReportData(BaseInfo.userMeta.uin, 1, pluginName, jsonObject)
    }

    /**
     * 上报数据BODY
     */
    fun buildBody(list: List<JSONObject>): JSONObject {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        // Input order is kept in the array, and an empty list yields an empty array.
        list.forEach {
            jsonArray.put(it)
        }
        jsonObject.put(StringLookup._se_v1("").intern(), jsonArray)
        return jsonObject
    }

    /**
     * 数据合并
     */
    private fun mergeSceneData(list: List<JSONObject>?): List<JSONObject>? {

        // Null or empty input returns null rather than an empty list.
        if (!list.isNullOrEmpty()) {

            val sceneMap = HashMap<String, DropFrameResultMeta>()

            list.forEach {
                val resultMeta = DropFrameResultMeta()
                resultMeta.fromJSONObject(it)

                mergeSceneData(resultMeta, sceneMap)
            }

            val resultMetaList = mutableListOf<JSONObject>()
            sceneMap.forEach {
                // Only merged entries for which DropFrameChecker.check returns 0 are kept. The
                // others are dropped without any record.
                if (checkMeta(it.value)) {
                    resultMetaList.add(it.value.toJSONObject())
                }
            }
            return resultMetaList
        }
        return null
    }

    /**
     * 采集数据条件检查
     */
    private fun checkMeta(meta: DropFrameResultMeta): Boolean {
        val dropCount = DropFrameChecker.check(meta)
        return dropCount == 0
    }

    /**
     * Entries that share a scene collapse into the first one stored. Later entries are merged into
     * that object through DropFrameResultMeta.merge, so the map holds one mutated object per
     * scene.
     */
    fun mergeSceneData(data: DropFrameResultMeta,
                       sceneMap: HashMap<String, DropFrameResultMeta>) {

        if (sceneMap.containsKey(data.scene)) {
            sceneMap[data.scene]?.let {
                it.merge(data)
                sceneMap[data.scene] = it
            }
        } else {
            sceneMap[data.scene] = data
        }
    }

    /**
     * 删除三天前的过期数据
     */
    fun deleteExpiredLooperMetricData() {

        // 259200000 ms is 3 × 24 × 3600 × 1000, which is 72 hours. This cutoff is passed as the
        // second where argument.
        val pastTime = System.currentTimeMillis() - 259200000L
        val whereClause = StringLookup._se_v1("").intern()
        val pluginName = StringLookup._se_v1("").intern()
        var deleteCount = BaseInfo.dbHelper?.dbHandler?.delete(
                DropFrameTable.tableName, whereClause,
                arrayOf(pluginName, pastTime.toString())) ?: 0
        val discardType = StringLookup._se_v1("").intern()
        if (deleteCount > 0) {
            // One discard is recorded per delete call that removes rows, not one per removed row.
            StatisticsReporter.getInstance()
                    .recordDiscard(discardType, pluginName,
                                   DiscardReason.CACHE_EXPIRE)
        }

        deleteCount = BaseInfo.dbHelper?.dbHandler?.delete(
                DropFrameTable.tableName, whereClause,
                arrayOf(pluginName, pastTime.toString())) ?: 0
        if (deleteCount > 0) {
            StatisticsReporter.getInstance()
                    .recordDiscard(discardType, pluginName,
                                   DiscardReason.CACHE_EXPIRE)
        }
    }


    companion object {
        private const val TAG = ""
        /**
         * This is the upper bound on entries per report used by makeReportData.
         */
        private const val COMBINED_REPORT_COUNT = 100
    }
}
