/*
 * Stores string key-value pairs grouped under a sub-table key as rows of one SQLite table reached
 * through the DatabaseManager singleton, and trims that table by group. Writes go from put or
 * putAll into insertRow, which builds each row with buildValues. Reads go through queryMap, and
 * both remove and deleteBatch end in deleteRows. purgeExpired feeds the groups found by
 * queryKeysOverLimit into deleteBatch. startTiming and logElapsed share the startTime field, so a
 * timed operation must call them in that order, and both act only when debug mode is on.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于 SQLite 实现的键值存储
 */
public class DatabaseStore implements KeyValueStore {
    
    /** 累计条数阈值（达到后其余分组将被清理） */
    public static final int SUM_THRESHOLD = 10000;
    
    /** 计时起点（仅在调试模式下使用） */
    public long startTime = 0L;

    /**
     * 查询指定子表中的所有键值对
     * 
     * @param subTableKey 子表标识
     * @return 键值对映射，参数为空或数据库不可用时返回 null
     */
    @Override
    public Map<String, String> queryMap(String subTableKey) {
        final String valueFieldName = H7f96fc5e._se_v1("").intern();
        final String keyFieldName = H7f96fc5e._se_v1("").intern();
        // An empty or null sub-table key returns null rather than an empty map, so callers must
        // tell null apart from a group with no rows.
        if (TextUtils.isEmpty(subTableKey)) {
            return null;
        }
        
        final DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) {
            return null;
        }
        
        startTiming();
        
        Cursor cursor = null;
        // The map is created before the query, so a failure part-way through still returns
        // whatever rows were read before the error.
        Map<String, String> resultMap = new HashMap<String, String>();
        
