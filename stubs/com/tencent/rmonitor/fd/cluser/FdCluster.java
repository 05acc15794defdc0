/* Stand-in for RMonitor's FdCluster (outside code, not served): groups the open fds' link targets (one group, counted per target; the SDK's kinds are not known here) and picks the largest group. */
package com.tencent.rmonitor.fd.cluser;

import com.tencent.bugly.proguard.CounterGroup;

import java.util.Map;

public class FdCluster {
    public Map<Integer, CounterGroup> cluster(java.util.List<String> links) {
        Map<Integer, CounterGroup> groups = new java.util.HashMap<>();
        if (links != null && !links.isEmpty()) {
            CounterGroup all = new CounterGroup(0);
            for (String link : links) all.addCount(link);
            groups.put(0, all);
        }
        return groups;
    }

    public static CounterGroup a(Map<Integer, CounterGroup> groups) {
        CounterGroup top = null;
        if (groups != null) {
            for (CounterGroup g : groups.values()) {
                if (top == null || g.getTotalCount() > top.getTotalCount()) top = g;
            }
        }
        return top;
    }
}
