/* Stand-in for the SDK's traffic monitor (outside code, not served): written from its callers; a switch and start/stop of collection, no collector here. */
package com.tencent.bugly.traffic;

public class TrafficMonitor {
    public static String z = "";
    private static final TrafficMonitor INSTANCE = new TrafficMonitor();
    public volatile boolean enabled;

    public static TrafficMonitor c() { return INSTANCE; }

    public void c(boolean on) { enabled = on; }

    public static class b {
        public static final b a = new b();
        public volatile boolean started;
        public void g() { started = true; }
        public void d(boolean stop) { started = !stop; }
    }
}
