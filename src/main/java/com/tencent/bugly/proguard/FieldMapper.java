/*
 * Returns the name-to-count map held by the counter group stored under key 7 of an analysis
 * result, or null when that key has no group.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.Map;

public class FieldMapper extends AnalysisChecks<Map<Integer, CounterGroup>> {

    @Override
    public String getKey() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public Map<String, Integer> extractFields(Map<Integer, CounterGroup> arg) {
        CounterGroup group = arg.get(Integer.valueOf(7));
        // A missing group gives null, not an empty map, so callers must handle null.
        return group != null ? group.getCounts() : null;
    }
}
