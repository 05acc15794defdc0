/*
 * Stores and reads link data records through the shared DBHelper, scoped to one product ID. Both
 * saving and loading start from makeBaseDBParam, which fills in the process name, the product and
 * the ch values. loadFromDB then overrides e and f with the caller's launch IDs. The helper is
 * created and opened lazily on the first call that finds a context, then reused.
 */
package com.tencent.rmonitor.manager

import android.content.Context
import android.text.TextUtils
import apkmanager.stringen.v1.StringLookup
import com.tencent.bugly.proguard.ch
import com.tencent.bugly.proguard.d3
import com.tencent.bugly.proguard.va
import com.tencent.bugly.proguard.wa
import com.tencent.bugly.proguard.x0
import com.tencent.bugly.proguard.xh
import com.tencent.rmonitor.base.db.DBHelper
import com.tencent.rmonitor.base.db.table.LinkDataTable
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.common.util.AppInfo

class LinkDataDBCacheMngImpl(private val productID: String) :
    wa {
    private var dbHelper: DBHelper? = null
    /**
     * Read cap returned from the search callback in loadFromDB.
     */
    private val maxReadDataCount = 1000

    private fun getDBHelper(): DBHelper? {
        val context: Context? = d3.c()
        // While no context is available nothing is cached, so a later call retries. Once created,
        // the helper's handler is opened here only that one time.
        if (dbHelper == null && context != null) {
            dbHelper = DBHelper.getInstance(d3.c())
            if (dbHelper != null) {
                (dbHelper?.dbHandler)?.open()
            }
        }
        return dbHelper
    }

    private fun makeBaseDBParam(): x0 {
        val context = d3.c()
        return x0().apply {
            b = AppInfo.obtainProcessName(context)
            a = productID
            e = ch.a(context)
            f = ch.f
        }
    }

    override fun loadFromDB(launchID: String?, processLaunchID: String?): ArrayList<va>? {
        val tag = StringLookup._se_v1("").intern()
        // Both IDs must be non-empty; otherwise nothing is queried and null is returned.
        if (TextUtils.isEmpty(launchID) || TextUtils.isEmpty(processLaunchID)) {
            Logger.e(tag, StringLookup._se_v1("").intern())
            return null
        }

        val dbHelper = getDBHelper()
        if (dbHelper == null) {

            Logger.e(tag, StringLookup._se_v1("").intern())
            return null
        }
        val dbParam = makeBaseDBParam().apply {
            e = launchID
            f = processLaunchID
        }

        // A null search result throws NullPointerException instead of returning null. A null from
        // this method therefore means only bad IDs or no helper.
        return (dbHelper.dbHandler.search(LinkDataTable(dbParam)) {
            return@search maxReadDataCount
        } ?: throw NullPointerException(StringLookup._se_v1("").intern())) as ArrayList<va>
    }

    override fun saveToDB(linkData: va?): Boolean {
        if (linkData == null) {
            return false
        }

        val separator = StringLookup._se_v1("").intern()
        val prefix = StringLookup._se_v1("").intern()
        val tag = StringLookup._se_v1("").intern()
        val plugin = linkData.b
        val productId = linkData.e

        val dbHelper = getDBHelper()
        if (dbHelper == null) {
            Logger.e(
                tag,
                xh.a(
                    StringBuilder(prefix).append(plugin).append(separator),
                    productId,
                    StringLookup._se_v1("").intern()
                )
            )
            return false
        }

        // The base param holds only the process, product and ch values; linkData is passed to the
        // table alongside it.
        val dbParam = makeBaseDBParam()

        val table = LinkDataTable(dbParam, linkData)
        // Insert returns a status code: -1 and -2 are failures and are logged with the code, and
        // any other value counts as saved.
        val ret = dbHelper.dbHandler.insert(table) { true }
        if (ret == -2 || ret == -1) {
            Logger.e(
                tag,
                "$prefix$plugin$separator$productId${StringLookup._se_v1("").intern()}$ret"
            )
        }
        return ret != -1 && ret != -2
    }
}
