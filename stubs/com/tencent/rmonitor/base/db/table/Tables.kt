/* Stand-in for the SDK's report cache table (outside code, not served): one row per cached report. */
package com.tencent.rmonitor.base.db.table

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.bugly.proguard.x0
import com.tencent.rmonitor.base.db.BaseTable
import com.tencent.rmonitor.base.db.DBDataStatus
import com.tencent.rmonitor.base.meta.DropFrameResultMeta

class ReportDataTable(
    private val appId: String?, private val processName: String?, private val appVersion: String?,
    private val reportData: ReportData?
) : BaseTable(tableName) {
    private var status = DBDataStatus.TO_SEND

    fun setInsertStatus(s: DBDataStatus) { status = s }

    fun makeContentValues() = ContentValues().apply {
        put("app_id", appId); put("process_name", processName); put("version", appVersion)
        put("plugin", reportData?.pluginName); put("params", reportData?.params?.toString()); put("status", status.value)
    }

    fun getWhereAndArgs(): Pair<String, Array<String>> = Pair("_id=?", arrayOf((reportData?.dbId ?: 0).toString()))

    override fun insert(db: SQLiteDatabase, block: () -> Any?): Int = db.insert(name, null, makeContentValues()).toInt()

    companion object { const val tableName = "report_data" }
}

/** Stand-in for the SDK's drop-frame cache table (outside code, not served): rows of one plugin, keyed by launch ids. */
class DropFrameTable @JvmOverloads constructor(
    private val param: x0, private val pluginName: String, private val meta: DropFrameResultMeta? = null
) : BaseTable(tableName) {
    @JvmField val whereClause = "plugin=?"
    @JvmField val whereArgs = arrayOf(pluginName)

    override fun insert(db: SQLiteDatabase, block: () -> Any?): Int {
        val m = meta ?: return -1
        val v = ContentValues().apply {
            put("plugin", pluginName); put("launch_id", "${param.e}|${param.f}"); put("data", m.toJSONObject().toString())
        }
        return db.insert(name, null, v).toInt()
    }

    companion object {
        const val tableName = "drop_frame"

        /** A key "launchId|processLaunchId" back into its two parts. */
        @JvmStatic fun parseLaunchID(key: String): Pair<String, String> {
            val i = key.indexOf('|')
            return if (i < 0) Pair(key, "") else Pair(key.substring(0, i), key.substring(i + 1))
        }
    }
}
