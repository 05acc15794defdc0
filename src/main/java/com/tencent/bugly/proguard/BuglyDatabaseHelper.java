/*
 * Manages the SQLite store through SQLiteOpenHelper. The constructor fixes the file name and
 * schema version, and the framework then calls onCreate, onUpgrade or onDowngrade when the stored
 * version differs. onCreate runs a fixed series of statements built from looked-up fragments, then
 * passes the database to each registered c1 listener. The upgrade and downgrade paths notify the
 * same listeners, reset tables through recreateTables and rebuild with onCreate; if the reset
 * fails, they delete the database file instead. The handle getters retry and may return null, and
 * every database method synchronizes on the helper; Java monitors are reentrant, so onUpgrade can
 * call recreateTables and onCreate while holding the lock.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * BUGLY.
 * 数据库助手处理类.
 */
public class BuglyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static and mutable, so every helper built later shares it. The constructor appends a
     * looked-up suffix to form the file name, while the fallback in onDowngrade and onUpgrade
     * passes this value alone to getDatabasePath.
     */
    public static String databaseName = "";

    /**
     * Passed to SQLiteOpenHelper as the schema version. A new file goes through onCreate, a lower
     * stored version through onUpgrade and a higher one through onDowngrade; for example, a file
     * stored at 28 opened here leads to onUpgrade(db, 28, 29). Because it is static and non-final,
     * changing it before construction changes which path runs.
     */
    public static int databaseVersion = 29;

    /**
     * Kept so the fallback in onDowngrade and onUpgrade can resolve the database file to delete.
     */
    public Context context;

    /**
     * May be null, and every loop over it checks that first. Each element is called inside its own
     * try block, so one listener that throws does not stop the rest from running.
     */
    public List<c1> listeners;

    /**
     * 最大重试次数
     */
    public static final int maxRetries = 5;

    public static final String EMPTY_a = "";

    public static final String EMPTY_d = "";

    public static final String EMPTY_e = "";


    public static final String EMPTY_f = "";

    public static final String EMPTY_g = "";

    public static final String EMPTY_h = "";

    public static final String EMPTY_i = "";

    public static final String EMPTY_j = "";

    public static final String EMPTY_k = "";

    public static final String EMPTY_l = "";

    public static final String EMPTY_m = "";

    public static final String EMPTY_n = "";

    public static final String EMPTY_o = "";

    public static final String EMPTY_p = "";

    public static final String EMPTY_q = "";

    public static final String EMPTY_r = "";

    public static final String EMPTY_s = "";

    public static final String EMPTY_t = "";

    public static final String EMPTY_u = "";

    public static final String EMPTY_v = "";

    public static final String EMPTY_w = "";

    public static final String EMPTY_x = "";

    public static final String EMPTY_y = "";

    public static final String EMPTY_z = "";

    /**
     * Stores the context and listener list only; no database is opened until a getter is called.
     */
    public BuglyDatabaseHelper(Context context, List<c1> list) {
        // The cursor factory argument is null, so the framework's default cursor is used for
        // queries on this database.
        super(context, databaseName + StringLookup._se_v1("").intern(), null, databaseVersion);
        // Throws NullPointerException when l2.a(context) returns null, before either field is
        // assigned, so construction fails outright.
        Objects.requireNonNull(l2.a(context));
        this.context = context;
        this.listeners = list;
    }

    /**
     * Runs the reset statement for each of the three tables.
     *
     * @param db the target Database
     * @return false if one of the statements failed
     */
    public synchronized boolean recreateTables(SQLiteDatabase db) {
        try {
            String[] array;
            String tableName = StringLookup._se_v1("").intern();
            String path = StringLookup._se_v1("").intern();
            String filePath = StringLookup._se_v1("").intern();
            // The array always holds exactly these three looked-up names, and the loop runs its
            // statements in this order.
            int n = 3;
            array = new String[n];
            array[0] = tableName;
            array[1] = path;
            array[2] = filePath;
            String[] tables = array;
            int index = 0;
            for (int i = tables.length; index < i; index++) {
                String table = tables[index];
                // Each statement is the same looked-up prefix followed by one name, run with an
                // empty bind-argument array. This method opens no transaction of its own, so if
                // the second statement fails the first stays applied.
                db.execSQL(StringLookup._se_v1("").intern() + table, new String[0]);
            }
            return true;
        } catch (Throwable th) {
            // The stack trace is printed only when x4.a(th) returns false.
            if (!x4.a(th)) {
                th.printStackTrace();
            }
            // Both callers treat false as the signal to give up on the schema and delete the
            // database file instead of calling onCreate.
            return false;
        }
    }

    // Retries up to maxRetries times, pausing 200 ms between attempts.
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        int count = 0;
        while (true) {
            // The loop stops when a handle is obtained or the counter reaches maxRetries, so there
            // are at most five calls to the superclass. If all of them throw, the method returns
            // null rather than throwing, and callers must check for that.
            if ((db == null) && (count < maxRetries)) {
                count++;
                try {
                    // onCreate, onUpgrade or onDowngrade may run inside this call, on the same
                    // thread, with this helper's monitor already held.
                    db = super.getReadableDatabase();
                } catch (Throwable th) {
                    // The attempt number is passed as a format argument, so successive failures
                    // log 1, 2 and so on up to 5.
                    x4.f(StringLookup._se_v1("").intern(), new Object[]{count});

                    // Only the attempt that reaches maxRetries also adds an error-level entry.
                    if (count == maxRetries) {
                        x4.a(LogState.ERROR, StringLookup._se_v1("").intern(), new Object[0]);
                    }

                    try {
                        // The pause also follows the final failure, so five failures spend 5 × 200
                        // = 1000 ms asleep before null is returned.
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        // An interruption only cuts the current pause short; the loop goes on to
                        // the next attempt.
                        e.printStackTrace();
                    }
                }
            } else {
                // Reached with either a usable handle or null after the attempts are used up.
                return db;
            }
        }
    }


    // Retries up to maxRetries times, pausing 200 ms between attempts.
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        int n = 0;
        while (true) {
            // Same bounded loop as getReadableDatabase. For example, if the first two calls throw
            // and the third succeeds, n ends at 3 and about 400 ms were spent sleeping.
            if ((db == null) && (n < maxRetries)) {
                n++;
                try {
                    db = super.getWritableDatabase();
                } catch (Throwable th) {
                    x4.f(StringLookup._se_v1("").intern(), new Object[]{n});

                    if (n == maxRetries) {
                        x4.a(LogState.ERROR, StringLookup._se_v1("").intern(), new Object[0]);
                    }

                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Unlike the readable getter, running out of attempts logs one more entry before
                // null is returned.
                if (db == null) {
                    x4.f(StringLookup._se_v1("").intern(), new Object[0]);
                }
                return db;
            }
        }
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        // All nine statements share this one try block, so a failure in any of them skips the ones
        // after it. The listener loop sits outside the block and still runs.
        try {
            // One builder is reused for every statement. Clearing it with setLength(0) before each
            // batch of appends keeps the previous statement's text out of the next one.
            StringBuilder filePath = new StringBuilder();
            // Each table statement is logged, then executed.
            filePath.setLength(0);
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            // The text is logged before execSQL runs, so a statement that throws has still been
            // recorded.
            x4.a(filePath.toString());
            db.execSQL(filePath.toString(), new String[0]);
            filePath.setLength(0);
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            x4.a(filePath.toString());
            db.execSQL(filePath.toString(), new String[0]);
            filePath.setLength(0);
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            x4.a(filePath.toString());
            db.execSQL(filePath.toString(), new String[0]);
            filePath.setLength(0);
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            x4.a(filePath.toString());
            db.execSQL(filePath.toString(), new String[0]);
            filePath.setLength(0);
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            x4.a(filePath.toString());
            db.execSQL(filePath.toString(), new String[0]);
            filePath.setLength(0);
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            x4.a(filePath.toString());
            db.execSQL(filePath.toString(), new String[0]);
            filePath.setLength(0);
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            x4.a(filePath.toString());
            db.execSQL(filePath.toString(), new String[0]);
            filePath.setLength(0);
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            filePath.append(StringLookup._se_v1("").intern());
            // From here on, the text is taken from the builder once into str, so the logged and
            // executed strings are the same object.
            String str = filePath.toString();
            x4.a(str);
            db.execSQL(str, new String[0]);

            filePath.setLength(0);
            // The last of the nine statements is built with chained appends, which yields the same
            // text as the separate append calls above.
            str = filePath.append(StringLookup._se_v1("").intern())
                    .append(StringLookup._se_v1("").intern())
                    .append(StringLookup._se_v1("").intern())
                    .append(StringLookup._se_v1("").intern())
                    .append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern())
                    .toString();
            x4.a(str);
            db.execSQL(str, new String[0]);

        } catch (Throwable th) {
            // A failed statement is reported here, and onCreate still returns normally, so the
            // framework treats creation as done.
            if (!x4.a(th)) {
                th.printStackTrace();
            }
        }
        // Without a listener list, creation ends after the fixed statements.
        if (listeners == null) {
            return;
        }
        for (c1 databaseTable : listeners) {
            try {
                // Each listener receives the same open database after the fixed statements have
                // been attempted, so it can add its own tables or data on top of them.
                databaseTable.a(db);
            } catch (Throwable th) {
                if (!x4.a(th)) {
                    th.printStackTrace();
                }
            }
        }
    }


    @Override
    public synchronized void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below HONEYCOMB the method returns at once, with no logging, no listener calls and no
        // reset, so the file is left exactly as it was.
        if (DeviceStatsUtil.getSdkInt() < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // Logs the stored and requested versions, for example 30 and 29 when a file written at
        // version 30 is opened by this version-29 helper.
        x4.f(StringLookup._se_v1("").intern(), new Object[]{oldVersion, newVersion});
        List<c1> list = this.listeners;
        if (list != null) {
            for (c1 databaseTable : list) {
                try {
                    // Listeners get the three-argument a call on a downgrade, while onUpgrade
                    // calls b with the same arguments.
                    databaseTable.a(db, oldVersion, newVersion);
                } catch (Throwable th) {
                    // Unlike onCreate, this path passes the error level explicitly, and the stack
                    // trace is printed only when that call returns false.
                    if (!x4.a(LogState.ERROR, th)) {
                        th.printStackTrace();
                    }
                }
            }
        }
        // When the reset succeeds, the fixed schema is rebuilt through onCreate, which also calls
        // every listener's one-argument a, and the method returns.
        if (recreateTables(db)) {
            onCreate(db);
            return;
        }
        x4.a(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
        // When the reset fails, the file is looked up with databaseName alone.
        File file = this.context.getDatabasePath(databaseName);
        // A null result or a file that cannot be written is left in place.
        if (file != null && file.canWrite()) {
            file.delete();
        }
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no SDK check here, unlike onDowngrade; a file at version 28 opened by this
        // helper logs 28 and 29.
        x4.f(StringLookup._se_v1("").intern(), new Object[]{oldVersion, newVersion});
        List<c1> list = this.listeners;
        if (list != null) {
            for (c1 databaseTable : list) {
                try {
                    // Each listener's b receives the old and new versions before any table is
                    // reset, so it can read data while it is still there.
                    databaseTable.b(db, oldVersion, newVersion);
                } catch (Throwable th) {
                    if (!x4.a(LogState.ERROR, th)) {
                        th.printStackTrace();
                    }
                }
            }
        }
        // Same order as onDowngrade: recreateTables must succeed before onCreate runs, and if it
        // does not, the file is removed instead.
        if (recreateTables(db)) {
            onCreate(db);
            return;
        }
        x4.a(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
        // Resolved with databaseName alone and deleted only if it exists as a writable file.
        File file = this.context.getDatabasePath(databaseName);
        if (file != null && file.canWrite()) {
            file.delete();
        }
    }
}
