/*
 * Accumulates per-key time and count totals in counters and turns them into a JSON report along
 * with the processor count. accumulate adds to counters, and toJson reads them and rebuilds report
 * from scratch on each call.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceStats {
    public static final String TAG = "";
    public int activeThreads;
    public String cpuInfo = "";
    public String deviceModel = "";
    public String os = "";
    public String appVersion = "";
    public int sysTime = 0;
    public int userTime = 0;
    public int threadCount = 0;
    public int sampleCount = 0;
    public int totalCount = 0;
    public long cpuTime = 0;
    public long startTime = 0;
    public long endTime = 0;
    public String processName = "";
    public JSONObject summary = new JSONObject();
    public JSONObject report = new JSONObject();
    public HashMap<String, Counter> counters = new HashMap<>();

    /**
     * An inner class, so each Counter holds a reference to its ResourceStats.
     */
    public class Counter {
        public long count;

        public long time;
    }

    public JSONObject toJson() {
        this.report = new JSONObject();
        try {
            this.report.put(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            this.report.put(H7f96fc5e._se_v1("").intern(), Runtime.getRuntime().availableProcessors());
            JSONArray countersReport = new JSONArray();
            // HashMap iteration order is unspecified, so the array's order can differ between
            // calls.
            for (Map.Entry<String, Counter> entry : this.counters.entrySet()) {
                JSONObject item = new JSONObject();
                item.put(H7f96fc5e._se_v1("").intern(), entry.getKey());
                item.put(H7f96fc5e._se_v1("").intern(), entry.getValue().time);
                item.put(H7f96fc5e._se_v1("").intern(),
                        entry.getValue().count);
                countersReport.put(item);
            }
            this.report.put(H7f96fc5e._se_v1("").intern(), countersReport);
        } catch (JSONException e) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), e);
        }
        return this.report;
    }

    public void accumulate(String key, long time, long times) {
        // Sums into an existing counter or creates one: accumulate("a", 5, 1) then accumulate("a",
        // 3, 2) leaves time 8 and count 3.
        if (this.counters.get(key) != null) {
            Counter counter = this.counters.get(key);
            assert counter != null;
            counter.time += time;
            counter.count += times;
            return;
        }
        Counter counter2 = new Counter();
        counter2.count = times;
        counter2.time = time;
        this.counters.put(key, counter2);
    }
}
