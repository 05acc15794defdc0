/*
 * Supplies a decoded key and picks the counter group stored under integer key 8, returning its
 * name-to-count map, or null when that entry is absent.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import java.util.Map;

public class SectionMapParser extends AnalysisChecks<Map<Integer, CounterGroup>> {

    @Override
    public String getKey() {
        return H7f96fc5e._se_v1("").intern();
    }

    @Override
    public Map<String, Integer> extractSection(Map<Integer, CounterGroup> map) {
        CounterGroup counterGroup = map.get(8);
        if (counterGroup != null) {
            return counterGroup.getCounts();
        }
        return null;
    }
}
