/* Stand-in for SlaSample (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class SlaSample {
    public SlaSample(com.tencent.bugly.proguard.SlaSample p0) {}
    public SlaSample(java.lang.String p0, java.lang.String p1) {}
    public long getCpu() { return 0; }
    public long getPss() { return 0; }
    public long getRss() { return 0; }
    public boolean isValid() { return false; }
    public Object load(android.content.SharedPreferences p0) { return null; }
    public Object save(Object p0) { return null; }
    public Object update(long p0, long p1, long p2) { return null; }
    public Object writeTo(org.json.JSONObject p0) { return null; }
}
