/*
 * Supplies the counts of the CounterGroup stored under key 10 of the analysis map, paired with a
 * fixed data key string.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.Map;

public class DataKeyTenProvider extends AnalysisChecks<Map<Integer, com.tencent.bugly.proguard.CounterGroup>> {
    @Override
    public Map<String, Integer> extractValues(Map<Integer, CounterGroup> map) {
        CounterGroup counterGroup = map.get(10);
        if (counterGroup != null) {
            return counterGroup.getCounts();
        }
        // A map without key 10 yields null here rather than an empty map.
        return null;
    }

    @Override
    public String getDataKey() {
        return StringLookup._se_v1("").intern();
    }
}
