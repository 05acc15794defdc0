/* Stand-in for CacheStore (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface CacheStore {
    default void bindRecord(org.json.JSONObject p0, java.util.List<String> p1) {}
    default com.tencent.bugly.proguard.CacheRecord3 findRecord(java.lang.String p0, java.lang.String p1, long p2) { return null; }
    default com.tencent.bugly.proguard.CacheRecord3 get(java.lang.String p0, java.lang.String p1, long p2) { return null; }
    default com.tencent.bugly.proguard.RecordConfig getDelegateStatus() { return null; }
    default void register(com.tencent.bugly.proguard.RecordConfig p0) {}
    default void save(org.json.JSONObject p0) {}
}
