/*
 * Keeps a registry of table names and their create statements that every instance shares, and
 * builds a SQLite database from it at a fixed schema version. Creating the database runs every
 * registered create statement. An upgrade or downgrade first runs a statement for each registered
 * table, then recreates the tables through onCreate; if any statement fails, it deletes the
 * database file instead. Tables must be registered before the database is opened, because these
 * callbacks read the registry when they run.
 */
package com.tencent.rmonitor.base.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apkmanager.stringen.v1.StringLookup
import com.tencent.rmonitor.common.logger.Logger
import java.util.HashMap

class SqliteHelper(
    private val context: Context,
    private val dbName: String,
    factory: SQLiteDatabase.CursorFactory?
) :
    SQLiteOpenHelper(context, dbName, factory, version) {
    companion object {
        const val TAG = ""
        /**
         * Keyed by table name, so registering the same name again replaces its create statement.
         */
        private val tables: HashMap<String, String> = hashMapOf()
        val version = DB_VERSION
        /**
         * Returns the live map rather than a copy, so callers can change the registry directly.
         */
        fun getTables(): HashMap<String, String> {
            return tables
        }

        fun registerTable(tableName: String, createSql: String) {
            // Empty names or statements are ignored without any log.
            if (tableName.isNotEmpty() && createSql.isNotEmpty()) {
                tables[tableName] = createSql
            }
        }

        private const val DB_VERSION = 17
    }

    private fun deleteDBFile() {
        val tag = StringLookup._se_v1("").intern()
        try {
            Logger.i(
                tag,
                StringLookup._se_v1("").intern()
            )

            context.getDatabasePath(dbName).let { file ->
                if (file.canWrite()) {
                    file.delete()
                }
            }
        } catch (t: Throwable) {
            Logger.exception(tag, t)
        }
    }

    private fun dropAllTables(db: SQLiteDatabase): Boolean {
        val tag = StringLookup._se_v1("").intern()
        try {
            Logger.i(
                tag,
                StringLookup._se_v1("").intern()
            )
            // Only the keys are used: each statement is the looked-up prefix followed by the table
            // name. The first failure ends the loop and returns false, even if earlier tables were
            // already processed.
            for ((key) in tables) {
                val sql = StringLookup._se_v1("").intern() + key
                db.execSQL(sql)
            }
        } catch (t: Throwable) {
            Logger.exception(tag, t)
            return false
        }
        return true
    }

    // Recreates all registered tables; deletes the database file if dropping them fails.
    private fun onVersionChange(db: SQLiteDatabase) {
        if (dropAllTables(db)) {
            onCreate(db)
        } else {
            deleteDBFile()
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // HashMap iteration order is unspecified, so no create statement may rely on another table
        // already existing.
        for ((_, value) in tables) {
            db.execSQL(value)
        }
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        val separator = StringLookup._se_v1("").intern()
        val prefix = StringLookup._se_v1("").intern()
        val tag = StringLookup._se_v1("").intern()
        // Without a database handle, it only logs and leaves the schema unchanged.
        if (db == null) {
            Logger.e(
                tag,
                prefix + oldVersion + separator + newVersion + StringLookup._se_v1("").intern()
            )
            return
        }
        Logger.i(
            tag,
            prefix + oldVersion + separator + newVersion
        )
        onVersionChange(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val message = StringLookup._se_v1("").intern() + oldVersion +
            StringLookup._se_v1("").intern() + newVersion
        Logger.i(
            StringLookup._se_v1("").intern(),
            message
        )
        onVersionChange(db)
    }
}
