package io.openim.android.ouicore.im

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.system.ErrnoException
import android.system.Os

import apkmanager.stringen.v1.H7f96fc5e

import io.openim.android.ouicore.utils.XLog

import java.io.File

/**
 * Prepares the IM SQLite storage: temp directory environment and per-user database pragmas.
 */
internal object ImSqliteCompat {
    private const val TAG = ""
    private const val TMP_DIR_NAME = ""

    private fun pragma(
        db: SQLiteDatabase,
        sql: String,
    ) {
        // rawQuery does not run the statement until the cursor moves, so moveToFirst makes it
        // execute. use then closes the cursor.
        db.rawQuery(sql, null).use { cursor ->
            cursor.moveToFirst()
        }
    }

    fun ensureTempDir(context: Context) {
        val tmpDir = File(context.filesDir, H7f96fc5e._se_v1("").intern())
        // An existing directory is reused. If the directory cannot be created, no variables are
        // set.
        if (!tmpDir.isDirectory && !tmpDir.mkdirs()) {
            XLog.w(
                H7f96fc5e._se_v1("").intern(),
                "${H7f96fc5e._se_v1("").intern()}${tmpDir.absolutePath}"
            )
            return
        }
        val path = tmpDir.absolutePath
        // Point each temp directory environment variable at the app's own directory
        for (name in arrayOf(
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
            H7f96fc5e._se_v1("").intern(),
        )) {
            try {
                // The true argument overwrites any existing value. Each variable is tried on its
                // own, so one failure does not stop the others.
                Os.setenv(name, path, true)
            } catch (e: ErrnoException) {
                XLog.w(
                    H7f96fc5e._se_v1("").intern(),
                    "${H7f96fc5e._se_v1("").intern()}$name${H7f96fc5e._se_v1("").intern()}${e.message}"
                )
            }
        }
    }

    /** Opens the user's database file, runs maintenance pragmas and closes it again. */
    fun prepareClosedDatabase(userId: String) {
        if (userId.isBlank()) {
            return
        }
        val dbFile = File(
            IM.getStorageDir(),
            "${H7f96fc5e._se_v1("").intern()}$userId${H7f96fc5e._se_v1("").intern()}"
        )
        // Missing files are skipped, and so are files shorter than the 16-byte SQLite header
        // string, such as empty or truncated ones.
        if (!dbFile.isFile || dbFile.length() < 16) {
            return
        }
        var db: SQLiteDatabase? = null
        try {
            // OPEN_READWRITE without a create flag never makes a new file, and it allows
            // statements that write.
            db = SQLiteDatabase.openDatabase(dbFile.absolutePath, null, SQLiteDatabase.OPEN_READWRITE)
            pragma(db, H7f96fc5e._se_v1("").intern())
            pragma(db, H7f96fc5e._se_v1("").intern())
            pragma(db, H7f96fc5e._se_v1("").intern())
            XLog.i(H7f96fc5e._se_v1("").intern(), "${H7f96fc5e._se_v1("").intern()}$userId")
        } catch (e: Exception) {
            XLog.w(
                H7f96fc5e._se_v1("").intern(),
                "${H7f96fc5e._se_v1("").intern()}$userId${H7f96fc5e._se_v1("").intern()}${e.message}"
            )
        } finally {
            // Closes the database even when opening succeeded but a statement failed.
            db?.close()
        }
    }
}
