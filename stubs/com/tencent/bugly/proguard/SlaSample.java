/* Stand-in for SlaSample (outside code, not served): a memory record, the highest PSS, file memory and Java heap seen, kept in preferences and put in JSON. */
package com.tencent.bugly.proguard;

public class SlaSample {
    public final String key;
    public final String process;
    public long maxPss;
    public long maxFileMemory;
    public long maxJavaHeap;

    public SlaSample(com.tencent.bugly.proguard.SlaSample other) {
        this(other.key, other.process);
        update(other.maxPss, other.maxFileMemory, other.maxJavaHeap);
    }
    public SlaSample(java.lang.String key, java.lang.String process) { this.key = key; this.process = process; }
    public long getCpu() { return 0; }
    public long getPss() { return maxPss; }
    public long getRss() { return maxFileMemory; }
    public long getMaxPss() { return maxPss; }
    public long getMaxFileMemory() { return maxFileMemory; }
    public long getMaxJavaHeap() { return maxJavaHeap; }
    public boolean isValid() { return maxPss > 0 || maxFileMemory > 0 || maxJavaHeap > 0; }
    private String name(String field) { return key + "_" + field + "_" + process; }
    public void load(android.content.SharedPreferences prefs) {
        update(prefs.getLong(name("pss"), 0L), prefs.getLong(name("file"), 0L), prefs.getLong(name("heap"), 0L));
    }
    public void save(android.content.SharedPreferences.Editor editor) {
        editor.putLong(name("pss"), maxPss).putLong(name("file"), maxFileMemory).putLong(name("heap"), maxJavaHeap);
    }
    public void update(long pss, long fileMemory, long javaHeap) { maxPss = pss; maxFileMemory = fileMemory; maxJavaHeap = javaHeap; }
    public void update(android.content.SharedPreferences.Editor editor, long pss, long fileMemory, long javaHeap) {
        update(Math.max(maxPss, pss), Math.max(maxFileMemory, fileMemory), Math.max(maxJavaHeap, javaHeap));
        save(editor);
    }
    public void writeTo(org.json.JSONObject json) throws org.json.JSONException {
        json.put(name("pss"), maxPss).put(name("file"), maxFileMemory).put(name("heap"), maxJavaHeap);
    }
}
