/* Stand-in for SlaSample (outside code, not served): a memory record, the highest PSS, file memory and Java heap seen, kept in preferences and put in JSON. */
package com.tencent.bugly.proguard;

public class SlaSample {
    public final String key;
    public final String process;
    public long maxPss;
    public long maxFileMemory;
    public long maxJavaHeap;

    public SlaSample(com.tencent.bugly.proguard.SlaSample p0) {
        this(p0.key, p0.process);
        update(p0.maxPss, p0.maxFileMemory, p0.maxJavaHeap);
    }
    public SlaSample(java.lang.String p0, java.lang.String p1) { key = p0; process = p1; }
    public long getCpu() { return 0; }
    public long getPss() { return maxPss; }
    public long getRss() { return maxFileMemory; }
    public long getMaxPss() { return maxPss; }
    public long getMaxFileMemory() { return maxFileMemory; }
    public long getMaxJavaHeap() { return maxJavaHeap; }
    public boolean isValid() { return maxPss > 0 || maxFileMemory > 0 || maxJavaHeap > 0; }
    private String name(String field) { return key + "_" + field + "_" + process; }
    public void load(android.content.SharedPreferences p0) {
        update(p0.getLong(name("pss"), 0L), p0.getLong(name("file"), 0L), p0.getLong(name("heap"), 0L));
    }
    public void save(android.content.SharedPreferences.Editor p0) {
        p0.putLong(name("pss"), maxPss).putLong(name("file"), maxFileMemory).putLong(name("heap"), maxJavaHeap);
    }
    public void update(long p0, long p1, long p2) { maxPss = p0; maxFileMemory = p1; maxJavaHeap = p2; }
    public void update(android.content.SharedPreferences.Editor editor, long pss, long fileMemory, long javaHeap) {
        update(Math.max(maxPss, pss), Math.max(maxFileMemory, fileMemory), Math.max(maxJavaHeap, javaHeap));
        save(editor);
    }
    public void writeTo(org.json.JSONObject p0) throws org.json.JSONException {
        p0.put(name("pss"), maxPss).put(name("file"), maxFileMemory).put(name("heap"), maxJavaHeap);
    }
}
