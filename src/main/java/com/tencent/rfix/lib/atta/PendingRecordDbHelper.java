package com.tencent.rfix.lib.atta;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Database helper for storing pending ATTA report records.
 */
public class PendingRecordDbHelper extends SQLiteOpenHelper {

    public PendingRecordDbHelper(Context context) {
        super(context, H7f96fc5e._se_v1("").intern(), null, 3);
    }

    /**
     * Insert a pending report record into the table.
     *
     * @param key   the report key (the process name)
     * @param value the report text
     * @return the row ID of the inserted row, or -1 on error
     */
    public long insertRecord(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(H7f96fc5e._se_v1("").intern(), key);
            values.put(H7f96fc5e._se_v1("").intern(), value);
            return this.getWritableDatabase().insert(H7f96fc5e._se_v1("").intern(), null, values);
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        }
        return -1;
    }

    /**
     * Query pending records for a given key.
     *
     * @param key the process name to query by
     * @return a list of pending records (may be empty if no records found or on error)
     */
    public List<PendingRecord> queryRecords(String key) {
        String valueColumn = H7f96fc5e._se_v1("").intern();
        String idColumn = H7f96fc5e._se_v1("").intern();
        List<PendingRecord> records = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(H7f96fc5e._se_v1("").intern(),
                    new String[]{idColumn, H7f96fc5e._se_v1("").intern(), valueColumn},
                    H7f96fc5e._se_v1("").intern(), new String[]{key}, null, null, null);
            int idIndex = cursor.getColumnIndex(idColumn);
            int valueIndex = cursor.getColumnIndex(valueColumn);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                String keyStr = cursor.getString(valueIndex);
                records.add(new PendingRecord(id, key, keyStr));
            }
            cursor.close();
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        }
        return records;
    }

    /**
     * Delete a single record by ID.
     *
     * @param id the record ID to delete
     * @return true if the record was successfully deleted
     */
    public boolean deleteRecord(int id) {
        try {
            int count = this.getWritableDatabase().delete(H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern(), new String[]{String.valueOf(id)});
            return count > 0;
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(H7f96fc5e._se_v1("").intern());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        RFixLog.b(H7f96fc5e._se_v1("").intern(),
                String.format(H7f96fc5e._se_v1("").intern(), oldVersion, newVersion));
        db.execSQL(H7f96fc5e._se_v1("").intern());
        onCreate(db);
    }
}
