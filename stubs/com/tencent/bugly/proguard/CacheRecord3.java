/* Stand-in for CacheRecord3 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class CacheRecord3 {
    public java.lang.String content;
    public long count;
    public java.lang.String extra;
    public java.lang.String kind;
    public java.lang.String name;
    public long timestamp;
    public java.lang.String value;
    public static com.tencent.bugly.proguard.CacheRecord3 fromJson(org.json.JSONObject p0) { return null; }
}
