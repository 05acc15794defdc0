/* Stand-in for Bugly's traffic snapshot (outside code, not served): the traffic per host and per other host under one app state and network, written from TrafficReporter. */
package com.tencent.bugly.proguard;

import com.tencent.bugly.traffic.TrafficMsg;

import java.util.HashMap;
import java.util.Map;

public class TrafficSnapshot {
    public final Map<String, TrafficMsg> hostTraffic = new HashMap<>();
    public final Map<String, TrafficMsg> otherHostTraffic = new HashMap<>();
    public int fore;
    public int net;

    public Map<String, TrafficMsg> getHostTraffic() { return hostTraffic; }
    public Map<String, TrafficMsg> getOtherHostTraffic() { return otherHostTraffic; }
    public int getFore() { return fore; }
    public int getNet() { return net; }
}