        try {
            final String tableName = H7f96fc5e._se_v1("").intern();
            final String whereClause = H7f96fc5e._se_v1("").intern();
            String[] distinctColumns = new String[]{
                H7f96fc5e._se_v1("").intern(),
                keyFieldName,
                valueFieldName,
                H7f96fc5e._se_v1("").intern()
            };
            
            // The sub-table key is bound as the single selection argument rather than written into
            // the where clause.
            final String[] tableArgs = new String[]{subTableKey};
            cursor = dbManager.queryDetailedAsync(
                false, tableName, distinctColumns, whereClause, tableArgs, 
                null, null, H7f96fc5e._se_v1("").intern(), null, null, true);
            
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String key = cursor.getString(cursor.getColumnIndex(keyFieldName));
                    String value = cursor.getString(cursor.getColumnIndex(valueFieldName));
                    
                    // Rows with an empty key are skipped and a null value becomes an empty string;
                    // if two rows share a key, the one read later overwrites the earlier one in
                    // the map.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (value == null) {
                        value = "";
                    }
                    resultMap.put(key, value);
                }
            }
        } catch (Throwable t) {
            // The exception is only logged, and the method still goes on to close the cursor and
            // return the map.
            Object[] args = new Object[]{0};
            String logTag = H7f96fc5e._se_v1("").intern();
            LogHelper.info(logTag, args);
        }
        
        // Reached on both the normal and the failed path, because the catch above swallows every
        // Throwable.
        closeCursor(cursor);
        logElapsed(H7f96fc5e._se_v1("").intern());
        
        return resultMap;
    }

    /**
     * 清理超出条数阈值的数据
     */
    @Override
    public void purgeExpired() {
        // One startTime covers both the scan and the delete, so the logged time is their sum.
        startTiming();
        // queryKeysOverLimit returns null when the database manager is missing, and deleteBatch
        // treats null as nothing to delete.
        final List<String> tablesToPurge = queryKeysOverLimit();
        deleteBatch(tablesToPurge);
        logElapsed(H7f96fc5e._se_v1("").intern());
    }
    
    /**
     * 安全地关闭 Cursor
     */
    public final void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            // Close failures are ignored so that cleanup never throws out of the query methods.
            cursor.close();
        } catch (Throwable ignored) {
        }
    }
    
    /**
     * 删除指定条件的记录
     */
    public final void deleteRows(DatabaseManager dbManager, String whereClause, String[] args) {
        try {
            final String tableName = H7f96fc5e._se_v1("").intern();
            // A negative result is treated as failure and only logged; neither it nor an exception
            // reaches the caller.
            int result = dbManager.deleteAsync(tableName, whereClause, args, null, true);
            
            if (result < 0) {
                String logTag = H7f96fc5e._se_v1("").intern();
                LogHelper.error(logTag, Integer.valueOf(result));
            }
        } catch (Throwable t) {
            LogHelper.logThrowable(t);
        }
    }
    
    /**
     * 插入单条记录（内部方法）
     */
    public final void insertRow(String subTableKey, String key, String value) {
        final DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) {
            return;
        }
        
        try {
            final ContentValues values = buildValues(subTableKey, key, value);
            final String tableName = H7f96fc5e._se_v1("").intern();
            // A negative row id means the insert failed; it is logged with the sub-table key and
            // key but not reported to the caller.
            final long rowId = dbManager.insertAsync(tableName, values, null, true);
            
            if (rowId < 0L) {
                String logTag = H7f96fc5e._se_v1("").intern();
                LogHelper.error(logTag, subTableKey, key);
            }
        } catch (Throwable t) {
            LogHelper.logThrowable(t);
        }
    }

    /**
     * 存储单个键值对
     */
    @Override
    public void put(String subTableKey, String key, String value) {
        // Empty keys are dropped silently, while a null value is allowed and later stored as an
        // empty string by buildValues.
        if (TextUtils.isEmpty(subTableKey) || TextUtils.isEmpty(key)) {
            return;
        }
        insertRow(subTableKey, key, value);
    }

    /**
     * 批量存储键值对
     */
    @Override
    public void putAll(String subTableKey, Map<String, String> dataMap) {
        if (TextUtils.isEmpty(subTableKey) || dataMap == null || dataMap.isEmpty()) {
            return;
        }
        
        // Each entry becomes its own row through insertRow, so one failing entry does not stop the
        // rest, and the timing covers the whole loop.
        startTiming();
        
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            final String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            final String value = entry.getValue();
            insertRow(subTableKey, key, value);
        }
        
        logElapsed(H7f96fc5e._se_v1("").intern());
    }

    /**
     * 批量删除记录
     */
    @Override
    public void deleteBatch(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        
        final DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) {
            return;
        }
        
        final int batchSize = 30;  // 每次删除30条
        final int keySize = keys.size();
        // Ceiling division: 65 keys give (65 + 29) / 30 = 3 batches holding 30, 30 and 5 keys.
        final int batchCount = (keySize + batchSize - 1) / batchSize;
        
        final StringBuilder sqlBuilder = new StringBuilder(1024);
        int keyIndex = 0;
        
        for (int batch = 0; batch < batchCount && keyIndex < keySize; batch++) {
            // The one builder is reused for every batch and must be cleared first, or earlier
            // statements would carry over.
            sqlBuilder.setLength(0);
            sqlBuilder.append(H7f96fc5e._se_v1("").intern());
            sqlBuilder.append(H7f96fc5e._se_v1("").intern());
            
            // keyIndex keeps its value across batches, so each key lands in exactly one statement;
            // the separator goes before every key except the first of a batch.
            for (int i = 0; i < batchSize && keyIndex < keySize; keyIndex++, i++) {
                if (i > 0) {
                    sqlBuilder.append(H7f96fc5e._se_v1("").intern());
                }
                final String quote = H7f96fc5e._se_v1("").intern();
                sqlBuilder.append(quote);
                sqlBuilder.append(keys.get(keyIndex));
                sqlBuilder.append(quote);
            }
            sqlBuilder.append(H7f96fc5e._se_v1("").intern());
            
            final String sql = sqlBuilder.toString();
            // The keys are already inside the where clause, so no selection arguments are passed.
            deleteRows(dbManager, sql, null);
        }
    }
    
    /**
     * 构建一行记录的 ContentValues（含时间戳）
     */
    public final ContentValues buildValues(String subTableKey, String key, String value) {
        final ContentValues values = new ContentValues();
        values.put(H7f96fc5e._se_v1("").intern(), subTableKey);
        values.put(H7f96fc5e._se_v1("").intern(), key);
        
        // A null value is stored as an empty string, matching what queryMap returns for a null
        // column.
        String actualValue = (value == null) ? "" : value;
        values.put(H7f96fc5e._se_v1("").intern(), actualValue);
        // Each row records the wall-clock time of its insert.
        values.put(H7f96fc5e._se_v1("").intern(), Long.valueOf(System.currentTimeMillis()));
        
        return values;
    }
    
    /**
     * 启动性能计时
     */
    public final void startTiming() {
        // When debug mode is off, startTime is not updated, and logElapsed also skips its work, so
        // the stale value is never read.
        if (CrashSdkBootstrap.debugEnabled) {
            startTime = SystemClock.elapsedRealtime();
        }
    }
    
    /**
     * 记录操作耗时
     */
    public final void logElapsed(String operation) {
        if (CrashSdkBootstrap.debugEnabled) {
            // elapsedRealtime is monotonic, so the measured time is not affected by changes to the
            // wall clock.
            final long elapsed = SystemClock.elapsedRealtime() - startTime;
            Object[] args = new Object[]{operation, Long.valueOf(elapsed)};
            String logTag = H7f96fc5e._se_v1("").intern();
            LogHelper.info(logTag, args);
        }
    }
    
    /**
     * 删除指定子表的记录
     */
    @Override
    public void remove(String subTableKey) {
        final DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) {
            return;
        }
        
        final String whereClause = H7f96fc5e._se_v1("").intern();
        // String.valueOf turns a null sub-table key into the text "null", so a null argument
        // deletes rows stored under that literal key instead of failing.
        final String[] whereArgs = new String[]{ String.valueOf(subTableKey) };
        deleteRows(dbManager, whereClause, whereArgs);
    }
    
    /**
     * 查询超过大小限制的表键列表
     */
    public final List<String> queryKeysOverLimit() {
        final String groupKeyField = H7f96fc5e._se_v1("").intern();
        final DatabaseManager dbManager = DatabaseManager.getInstance();
        
        if (dbManager == null) {
            // Null here, rather than an empty list, signals that the database could not be
            // reached.
            return null;
        }
        
        Cursor cursor = null;
        final List<String> overLimitTables = new ArrayList<String>();
        
        try {
            final String countAlias = H7f96fc5e._se_v1("").intern();
            final String tableName = H7f96fc5e._se_v1("").intern();
            
            final String[] distinctColumns = new String[]{
                groupKeyField,
                H7f96fc5e._se_v1("").intern(),
                H7f96fc5e._se_v1("").intern()
            };
            
            // Each returned row carries a group key and a count read through countAlias, and the
            // row order decides which groups end up purged.
            cursor = dbManager.queryDetailedAsync(
                true, tableName, distinctColumns,
                null, null, H7f96fc5e._se_v1("").intern(), null,
                H7f96fc5e._se_v1("").intern(), null, null, true);
            
            if (cursor != null) {
                int totalCount = 0;
                
                while (cursor.moveToNext()) {
                    final String subTableKey = cursor.getString(cursor.getColumnIndex(groupKeyField));
                    int keyCount = cursor.getInt(cursor.getColumnIndex(countAlias));
                    
                    // Negative counts are not added to the running total.
                    if (keyCount >= 0) {
                        totalCount += keyCount;
                    }
                    
                    // 累计总数达到阈值后，将该表加入待清理列表
                    if (totalCount >= SUM_THRESHOLD) {
                        // The total never resets, so once it reaches the threshold this group and
                        // every later one are listed: counts 6000, 5000 and 3000 give totals 6000,
                        // 11000 and 14000, so the second and third groups are purged and the first
                        // is kept.
                        overLimitTables.add(subTableKey);
                    }
                }
            }
            
            String logTag = H7f96fc5e._se_v1("").intern();
            // Logs how many groups were chosen for deletion.
            LogHelper.info(logTag, Integer.valueOf(overLimitTables.size()));
        } catch (Throwable t) {
            LogHelper.logThrowable(t);
        }
        
        closeCursor(cursor);
        // After an exception this returns the groups collected before the failure, possibly none.
        return overLimitTables;
    }
}
