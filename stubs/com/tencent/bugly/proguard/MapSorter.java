/* Stand-in for MapSorter (outside code, not served): written from CounterGroup, whose sorted entries DeviceInfo walks: one entry per key, the highest count first. */
package com.tencent.bugly.proguard;

public class MapSorter {
    public static java.util.List<CounterEntry> sort(java.util.Map<String, Integer> counts) {
        java.util.List<CounterEntry> entries = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) entries.add(new CounterEntry(e.getKey(), e.getValue()));
        entries.sort((a, b) -> Integer.compare(b.count, a.count));
        return entries;
    }
}
