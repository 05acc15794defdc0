/*
 * Keeps an ordered list of TimedRecord entries, each tagged with this manager's name and unique by
 * non-empty key. addRecord and addTimedRecord insert only after rejectDuplicate passes, endRecord
 * ends a record found by key, and the other methods query the list. Because the list is
 * copy-on-write, each loop here walks a snapshot and never throws ConcurrentModificationException.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of named timed records.
 */
public class RecordManager {
    public static final String TAG = "";

    public final CopyOnWriteArrayList<TimedRecord> records = new CopyOnWriteArrayList<>();

    public final String name;

    public RecordManager(String name) {
        this.name = name;
    }

    public void clear() {
        records.clear();
    }

    public void addRecord(String key, String value) {
        if (rejectDuplicate(key)) {
            return;
        }
        // value is looked up as a key, so the new record receives the record already stored under
        // it, or null when value is empty or unmatched.
        TimedRecord timedRecord = new TimedRecord(name, key, findRecord(value));
        records.add(timedRecord);
    }

    public void addTimedRecord(String key, String value, long offset, long duration) {
        if (rejectDuplicate(key)) {
            return;
        }
        TimedRecord timedRecord = new TimedRecord(name, key, findRecord(value), offset, duration);
        records.add(timedRecord);
    }

    /**
     * Returns true, after logging, for an empty key or one already in the list; false means the
     * caller may add it.
     */
    public final boolean rejectDuplicate(String key) {
        String tag = H7f96fc5e._se_v1("").intern();
        if (TextUtils.isEmpty(key)) {
            Logger.INSTANCE.i(tag,
                    H7f96fc5e._se_v1("").intern());
            return true;
        }

        if (findRecord(key) != null) {
            Logger.INSTANCE.i(tag, H7f96fc5e._se_v1("").intern(), key,
                    H7f96fc5e._se_v1("").intern());
            return true;
        }

        return false;
    }

    public void endRecord(String key) {
        String tag = H7f96fc5e._se_v1("").intern();
        if (TextUtils.isEmpty(key)) {
            Logger.INSTANCE.i(tag,
                    H7f96fc5e._se_v1("").intern());
            return;
        }
        TimedRecord timedRecord = findRecord(key);

        if (timedRecord == null) {
            Logger.INSTANCE.i(tag, H7f96fc5e._se_v1("").intern(), key,
                    H7f96fc5e._se_v1("").intern());
            return;
        }

        timedRecord.end();
    }

    public long getMinStartTime() {
        // With no records the loop never runs, so an empty manager reports Long.MAX_VALUE.
        long minTime = Long.MAX_VALUE;
        for (TimedRecord record : records) {
            if (record.getStartTime() < minTime) {
                minTime = record.getStartTime();
            }
        }

        return minTime;
    }

    public TimedRecord findRecord(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Scans in insertion order and skips null entries; the first key match wins.
        for (TimedRecord record : records) {
            if (record != null && TextUtils.equals(record.key, key)) {
                return record;
            }
        }

        return null;
    }

    public ArrayList<TimedRecord> getActiveRecords() {
        // A new list, so callers can change it without touching records.
        ArrayList<TimedRecord> activeRecords = new ArrayList<>();
        for (TimedRecord record : records) {
            if (record.isActive()) {
                activeRecords.add(record);
            }
        }
        return activeRecords;
    }
}
