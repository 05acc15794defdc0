/*
 * Wraps one SQLiteDatabase, opened through a shared static helper, behind insert, delete and query
 * calls and a cache-record layer that stores byte arrays under an integer key and a tag. Six
 * operations (insert, delete, query, saveBytes, loadBytesMap, deleteRecord) each come in three
 * forms: a worker that runs the SQL and passes its result to an optional DbCallback, a static
 * ...On forwarder that takes the manager as an argument, and an ...Async entry. The ...Async entry
 * either runs the worker on the caller's thread or packs its arguments into a DbTask handed to
 * m0.c().a. DbTask.run switches on its operation code and calls the matching forwarder. The two
 * record readers delete rows they cannot convert before returning. Call init once before
 * getInstance, which returns null until then.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseManager {
    /**
     * Set only by init, so it stays null until init has run once.
     */
    public static DatabaseManager instance = null;
    /**
     * Static, so every DatabaseManager shares one helper; each constructor call replaces it,
     * including for managers built earlier.
     */
    public static BuglyDatabaseHelper dbHelper;

    // Whether to close the database after each use.
    public static boolean closeAfterUse = false;

    /**
     * Hands both arguments straight to BuglyDatabaseHelper; the static instance is set only by
     * init, not here.
     */
    public DatabaseManager(Context context, List<c1> list) {
        dbHelper = new BuglyDatabaseHelper(context, list);
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Builds the manager on the first call only; later calls return the existing one and ignore
     * their context and list. Synchronized on the class, so two threads racing here cannot build
     * two managers.
     */
    public static synchronized DatabaseManager init(Context context, List<c1> list) {
        if (instance == null) {
            instance = new DatabaseManager(context, list);
        }
        return instance;
    }

    // 多条件查询数据库
    public final synchronized Cursor queryDetailed(boolean distinct, String table, String[] columns, String selection,
                                                   String[] selectionArgs, String groupBy, String having, String orderBy,
                                                   String limit, DbCallback callback) {
        // The callback gets the cursor before this method returns, or null when the database is
        // unavailable or the query throws. The database is not closed here, whatever closeAfterUse
        // says, so the returned cursor stays readable.
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            // Any failure while opening lands in the catch below, so the callback still fires,
            // with null.
            sqLiteDatabase = dbHelper.getWritableDatabase();
            if (sqLiteDatabase != null) {
                cursor = sqLiteDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
        } catch (Throwable t) {
            // The stack trace is printed only when LevelLogger.warnThrowable returns false; every
            // catch in this class uses the same pattern.
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            // Sits in finally, so the callback fires even after an exception, and it runs while
            // this synchronized method still holds the manager's lock.
            if (callback != null) {
                callback.onResult(cursor);
            }
        }
        return cursor;
    }

    /**
     * A plain query with no distinct, grouping, ordering or limit; requestThread picks the path
     * exactly as in queryDetailedAsync.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        DbCallback callback, boolean requestThread) {
        return queryDetailedAsync(false, table, columns, selection, selectionArgs, null, null, null, null,
                callback, requestThread);
    }

    public Cursor queryDetailedAsync(boolean distinct, String table, String[] columns, String selection,
                                     String[] selectionArgs, String groupBy, String having, String orderBy,
                                     String limit, DbCallback callback, boolean requestThread) {
        // When requestThread is false, the arguments go into a DbTask with code 3, which is handed
        // to m0.c().a, and null comes back at once; the cursor reaches only the callback, when the
        // task runs. When it is true, the query runs now on the calling thread.
        if (!requestThread) {
            DbTask dbTask = new DbTask(3, callback);
            dbTask.setQueryArgs(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            m0.c().a(dbTask);
            return null;
        } else {
            return queryDetailed(distinct, table, columns, selection,
                    selectionArgs, groupBy, having, orderBy,
                    limit, callback);
        }
    }

    // 多条件查询数据库 同步方法
    public static Cursor queryDetailedOn(DatabaseManager instance, boolean distinct, String table, String[] columns, String selection,
                                         String[] selectionArgs, String groupBy, String having, String orderBy,
                                         String limit, DbCallback callback) {
        // Static forwarder that DbTask.run calls for code 3; it adds nothing to queryDetailed.
        return instance.queryDetailed(distinct, table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit, callback);
    }

    // 多条件删除数据库
    public final synchronized int delete(String table, String whereClause, String[] whereArgs, DbCallback callback) {
        // Stays 0 when the database is missing or delete throws, so 0 means either that no rows
        // matched or that the delete did not run.
        int rc = 0;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            if (sqLiteDatabase != null) {
                // Per SQLiteDatabase.delete, a null whereClause removes every row of the table.
                rc = sqLiteDatabase.delete(table, whereClause, whereArgs);
            }
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            if (callback != null) {
                callback.onResult(rc);
            }
            // The database is closed only after the callback has seen the count, and only when
            // closeAfterUse is set.
            if (closeAfterUse && sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return rc;
    }

    // 异步多条件删除数据库 instance.deleteOn
    public int deleteAsync(String table, String whereClause, String[] whereArgs, DbCallback callback, boolean requestThread) {
        // The asynchronous path returns 0 at once; the real row count reaches only the callback,
        // once the DbTask with code 2 runs.
        if (!requestThread) {
            DbTask dbTask = new DbTask(2, callback);
            dbTask.setDeleteArgs(table, whereClause, whereArgs);
            m0.c().a(dbTask);
            return 0;
        } else {
            return delete(table, whereClause, whereArgs, callback);
        }
    }

    // 多条件删除数据库 同步方法 DatabaseManager.this.deleteOn
    public static int deleteOn(DatabaseManager instance, String table, String whereClause, String[] whereArgs, DbCallback callback) {
        // Forwarder that DbTask.run calls for code 2.
        return instance.delete(table, whereClause, whereArgs, callback);
    }

    // 多条件插入数据库
    public final synchronized long insert(String table, ContentValues values, DbCallback callback) {
        // SQLiteDatabase.replace also returns -1 on failure, so -1 covers a rejected row, null
        // values, a missing database and an exception alike.
        long recordNum = -1;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            if (sqLiteDatabase != null && values != null) {
                // replace inserts the row, or on a uniqueness conflict removes the clashing row
                // first, so two calls with the same unique value leave one row.
                long rowId = sqLiteDatabase.replace(table, StringLookup._se_v1("").intern(), values);
                // A non-negative row id is logged at debug level and a negative one at warn;
                // either way it becomes the return value.
                if (rowId >= 0) {
                    LevelLogger.debug(StringLookup._se_v1("").intern(), table);
                } else {
                    LevelLogger.warn(StringLookup._se_v1("").intern(), table);
                }
                recordNum = rowId;
            }
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            if (callback != null) {
                callback.onResult(recordNum);
            }
            if (closeAfterUse && sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return recordNum;

    }

    // 多条件插入数据库 同步方法 DatabaseManager.this.insertOn
    public static long insertOn(DatabaseManager instance, String table, ContentValues values, DbCallback callback) {
        // Forwarder that DbTask.run calls for code 1.
        return instance.insert(table, values, callback);
    }

    // 异步插入使用 instance.insertOn
    public long insertAsync(String table, ContentValues values, DbCallback callback, boolean requestThread) {
        // Returns 0 without writing when requestThread is false; the row id reaches only the
        // callback, once the DbTask with code 1 runs, so this 0 is not a row id.
        if (!requestThread) {
            DbTask dbTask = new DbTask(1, callback);
            dbTask.setTableValues(table, values);
            m0.c().a(dbTask);
            return 0;
        } else {
            return insert(table, values, callback);
        }
    }

    // CacheRecord 转化为 ContentValues
    public ContentValues toContentValues(CacheRecord record) {
        // A null record gives null values, which insert skips and replaceRecord reports as false.
        if (record == null) {
            return null;
        }

        try {
            ContentValues cv = new ContentValues();

            // Only a positive id is written; for 0 or below the column is left out of the values.
            if (record.id > 0) {
                cv.put(StringLookup._se_v1("").intern(), record.id);
            }
            cv.put(StringLookup._se_v1("").intern(), record.category);
            cv.put(StringLookup._se_v1("").intern(), record.label);
            cv.put(StringLookup._se_v1("").intern(), record.detail);
            cv.put(StringLookup._se_v1("").intern(), record.timestamp);
            // Null data is left out rather than written as an explicit null.
            if (record.data != null) {
                cv.put(StringLookup._se_v1("").intern(), record.data);
            }
            return cv;

        } catch (Throwable e) {
            if (!LevelLogger.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Cursor 转化为 CacheRecord
    public CacheRecord fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        // Any exception while reading a column returns null instead of a partial record, and
        // takeRecords then treats the row as unreadable and deletes it.
        try {
            CacheRecord record = new CacheRecord();
            record.id = cursor.getLong(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            record.category = cursor.getInt(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            record.label = cursor.getString(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            record.detail = cursor.getString(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            record.timestamp = cursor.getLong(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            record.data = cursor.getBlob(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            return record;

        } catch (Throwable e) {
            if (!LevelLogger.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查询记录，id >= 0 时只取 id 对应的记录，否则取所有记录；无法读取的记录会被删除
     */
    public synchronized List<CacheRecord> takeRecords(int id) {
        // Selection prefix; the id is appended to it as a literal number.
        String selectionPrefix = StringLookup._se_v1("").intern();
        // Opened outside the try, so an exception while opening propagates to the caller instead
        // of being logged.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return null;
        }

        Cursor cursor = null;
        List<CacheRecord> recordList = null;
        try {
            String selection = null;
            // A negative id leaves selection null, so the query returns every row: takeRecords(-1)
            // reads the whole table, while takeRecords(7) uses the prefix followed by 7.
            if (id >= 0) {
                selection = selectionPrefix + id;
            }
            cursor = db.query(StringLookup._se_v1("").intern(), null, selection, null, null, null, null);
            if (cursor != null) {
                StringBuilder ids = new StringBuilder();
                recordList = new ArrayList<>();
                // Readable rows go into the result. For each row fromCursor rejects, the id read
                // from the cursor is appended to ids behind three looked-up pieces, building one
                // delete clause.
                while (cursor.moveToNext()) {
                    CacheRecord record = fromCursor(cursor);
                    if (record != null) {
                        recordList.add(record);
                    } else {
                        // If even the id cannot be read, the row is only logged and stays in the
                        // table.
                        try {
                            long rid = cursor.getLong(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
                            ids.append(StringLookup._se_v1("").intern());
                            ids.append(StringLookup._se_v1("").intern());
                            ids.append(StringLookup._se_v1("").intern());
                            ids.append(rid);
                        } catch (Throwable e) {
                            LevelLogger.warn(StringLookup._se_v1("").intern());
                        }
                    }
                }
                String sql = ids.toString();
                // Runs only when at least one row failed to convert; the first four characters of
                // the joined text are dropped before it becomes the delete clause.
                if (sql.length() > 0) {
                    sql = sql.substring(4);
                    int deletedRecord = db.delete(StringLookup._se_v1("").intern(), sql, null);
                    LevelLogger.warn(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), deletedRecord);
                }
            }
        } catch (Throwable t) {
            // Any failure returns null and discards the rows already read; finally still closes
            // the cursor and, if configured, the database.
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // db cannot be null here, because the null case returned before the try.
            if (closeAfterUse) {
                db.close();
            }
        }
        return recordList;
    }

    /**
     * 按 key 获取记录，以 tag 到 byte[] 的映射返回
     */
    public final Map<String, byte[]> loadBytesMap(int key, DbCallback callback) {
        // Stays null when takeKeyRecords returns null or throws, but becomes an empty map when the
        // key simply has no rows with data.
        Map<String, byte[]> result = null;
        try {
            // Not synchronized itself; the lock is taken inside takeKeyRecords and released before
            // the map is built and the callback runs.
            List<CacheRecord> recordList = takeKeyRecords(key);
            if (recordList != null) {
                result = new HashMap<>();
                for (CacheRecord record : recordList) {
                    if (record.data != null) {
                        // Keyed by tag, so two records with the same tag leave only the later one
                        // in cursor order; records with null data are skipped.
                        result.put(record.tag, record.data);
                    }
                }
            }
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            if (callback != null) {
                callback.onResult(result);
            }
        }
        return result;
    }

    public Map<String, byte[]> loadBytesMapAsync(int key, DbCallback callback, boolean requestThread) {
        // The asynchronous path returns null at once; the map reaches only the callback, once the
        // DbTask with code 5 runs.
        if (!requestThread) {
            DbTask dbTask = new DbTask(5, callback);
            dbTask.setKey(key);
            m0.c().a(dbTask);
            return null;
        } else {
            return loadBytesMap(key, callback);
        }
    }

    // 获取 bytesMap 同步方法
    public static Map loadBytesMapOn(DatabaseManager instance, int key, DbCallback callback) {
        // Forwarder that DbTask.run calls for code 5, with a raw Map return type.
        return instance.loadBytesMap(key, callback);
    }

    public final synchronized boolean deleteRecord(int key, String tag, DbCallback callback) {
        boolean accessResult = false;
        final String tagSeparator = StringLookup._se_v1("").intern();
        final String keyPrefix = StringLookup._se_v1("").intern();
        final String keyWithTagPrefix = StringLookup._se_v1("").intern();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                // Depending on bi.c(tag), the selection is either the key prefix plus the key, or
                // the key-with-tag prefix, the key, the separator, the tag and one more looked-up
                // piece.
                String selection = bi.c(tag) ? keyPrefix + key :
                        keyWithTagPrefix + key + tagSeparator + tag + StringLookup._se_v1("").intern();
                int deletedRecord = db.delete(StringLookup._se_v1("").intern(), selection, null);
                LevelLogger.debug(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), deletedRecord);
                // True only when at least one row was removed; deleting a key with no rows returns
                // false, just as a failure does.
                if (deletedRecord > 0) {
                    accessResult = true;
                }
            }
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            if (callback != null) {
                callback.onResult(accessResult);
            }
            if (closeAfterUse && db != null) {
                db.close();
            }
        }
        return accessResult;
    }

    public boolean deleteRecordAsync(int key, String tag, DbCallback callback, boolean requestThread) {
        // Returns false at once on the asynchronous path; the real outcome reaches only the
        // callback, once the DbTask with code 6 runs.
        if (!requestThread) {
            DbTask dbTask = new DbTask(6, callback);
            dbTask.setKeyAndTag(key, tag);
            m0.c().a(dbTask);
            return false;
        } else {
            return deleteRecord(key, tag, callback);
        }
    }

    // 删除 key/tag 对应的记录 同步方法
    public static boolean deleteRecordOn(DatabaseManager instance, int key, String tag, DbCallback callback) {
        // Forwarder that DbTask.run calls for code 6.
        return instance.deleteRecord(key, tag, callback);
    }

    // 删除传入的记录
    public synchronized void deleteRecords(List<CacheRecord> records) {
        // A null or empty list returns without opening the database.
        if (records == null || records.size() == 0) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        // Each record id is appended after the same looked-up piece, so every listed id goes into
        // a single delete statement.
        for (CacheRecord record : records) {
            ids.append(StringLookup._se_v1("").intern());
            ids.append(record.id);
        }
        String sql = ids.toString();
        // Always true here, since the list is non-empty and every id adds text, so the first four
        // characters are always cut.
        if (sql.length() > 0) {
            sql = sql.substring(4);
        }
        ids.setLength(0);
        // Only the delete runs inside this try; the clause is built above it, outside the catch.
        try {
            int rc = db.delete(StringLookup._se_v1("").intern(), sql, null);
            LevelLogger.debug(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), rc);
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            // db cannot be null here, because the null case returned earlier.
            if (closeAfterUse) {
                db.close();
            }
        }
    }

    // 以 key tag data 方式（byte[]）存储
    public final boolean saveBytes(int key, String tag, byte[] data, DbCallback callback) {
        // The key goes into the record's id field and the current time into its timestamp;
        // insertRecord then writes the record through toContentValuesWithKey.
        boolean accessResult = false;
        try {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.id = key;
            cacheRecord.tag = tag;
            cacheRecord.timestamp = System.currentTimeMillis();
            cacheRecord.data = data;
            // False when toContentValuesWithKey returns null because of bi.c(tag), when the
            // database is unavailable, or when replace fails; the callback gets the same value.
            accessResult = insertRecord(cacheRecord);

        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            if (callback != null) {
                callback.onResult(accessResult);
            }
        }
        return accessResult;
    }

    // 以 key tag data 方式（byte[]）存储，可异步执行
    public boolean saveBytesAsync(int key, String tag, byte[] data, DbCallback callback, boolean requestThread) {
        // Returns true at once on the asynchronous path, before anything is written, so only the
        // callback's value tells whether the save worked.
        if (!requestThread) {
            DbTask dbTask = new DbTask(4, callback);
            dbTask.setKeyTagData(key, tag, data);
            m0.c().a(dbTask);
            return true;
        } else {
            return saveBytes(key, tag, data, callback);
        }
    }

    // 以 key tag data 方式（byte[]）存储 同步方法
    public static boolean saveBytesOn(DatabaseManager instance, int key, String tag, byte[] data, DbCallback callback) {
        // Forwarder that DbTask.run calls for code 4.
        return instance.saveBytes(key, tag, data, callback);
    }

    // CacheRecord 转化为 with key ContentValues
    public ContentValues toContentValuesWithKey(CacheRecord record) {
        // Unlike toContentValues, this checks the tag with bi.c and yields null for a record that
        // fails, so insertRecord then returns false.
        if (record == null || bi.c(record.tag)) {
            return null;
        }

        try {
            ContentValues cv = new ContentValues();

            // Same rule as toContentValues: a key of 0 or below is left out of the values.
            if (record.id > 0) {
                cv.put(StringLookup._se_v1("").intern(), record.id);
            }
            cv.put(StringLookup._se_v1("").intern(), record.tag);
            cv.put(StringLookup._se_v1("").intern(), record.timestamp);
            if (record.data != null) {
                cv.put(StringLookup._se_v1("").intern(), record.data);
            }
            return cv;

        } catch (Throwable e) {
            if (!LevelLogger.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Cursor 转化为 with key CacheRecord
    public CacheRecord fromCursorWithKey(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        // Reads id, timestamp, tag and data by looked-up column names; any exception returns null,
        // and takeKeyRecords then deletes the row by its tag.
        try {
            CacheRecord record = new CacheRecord();
            record.id = cursor.getLong(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            record.timestamp = cursor.getLong(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            record.tag = cursor.getString(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            record.data = cursor.getBlob(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            return record;

        } catch (Throwable e) {
            if (!LevelLogger.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 按 key 获取记录，以 CacheRecord 的形式返回
     */
    public final synchronized List<CacheRecord> takeKeyRecords(int key) {
        // Selection prefix; the key is always appended, so unlike takeRecords there is no
        // read-everything case.
        String selectionPrefix = StringLookup._se_v1("").intern();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // Opened inside the try here, unlike in takeRecords, so a failure while opening is
            // logged and null is returned.
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return null;
            }

            List<CacheRecord> recordList = null;
            String selection = null;
            selection = selectionPrefix + key;

            cursor = db.query(StringLookup._se_v1("").intern(), null, selection, null, null, null, null);
            if (cursor != null) {
                StringBuilder ids = new StringBuilder();
                recordList = new ArrayList<>();
                // For each row fromCursorWithKey rejects, its tag rather than its id is collected,
                // each behind the same three looked-up pieces.
                while (cursor.moveToNext()) {
                    CacheRecord record = fromCursorWithKey(cursor);
                    if (record != null) {
                        recordList.add(record);
                    } else {
                        try {
                            String tag = cursor.getString(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
                            ids.append(StringLookup._se_v1("").intern());
                            ids.append(StringLookup._se_v1("").intern());
                            ids.append(StringLookup._se_v1("").intern());
                            ids.append(tag);
                        } catch (Throwable e) {
                            LevelLogger.warn(StringLookup._se_v1("").intern());
                        }
                    }
                }
                // When any tag was collected, the key is appended behind three more looked-up
                // pieces, and the first four characters are dropped before the text becomes the
                // delete clause.
                if (ids.length() > 0) {
                    ids.append(StringLookup._se_v1("").intern());
                    ids.append(StringLookup._se_v1("").intern());
                    ids.append(StringLookup._se_v1("").intern());
                    ids.append(key);

                    String sql = ids.substring(4);

                    int deletedRecord = db.delete(StringLookup._se_v1("").intern(), sql, null);
                    LevelLogger.warn(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), deletedRecord);
                }
            }
            // finally still closes the cursor, and with closeAfterUse the database, after this
            // return value is fixed.
            return recordList;
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (closeAfterUse && db != null) {
                db.close();
            }
        }
        // Reached only after an exception, so null signals failure, while an empty list means no
        // rows for the key.
        return null;
    }

    // 根据id删除 CacheRecord 中的记录
    public synchronized void deleteById(int id) {
        String selectionPrefix = StringLookup._se_v1("").intern();
        // Opened outside the try, so an exception while opening reaches the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return;
        }

        try {
            String selection = null;
            // A negative id leaves the where clause null, which SQLiteDatabase.delete treats as
            // every row: deleteById(-1) empties the table, while deleteById(3) removes only what
            // the prefix plus 3 selects.
            if (id >= 0) {
                selection = selectionPrefix + id;
            }
            int deletedRecord = db.delete(StringLookup._se_v1("").intern(), selection, null);
            LevelLogger.debug(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), deletedRecord);

        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            if (closeAfterUse) {
                db.close();
            }
        }
    }

    // 单条插入 CacheRecord
    public final synchronized boolean insertRecord(CacheRecord record) {
        // Reports only a boolean and takes no callback; on success the record's id is overwritten
        // with the new row id.
        if (record == null) {
            return false;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return false;
            }

            ContentValues cv = toContentValuesWithKey(record);
            if (cv == null) {
                return false;
            }
            // A failed replace returns -1, which returns false before record.id is touched.
            long rowId = db.replace(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), cv);
            if (rowId < 0) {
                return false;
            }
            LevelLogger.debug(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            record.id = rowId;
            return true;

        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return false;
        } finally {
            if (closeAfterUse && db != null) {
                db.close();
            }
        }
    }

    // 单条插入 CacheRecord
    public synchronized boolean replaceRecord(CacheRecord record) {
        // Same flow as insertRecord, but it converts with toContentValues, so category, label and
        // detail are written instead of tag.
        if (record == null) {
            return false;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return false;
            }

            ContentValues cv = toContentValues(record);
            if (cv == null) {
                return false;
            }
            long rowId = db.replace(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), cv);
            if (rowId < 0) {
                return false;
            }
            LevelLogger.debug(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            // The caller's record now holds the row id that replace assigned.
            record.id = rowId;
            return true;

        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return false;
        } finally {
            if (closeAfterUse && db != null) {
                db.close();
            }
        }
    }

    /**
     * Carries one deferred operation. The constructor fixes the operation code and callback, one
     * setter fills the arguments that code needs, and run calls the matching static forwarder on
     * the enclosing manager. Non-static, so each task holds its DatabaseManager; fields for other
     * operations keep their defaults.
     */
    public class DbTask extends Thread {
        /**
         * These codes match the numbers the Async methods pass: 1 insertAsync, 2 deleteAsync, 3
         * queryDetailedAsync, 4 saveBytesAsync, 5 loadBytesMapAsync, 6 deleteRecordAsync.
         */
        public static final int OP_INSERT = 1;
        public static final int OP_DELETE = 2;
        public static final int OP_QUERY = 3;
        public static final int OP_SAVE_BYTES = 4;
        public static final int OP_LOAD_BYTES = 5;
        public static final int OP_DELETE_RECORD = 6;

        /**
         * Shared by the insert, delete and query operations.
         */
        public String table;

        // insert
        public ContentValues values;

        // delete
        public String whereClause;
        public String[] whereArgs;

        // query
        public boolean distinct;
        public String[] projection;
        public String selection;
        public String[] selectionArgs;
        public String groupBy;
        public String having;
        public String orderBy;
        public String limit;

        // save
        public int key;
        public String tag;
        public byte[] data;

        /**
         * Chooses the branch in run; a code outside 1 to 6 makes run do nothing, not even call the
         * callback.
         */
        public int opType;

        /**
         * May be null; every worker that receives it checks for null before calling it.
         */
        public DbCallback callback;

        public void setKey(int key) {
            this.key = key;
        }

        public void setKeyAndTag(int key, String tag) {
            this.key = key;
            this.tag = tag;
        }

        public void setKeyTagData(int key, String tag, byte[] data) {
            this.key = key;
            this.tag = tag;
            this.data = data;
        }

        public void setTableValues(String table, ContentValues values) {
            this.table = table;
            this.values = values;
        }

        public void setDeleteArgs(String table, String whereClause, String[] whereArgs) {
            this.table = table;
            this.whereClause = whereClause;
            this.whereArgs = whereArgs;
        }

        public void setQueryArgs(boolean distinct, String table, String[] columns, String selection,
                                 String[] selectionArgs, String groupBy, String having, String orderBy,
                                 String limit) {
            this.distinct = distinct;
            this.table = table;
            this.projection = columns;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.groupBy = groupBy;
            this.having = having;
            this.orderBy = orderBy;
            this.limit = limit;
        }

        public DbTask(int op, DbCallback callback) {
            opType = op;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Each case ends in a synchronized method of the manager, so tasks take turns on the
            // same lock as direct callers.
            switch (opType) {
                case OP_INSERT:
                    insertOn(DatabaseManager.this, table, values, callback);
                    break;
                case OP_DELETE:
                    deleteOn(DatabaseManager.this, table, whereClause, whereArgs, callback);
                    break;
                case OP_QUERY:
                    // The cursor is closed as soon as queryDetailed has handed it to the callback,
                    // so the callback must finish reading it before returning.
                    Cursor cursor = queryDetailedOn(DatabaseManager.this, distinct, table, projection, selection, selectionArgs, groupBy, having, orderBy, limit, callback);
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                case OP_SAVE_BYTES:
                    saveBytesOn(DatabaseManager.this, key, tag, data, callback);
                    break;
                case OP_LOAD_BYTES:
                    loadBytesMapOn(DatabaseManager.this, key, callback);
                    break;
                case OP_DELETE_RECORD:
                    deleteRecordOn(DatabaseManager.this, key, tag, callback);
                    break;
            }
        }
    }
}
