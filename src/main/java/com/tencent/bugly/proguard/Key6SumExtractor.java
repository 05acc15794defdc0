/*
 * Adds up every count in the group stored under key 6 and returns a one-entry map holding the
 * total. It returns null when the group is missing or has no counts. For example, counts of 2, 5
 * and 1 give a single value of 8.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.HashMap;
import java.util.Map;

public class Key6SumExtractor extends AnalysisChecks<Map<Integer, CounterGroup>> {
    @Override
    public String getKey() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public Map<String, Integer> extract(Map<Integer, CounterGroup> map) {
        CounterGroup group = map.get(6);
        if (group == null) {
            return null;
        }
        Map<String, Integer> counts = group.getCounts();
        if (counts.size() > 0) {
            int i = 0;
            for (Integer num : counts.values()) {
                i += num.intValue();
            }
            HashMap<String, Integer> hashMap = new HashMap<>();
            hashMap.put(StringLookup._se_v1("").intern(), Integer.valueOf(i));
            return hashMap;
        }
        return null;
    }
}
