/*
 * Tallies how often each log string occurs within one numbered group, with a running total kept
 * alongside the per-string counts. getSortedEntries builds a sorted entry list from those counts
 * on first use and reuses it after that, and compareTo orders groups by descending total.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CounterGroup
        implements Comparable<CounterGroup> {
    public final int id;
    public final Map<String, Integer> counts = new HashMap<>();
    public List<CounterEntry> sortedEntries;
    public int totalCount;

    public CounterGroup(int id) {
        this.id = id;
        totalCount = 0;
    }

    public int getTotalCount() {
        return totalCount;
    }

    // descending by total count
    @Override
    public int compareTo(CounterGroup another) {
        // The subtraction is negative when this group's total is larger, so larger totals sort
        // first; e.g. totals 5 and 3 give 3 - 5 = -2.
        return another.totalCount - totalCount;
    }

    public void addCount(String log) {
        // totalCount rises on every call, so it always equals the sum of the per-string counts; a
        // string seen for the first time starts from 0 and is stored as 1.
        ++totalCount;
        Integer count = counts.get(log);
        if (count == null) {
            count = 0;
        }
        counts.put(log, count + 1);
    }

    public Map<String, Integer> getCounts() {
        return counts;
    }

    public List<CounterEntry> getSortedEntries() {
        // The list is built once; later addCount calls do not rebuild it, so it reflects the
        // counts at the time of the first call.
        if (sortedEntries == null) {
            sortedEntries = MapSorter.sort(counts);
        }
        return sortedEntries;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        StringBuilder result = (new StringBuilder(StringLookup._se_v1("").intern())
                .append(id)).append(
                StringLookup._se_v1("").intern())
                .append(totalCount);
        result.append('}');
        return result.toString();
    }
}
