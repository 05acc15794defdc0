/*
 * Aggregation check that takes the CounterGroup stored under key 1 and returns the sum of its
 * per-string counts as a single-entry map. It returns null when that group is absent or has no
 * counts.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TotalCountProcessor
        extends AnalysisChecks<Map<Integer, CounterGroup>> {

    @Override
    public String getKey() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public Map<String, Integer> aggregate(Map<Integer, CounterGroup> groupedCounters) {
        // Only the group under key 1 is read; any other groups in the map are ignored.
        CounterGroup tc = groupedCounters.get(1);
        if (tc == null) {
            return null;
        }
        Map<String, Integer> counts = tc.getCounts();
        if (counts.size() > 0) {
            Collection<Integer> values = counts.values();
            int totalCount = 0;
            // The sum of the values equals that group's totalCount, since addCount raises both
            // together; e.g. counts 3 and 2 give 5.
            for (Integer value : values) {
                totalCount += value;
            }
            HashMap<String, Integer> result = new HashMap<>();
            Integer total = totalCount;
            String key = StringLookup._se_v1("").intern();
            result.put(key, total);
            return result;
        }
        return null;
    }
}
