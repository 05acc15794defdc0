/*
 * Keeps per-type report records for the current user, stored as serialized lists in app-private
 * files and gated by per-type SharedPreferences flags. recordCount merges this process's in-memory
 * record into the stored list for a type. isSwitchOn reads a per-type, per-user flag and queues
 * pruneExpired, whose result rewrites that flag. getInstance returns null until initInstance has
 * run. readList, writeList and pruneExpired synchronize on the instance so their file access does
 * not interleave. The static pass-through helpers forward to instance fields and methods.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportRecordCache {
    public static final int DAY_MS = 86400000;
    public static final String EMPTY_TEXT = "";
    /**
     * A record whose recordTime is more than this (one day in milliseconds) before now counts as
     * expired in pruneExpired.
     */
    public static final int EXPIRE_MS = 86400000;
    /**
     * The number of active records for the current user at which pruneExpired reports the limit as
     * reached.
     */
    public static final int DEFAULT_LIMIT = 2;
    /**
     * Captured once when the class loads, so every record created in this process shares one
     * launchTime. matchesRecord relies on this to find this process's entry in the stored list.
     */
    public static final long LOAD_TIME = System.currentTimeMillis();
    public static ReportRecordCache instance;
    public Context context;
    public SharedPreferences prefs;
    public String userKey;
    /**
     * In-memory records keyed by type, then by user key. Each type holds at most one record per
     * user key, created by the first recordCount for that type.
     */
    public Map<Integer, Map<String, CacheRecord2>> entriesByType = null;

    public ReportRecordCache(Context context) {
        this.context = context;
        entriesByType = new HashMap<>();
        // Read once at construction. Preference keys and record matching use this value.
        userKey = UserMetaStore.getCurrentInstance().pidText;
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(StringLookup._se_v1("").intern(), 0);
    }

    public synchronized static ReportRecordCache getInstance() {
        return instance;
    }

    /**
     * Only the first Context is used. Later calls return the existing instance.
     */
    public synchronized static ReportRecordCache initInstance(Context context) {
        if (instance == null) {
            instance = new ReportRecordCache(context);
        }

        return instance;
    }

    public static String getUserKey(ReportRecordCache cache) {
        return cache.userKey;
    }

    public static List loadList(ReportRecordCache cache, int type) {
        return cache.readList(type);
    }

    public static void saveList(ReportRecordCache cache, int type, List list) {
        cache.writeList(type, list);
    }

    public static boolean isSameRecord(CacheRecord2 record, CacheRecord2 other) {
        return matchesRecord(record, other);
    }

    public static Map getEntries(ReportRecordCache cache) {
        return cache.entriesByType;
    }

    public static boolean shouldRemove(CacheRecord2 record, CacheRecord2 other) {
        return isStaleEntry(record, other);
    }

    public static boolean pruneAndCheck(ReportRecordCache cache, int type) {
        return cache.pruneExpired(type);
    }

    public static SharedPreferences getPrefs(ReportRecordCache cache) {
        return cache.prefs;
    }

    public static boolean matchesRecord(CacheRecord2 record, CacheRecord2 other) {
        // Matches on equal launch time and a case-insensitive equal user key. A record with a null
        // userKey never matches.
        return record.launchTime == other.launchTime && record.userKey != null && record.userKey.equalsIgnoreCase(other.userKey);
    }

    public static boolean isStaleEntry(CacheRecord2 record, CacheRecord2 other) {
        // Returns false only when the stored record's platform tag and version name are each null
        // or equal, ignoring case, to the new record's, and its count is positive. For example, a
        // stored entry from a different version name is stale, and so is any entry with count 0.
        if ((record.platformTag == null || record.platformTag.equalsIgnoreCase(other.platformTag)) && (record.versionName == null || record.versionName.equalsIgnoreCase(other.versionName))) {
            if (record.count > 0) {
                return false;
            }
        }

        return true;
    }

    public void recordCount(final int type, final int count) {
        // The work is wrapped in a Runnable handed to m0.c().a. It does nothing when the user key
        // is empty.
        m0.c().a(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(getUserKey(ReportRecordCache.this))) {
                        List records = ReportRecordCache.this.readList(type);
                        if (records == null) {
                            records = new ArrayList();
                        }

                        if (ReportRecordCache.this.entriesByType.get(type) == null) {
                            HashMap newEntries = new HashMap();
                            ReportRecordCache.this.entriesByType.put(type, newEntries);
                        }

                        CacheRecord2 record;
                        // Creates this process's record on first use. Later calls only replace its
                        // count.
                        if (ReportRecordCache.this.entriesByType.get(type).get(ReportRecordCache.this.userKey) == null) {
                            record = new CacheRecord2();
                            record.type = type;
                            record.launchTime = ReportRecordCache.LOAD_TIME;
                            record.userKey = ReportRecordCache.this.userKey;
                            record.versionName = UserMetaStore.getCurrentInstance().versionName;
                            UserMetaStore store;
                            synchronized (UserMetaStore.class) {
                                store = UserMetaStore.instance;
                            }
                            record.platformTag = store.platformTag;
                            record.recordTime = System.currentTimeMillis();
                            record.count = count;
                            ReportRecordCache.this.entriesByType
                                    .get(type).put(ReportRecordCache.this.userKey, record);
                        } else {
                            record = ReportRecordCache.this.entriesByType
                                    .get(type).get(ReportRecordCache.this.userKey);
                            record.count = count;
                        }

                        boolean found = false;
                        ArrayList staleRecords = new ArrayList();
                        Iterator iterator = records.iterator();

                        // Copies the new count onto the stored entry from this launch and user,
                        // and collects every entry that isStaleEntry rejects.
                        while (iterator.hasNext()) {
                            CacheRecord2 existing = (CacheRecord2) iterator.next();
                            if (ReportRecordCache.matchesRecord(existing, record)) {
                                existing.count = record.count;
                                found = true;
                            }

                            if (ReportRecordCache.isStaleEntry(existing, record)) {
                                staleRecords.add(existing);
                            }
                        }

                        // Removal happens after the loop so the iterator is not disturbed. The
                        // matching entry is itself removed if it fails isStaleEntry, e.g. with
                        // count 0, and found then keeps it from being re-added.
                        records.removeAll(staleRecords);
                        if (!found) {
                            records.add(record);
                        }

                        // The whole list is written back, replacing the previous file for this
                        // type.
                        ReportRecordCache.this.writeList(type, records);
                    }
                } catch (Exception e) {
                    LogHelper.error(StringLookup._se_v1("").intern(), new Object[0]);
                }

            }
        });
    }

    // Each type's records are kept as one serialized list in a private app directory.
    public final synchronized <T extends List<?>> void writeList(int type, T list) {
        // A null list writes nothing and leaves any existing file in place.
        if (list != null) {
            try {
                // The file is named by the decimal type, e.g. type 5 is stored in file "5". Mode 0
                // keeps the directory private.
                File file = new File(context.getDir(StringLookup._se_v1("").intern(), 0),
                        "" + type);
                ObjectOutputStream stream = null;

                try {
                    stream = new ObjectOutputStream(new FileOutputStream(file));
                    stream.writeObject(list);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogHelper.info(StringLookup._se_v1("").intern());
                } finally {
                    if (stream != null) {
                        stream.close();
                    }

                }
            } catch (Exception e) {
                LogHelper.error(StringLookup._se_v1("").intern(), new Object[0]);
            }
        }
    }

    // Returns the stored flag and refreshes it in the background.
    public synchronized boolean isSwitchOn(final int type) {
        // Stays true when no flag is stored or reading fails.
        boolean enabled = true;

        try {
            // The key concatenates type, a fixed text and userKey, so each type and user has its
            // own flag.
            enabled = prefs.getBoolean(type + StringLookup._se_v1("").intern()
                    + userKey, true);
            m0.c().a(new Runnable() {
                @Override
                public void run() {
                    // The stored flag becomes false when pruneExpired reports the limit reached.
                    // The value returned below is the one read before this update.
                    boolean limitReached = ReportRecordCache.pruneAndCheck(ReportRecordCache.this, type);
                    ReportRecordCache.this.prefs.edit().putBoolean(type + StringLookup._se_v1("").intern()
                            + ReportRecordCache.this.userKey, !limitReached).commit();
                }
            });
        } catch (Exception e) {
            LogHelper.error(StringLookup._se_v1("").intern(), new Object[0]);
        }

        return enabled;
    }

    /**
     * Returns true when the current user has reached DEFAULT_LIMIT active records. Otherwise it
     * prunes and rewrites the list and returns false. A missing list returns false.
     */
    public final synchronized boolean pruneExpired(int type) {
        try {
            List records = this.readList(type);
            if (records == null) {
                return false;
            }

            long now = System.currentTimeMillis();
            ArrayList activeRecords = new ArrayList();
            ArrayList expiredRecords = new ArrayList();
            Iterator iterator = records.iterator();

            while (iterator.hasNext()) {
                CacheRecord2 record = (CacheRecord2) iterator.next();
                // Active means owned by the current user, ignoring case, with a positive count.
                // Expiry is checked for every record, whatever its user.
                if (record.userKey != null && record.userKey.equalsIgnoreCase(this.userKey) && record.count > 0) {
                    activeRecords.add(record);
                }

                // For example, with now = T, a record at T - 90,000,000 gives T - 3,600,000 < T,
                // so it is expired.
                if (record.recordTime + EXPIRE_MS < now) {
                    expiredRecords.add(record);
                }
            }

            // Sorts by CacheRecord2's natural ordering. The element checked below is whichever
            // ends up last.
            Collections.sort(activeRecords);
            // With two or more active records the limit counts as reached. The exception is when
            // the last sorted record has expired: then the whole list, all users included, is
            // cleared and false is returned.
            if (activeRecords.size() >= DEFAULT_LIMIT) {
                if (activeRecords.size() > 0) {
                    CacheRecord2 last = (CacheRecord2) activeRecords.get(activeRecords.size() - 1);
                    if (last.recordTime + EXPIRE_MS < now) {
                        records.clear();
                        this.writeList(type, records);
                        return false;
                    }
                }

                return true;
            } else {
                // Below the limit, only records older than EXPIRE_MS are dropped, for any user,
                // and the list is rewritten.
                records.removeAll(expiredRecords);
                this.writeList(type, records);
                return false;
            }
        } catch (Exception e) {
            // Any failure reports the limit as not reached.
            LogHelper.error(StringLookup._se_v1("").intern(), new Object[0]);
            return false;
        }
    }

    /**
     * Returns null when the file is missing or cannot be read or deserialized. The cast to T is
     * unchecked, so an element type mismatch shows up only where the caller uses the list.
     */
    public final synchronized <T extends List<?>> T readList(int type) {
        try {
            File file = new File(context.getDir(StringLookup._se_v1("").intern(), 0),
                    "" + type);
            if (!file.exists()) {
                return null;
            } else {
                ObjectInputStream stream = null;

                try {
                    stream = new ObjectInputStream(new FileInputStream(file));
                    List list = (List) stream.readObject();
                    return (T) list;
                } catch (IOException e) {
                    LogHelper.info(StringLookup._se_v1("").intern());
                } catch (ClassNotFoundException e) {
                    LogHelper.info(StringLookup._se_v1("").intern());
                } finally {
                    if (stream != null) {
                        stream.close();
                    }

                }

                return null;
            }
        } catch (Exception e) {
            LogHelper.error(StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        }
    }
}
