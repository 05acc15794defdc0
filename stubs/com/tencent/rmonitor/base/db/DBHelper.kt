/* Stand-in for the SDK's DB layer (outside code, not served): DBHelper owns one DBHandler over the tree's SqliteHelper. */
package com.tencent.rmonitor.base.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DBHelper(context: Context) {
    val dbHandler = DBHandler(SqliteHelper(context, "rmonitor_db", null))

    companion object {
        @Volatile private var instance: DBHelper? = null

        @JvmStatic fun getInstance(context: Context?): DBHelper? {
            if (context == null) return instance
            return instance ?: synchronized(this) { instance ?: DBHelper(context).also { instance = it } }
        }
    }
}

/** The status column values of cached rows. */
enum class DBDataStatus(@JvmField val value: Int) { TO_SEND(1), SENT(2) }

/** A table: its name and how a row is written and read. */
abstract class BaseTable(@JvmField val name: String) {
    open fun insert(db: SQLiteDatabase, block: () -> Any?): Int = -1
    open fun search(db: SQLiteDatabase, block: () -> Any?): Any? = null
}

/** Runs the table operations on the helper's database; a failing statement answers -1 (or null). */
class DBHandler(private val helper: SQLiteOpenHelper) {
    private var db: SQLiteDatabase? = null

    fun open() {
        db()
    }

    private fun db(): SQLiteDatabase = db ?: helper.writableDatabase.also { db = it }

    fun insert(table: BaseTable, block: () -> Any?): Int = try { table.insert(db(), block) } catch (e: Exception) { -1 }

    fun search(table: BaseTable, block: () -> Any?): Any? = try { table.search(db(), block) } catch (e: Exception) { null }

    fun delete(table: String, where: String?, args: Array<String>?): Int =
        try { db().delete(table, where, args) } catch (e: Exception) { -1 }

    fun replace(table: String, key: String, values: ContentValues): Int =
        try { db().replace(table, key, values).toInt() } catch (e: Exception) { -1 }

    fun updateStatus(table: String, id: Long, status: Int): Int = try {
        db().update(table, ContentValues().apply { put("status", status) }, "_id=?", arrayOf(id.toString()))
    } catch (e: Exception) { -1 }
}
