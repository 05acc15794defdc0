/*
 * Wraps a DefaultRecordStore as a CacheStore, forwarding lookups, registration, saving and record
 * binding to it and swallowing exceptions from most of those calls. The constructor maps two
 * report types to lists of detail names. handle finds the list for a report's type and binds
 * details when the report has no stack array. For two record kinds it keeps the newest record per
 * cache key as JSON in SharedPreferences through readCache and writeCache. With verbose logging
 * on, timing and stack data are logged afterwards.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecordCache implements CacheStore {
    public static final String TAG = "";

    /**
     * volatile pairs with the double-checked lock in getInstance so other threads see a fully
     * built cache.
     */
    public static volatile JsonRecordCache instance;

    public final CacheStore delegate = new DefaultRecordStore();

    /**
     * Report type to detail names, filled only in the constructor; handle ignores any type without
     * an entry here.
     */
    public final HashMap<String, ArrayList<String>> cache = new HashMap<>();

    public JsonRecordCache() {
        ArrayList<String> basicDetails = new ArrayList<>();
        String commonDetail = StringLookup._se_v1("").intern();
        basicDetails.add(commonDetail);
        this.cache.put(StringLookup._se_v1("").intern(), basicDetails);

        ArrayList<String> fullDetails = new ArrayList<>();
        // The full list starts with the same shared entry as the basic list, then adds six more,
        // so it covers the basic one.
        fullDetails.add(commonDetail);
        fullDetails.add(StringLookup._se_v1("").intern());
        fullDetails.add(StringLookup._se_v1("").intern());
        fullDetails.add(StringLookup._se_v1("").intern());
        fullDetails.add(StringLookup._se_v1("").intern());
        fullDetails.add(StringLookup._se_v1("").intern());
        fullDetails.add(StringLookup._se_v1("").intern());
        this.cache.put(StringLookup._se_v1("").intern(), fullDetails);
    }

    public static JsonRecordCache getInstance() {
        if (instance == null) {
            synchronized (JsonRecordCache.class) {
                if (instance == null) {
                    instance = new JsonRecordCache();
                }
            }
        }
        return instance;
    }

    @Override
    public CacheRecord3 findRecord(String id, String type, long expiredTime) {
        try {
            return this.delegate.findRecord(id, type, expiredTime);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public RecordConfig getDelegateStatus() {
        return this.delegate.getDelegateStatus();
    }

    /**
     * A null string field leaves its key out, since JSONObject.put with a null value removes the
     * key.
     */
    public final JSONObject toJson(CacheRecord3 record) throws JSONException {
        JSONObject json = new JSONObject();
        String kind = record.kind;
        json.put(StringLookup._se_v1("").intern(), kind);
        String name = record.name;
        json.put(StringLookup._se_v1("").intern(), name);
        String content = record.content;
        json.put(StringLookup._se_v1("").intern(), content);
        long count = record.count;
        json.put(StringLookup._se_v1("").intern(), count);
        long timestamp = record.timestamp;
        json.put(StringLookup._se_v1("").intern(), timestamp);
        String extra = record.extra;
        json.put(StringLookup._se_v1("").intern(), extra);
        return json;
    }

    /**
     * Returns null when preferences are unavailable, the stored value is missing or empty, or
     * parsing throws; the outcome is logged in every case.
     */
    public JSONObject readCache(String type) {
        String debug = StringLookup._se_v1("").intern();
        String prefix = StringLookup._se_v1("").intern();
        String body = "";
        JSONObject result;
        try {
            SharedPreferences sp = PreferenceProvider.getSharedPreferences();
            if (sp != null) {
                // The empty default makes a missing key read as empty, which yields null below.
                String json = sp.getString(prefix + type, body);
                if (!TextUtils.isEmpty(json)) {
                    result = new JSONObject(json);
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Throwable t) {
            Logger.INSTANCE.e(debug, StringLookup._se_v1("").intern() + t.toString());
            result = null;
        }
        Logger.INSTANCE.d(debug, StringLookup._se_v1("").intern() + result);
        return result;
    }

    public void writeCache(CacheRecord3 record, String type) {
        String bodyTag = StringLookup._se_v1("").intern();
        String debug = StringLookup._se_v1("").intern();
        String item = "";
        try {
            // A null record writes an empty string under the key, clearing any saved entry.
            if (record != null) {
                // The stored record is kept unless the given one is newer.
                JSONObject oldRecord = readCache(type);
                if (oldRecord != null) {
                    long createTime = record.timestamp;
                    long oldCreatTime = oldRecord.optLong(StringLookup._se_v1("").intern());
                    // Example: a stored timestamp of 500 and a new one of 700 replaces the entry,
                    // while a new 500 or 300 writes the old JSON back unchanged. A stored object
                    // lacking the field reads as 0 through optLong, so any positive timestamp
                    // wins.
                    if (createTime > oldCreatTime) {
                        oldRecord = toJson(record);
                    }
                } else {
                    oldRecord = toJson(record);
                }
                item = oldRecord.toString();
            }
            // commit writes synchronously and its result is not checked; an exception here is
            // logged and the entry is left as it was.
            SharedPreferences.Editor sp = PreferenceProvider.getEditor();
            sp.putString(bodyTag + type, item);
            sp.commit();
        } catch (Throwable t) {
            Logger.INSTANCE.e(debug, StringLookup._se_v1("").intern() + t.toString());
        }
        Logger.INSTANCE.d(debug, LogFormatter.format(StringLookup._se_v1("").intern(), item));
    }

    @Override
    public void register(RecordConfig config) {
        this.delegate.register(config);
    }

    @Override
    public void save(JSONObject data) {
        String prefix = StringLookup._se_v1("").intern();
        try {
            // The trace id is read and logged only in verbose mode; the delegate save runs either
            // way, and its exceptions are discarded.
            if (Logger.verbos) {
                String traceId = ReportJsonFactory.readString(data, StringLookup._se_v1("").intern());
                String tag = StringLookup._se_v1("").intern();
                String message = prefix + traceId;

                Logger.INSTANCE.v(tag, message);
            }
            this.delegate.save(data);
        } catch (Throwable th) {
        }
    }

    /**
     * startTime must come from SystemClock.elapsedRealtime, and handle supplies it only in verbose
     * mode; a start of 1000 and an end of 1250 logs a cost of 250 ms.
     */
    public final void logTiming(JSONObject data, long startTime) {
        String beginTag = StringLookup._se_v1("").intern();
        String debug = StringLookup._se_v1("").intern();
        String endTag = StringLookup._se_v1("").intern();
        try {
            String id = ReportJsonFactory.readString(data, StringLookup._se_v1("").intern());
            long endTime = SystemClock.elapsedRealtime();
            long cost = endTime - startTime;
            String remoteVersion = data.optString("");
            String localVersion = AppInfoHelper.getVersion();
            String type = data.optString(StringLookup._se_v1("").intern());
            // TextUtils.equals treats two nulls as equal and otherwise compares the report's
            // version string with the app's.
            boolean matchVersion = TextUtils.equals(remoteVersion, localVersion);
            StringBuilder tagBuilder = new StringBuilder(endTag);
            String message = tagBuilder.append(id)
                    .append(StringLookup._se_v1("").intern())
                    .append(type).append(StringLookup._se_v1("").intern())
                    .append(matchVersion ? "" : "")
                    .append("")
                    .append(cost).append("")
                    .toString();

            Logger.INSTANCE.d(debug, message);
            JSONArray stacks = extractStacks(data);
            // When the report has no stack array, an empty string is logged instead.
            String str = stacks == null ? "" : beginTag + stacks.toString();

            Logger.INSTANCE.d(debug, str);
        } catch (Throwable th) {
        }
    }

    @Override
    public void bindRecord(JSONObject data, List<String> details) {
        try {
            this.delegate.bindRecord(data, details);
        } catch (Throwable th) {
        }
    }

    public boolean isReady() {
        // Readiness rests only on the delegate's status being non-null.
        return this.delegate.getDelegateStatus() != null;
    }

    public void handle(JSONObject data) {
        JSONObject json = data;
        if (json != null) {
            List<String> details = this.cache.get(ReportJsonFactory.readString(json, StringLookup._se_v1("").intern()));
            // A null report, or one whose type has no entry or an empty list in cache, is skipped
            // entirely, with no binding, caching or timing.
            if (details != null && !details.isEmpty()) {
                long st = Logger.verbos ? SystemClock.elapsedRealtime() : 0;

                JSONArray jsonArray = extractStacks(data);
                // Details are bound only for reports that carry no stack array.
                if (jsonArray == null) {
                    bindRecord(json, details);
                }
                // Only two record kinds are cached, both under the report's cacheKey; other kinds
                // and a null parse are not stored.
                CacheRecord3 record = CacheRecord3.fromJson(json);
                if (record != null) {
                    if (StringLookup._se_v1("").intern().equals(record.kind)) {
                        writeCache(record, ReportJsonFactory.cacheKey(json));
                    } else if (StringLookup._se_v1("").intern().equals(record.kind)) {
                        writeCache(record, ReportJsonFactory.cacheKey(json));
                    }
                }
                if (Logger.verbos) {
                    logTiming(json, st);
                }
            }
        }
    }

    public final JSONArray extractStacks(JSONObject data) {
        // Returns null when the nested object is absent or holds no array under the inner key, and
        // handle uses that null to decide whether to bind details.
        JSONObject logs = data.optJSONObject(StringLookup._se_v1("").intern());
        if (logs == null) {
            return null;
        }
        return logs.optJSONArray(StringLookup._se_v1("").intern());
    }
}
