/* Stand-in for the SDK's StatisticsReporter (outside code, not served): counts discarded data per type, plugin and reason. */
package com.tencent.rmonitor.sla;

import com.tencent.rmonitor.base.reporter.DiscardReason;

import java.util.HashMap;
import java.util.Map;

public class StatisticsReporter {
    private static final StatisticsReporter INSTANCE = new StatisticsReporter();
    private final Map<String, Integer> discards = new HashMap<>();

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void recordDiscard(String type, String plugin, DiscardReason reason) {
        discards.merge(type + '|' + plugin + '|' + reason, 1, Integer::sum);
    }

    public synchronized int discardCount(String type, String plugin, DiscardReason reason) {
        return discards.getOrDefault(type + '|' + plugin + '|' + reason, 0);
    }
}
