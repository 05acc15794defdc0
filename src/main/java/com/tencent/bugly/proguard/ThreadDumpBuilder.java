/*
 * Turns a SceneSnapshot into a JSON object string holding three arrays: entry rows, the current
 * entry and sample rows. Each array is stored under its own fixed key. Entry rows gain a value
 * looked up in CacheStore, kept only when the record's timestamp lies within a tolerance of the
 * requested time. If any step throws, the error is logged and the partly filled object is still
 * returned.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDumpBuilder {
    public static final long WINDOW_MS = 200L;
    public final SceneSnapshot snapshot;
    public final CacheStore cache;

    // Returns the cached value recorded near the given time, or "" if none lies within the tolerance.
    public final String lookupValue(long time, long toleranceMs) {
        CacheRecord3 record = this.cache.get(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), time);
        // Example: time 10000, record at 9850, tolerance 200 gives 150 <= 200, so the value is
        // returned; a record at 9700 gives "".
        if (record != null && Math.abs(time - record.timestamp) <= toleranceMs) {
            return record.value;
        }
        return "";
    }

    public final String valueFor(SceneSnapshot.Entry entry) {
        // Invalid entries get "" with no cache lookup; valid ones use the fixed 200 ms window.
        if (entry.isValid()) {
            return lookupValue(entry.timestamp, WINDOW_MS);
        }
        return "";
    }

    public ThreadDumpBuilder(SceneSnapshot sceneSnapshot, CacheStore cacheStore) {
        this.snapshot = sceneSnapshot;
        this.cache = cacheStore;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        // The order matters: a throw in one step skips the steps after it, leaving only the
        // earlier arrays in the output.
        try {
            putEntries(json);
            putCurrent(json);
            putSamples(json);
        } catch (Throwable th) {
            LogHelper.logError(th);
        }
        return json.toString();
    }

    public final void putCurrent(JSONObject json) throws JSONException {
        SceneSnapshot.Entry currentEntry = this.snapshot.currentEntry();
        JSONArray array = new JSONArray();
        // A null current entry still writes an empty array under the key.
        if (currentEntry != null) {
            array.put(currentEntry.windowMs);
            array.put(currentEntry.sceneName);
            array.put(currentEntry.sceneId);
            // The tolerance is the entry's own windowMs, measured around the current wall-clock
            // time.
            array.put(lookupValue(System.currentTimeMillis(), currentEntry.windowMs));
        }
        json.put(StringLookup._se_v1("").intern(), array);
    }

    public final void putEntries(JSONObject json) throws JSONException {
        List<SceneSnapshot.Entry> entries = this.snapshot.entries();
        JSONArray array = new JSONArray();
        // A null or empty list yields an empty array.
        if (entries != null && entries.size() > 0) {
            for (SceneSnapshot.Entry entry : entries) {
                JSONArray row = new JSONArray();
                // Each row has six positions: window, name, id, start, end and cached value.
                row.put(entry.windowMs);
                row.put(entry.sceneName);
                row.put(entry.sceneId);
                row.put(entry.startTime);
                row.put(entry.endTime);
                row.put(valueFor(entry));
                array.put(row);
            }
        }
        json.put(StringLookup._se_v1("").intern(), array);
    }

    public final void putSamples(JSONObject json) throws JSONException {
        ArrayList<SceneSnapshot.Sample> samples = this.snapshot.samples();
        JSONArray array = new JSONArray();
        if (samples != null && samples.size() > 0) {
            for (SceneSnapshot.Sample sample : samples) {
                JSONArray row = new JSONArray();
                // Positional layout of six fields per sample, in the order consumers must read
                // them.
                row.put(sample.id);
                row.put(sample.name);
                row.put(sample.value);
                row.put(sample.type);
                row.put(sample.flags);
                row.put(sample.extra);
                array.put(row);
            }
        }
        json.put(StringLookup._se_v1("").intern(), array);
    }
}
