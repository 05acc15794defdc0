/* Stand-in for MapSorter (outside code, not served): written from CounterGroup, whose sorted entries DeviceInfo walks: one entry per key, the highest count first. */
package com.tencent.bugly.proguard;

public class MapSorter {
    public static java.util.List<CounterEntry> sort(java.util.Map<String, Integer> p0) {
        java.util.List<CounterEntry> entries = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, Integer> e : p0.entrySet()) entries.add(new CounterEntry(e.getKey(), e.getValue()));
        entries.sort((a, b) -> Integer.compare(b.count, a.count));
        return entries;
    }
}
