/*
 * Returns the counts of the group stored under key 3 unchanged, or null when the map has no such
 * group.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.Map;

public class Key3Extractor extends AnalysisChecks<Map<Integer, CounterGroup>> {
    @Override
    public String getKey() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public Map<String, Integer> extract(Map<Integer, CounterGroup> map) {
        CounterGroup group = map.get(3);
        if (group != null) {
            return group.getCounts();
        }
        return null;
    }
}
