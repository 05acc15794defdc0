/* Stand-in for the SDK's link-data table (outside code, not served): rows of link data keyed by product and launch ids. */
package com.tencent.rmonitor.base.db.table

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.tencent.bugly.proguard.va
import com.tencent.bugly.proguard.x0
import com.tencent.rmonitor.base.db.BaseTable

class LinkDataTable(private val param: x0, private val linkData: va? = null) : BaseTable("link_data") {
    override fun insert(db: SQLiteDatabase, block: () -> Any?): Int {
        val d = linkData ?: return -1
        val v = ContentValues().apply {
            put("product_id", param.a); put("process", param.b); put("launch_id", param.e); put("process_launch_id", param.f)
            put("plugin", d.b); put("data", d.data)
        }
        return db.insert(name, null, v).toInt()
    }

    override fun search(db: SQLiteDatabase, block: () -> Any?): Any? {
        val limit = (block() as? Int) ?: 1000
        val out = ArrayList<va>()
        db.query(name, null, "launch_id=? AND process_launch_id=?", arrayOf(param.e, param.f), null, null, null, limit.toString()).use { c ->
            while (c.moveToNext()) out.add(va().apply {
                b = c.getString(c.getColumnIndexOrThrow("plugin")); e = c.getString(c.getColumnIndexOrThrow("product_id"))
                data = c.getString(c.getColumnIndexOrThrow("data"))
            })
        }
        return out
    }
}
