/* Stand-in for Bugly's ReportManager (outside code, not served): one instance (Kotlin companion style) that TrafficReporter asks to add its extra and config values to a report header; it has none to add here. */
package com.tencent.bugly.proguard;

import org.json.JSONObject;

public class ReportManager {
    public static final Companion Companion = new Companion();
    private static final ReportManager INSTANCE = new ReportManager();

    public void putExtra(JSONObject header) {}

    public void putConfig(boolean isDefault, String strategy, JSONObject header) {}

    public static final class Companion {
        public ReportManager getInstance() { return INSTANCE; }
    }
}
