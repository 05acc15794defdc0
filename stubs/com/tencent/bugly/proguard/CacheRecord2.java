/* Stand-in for CacheRecord2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class CacheRecord2 {
    public int count;
    public long launchTime;
    public String platformTag;
    public long recordTime;
    public Object type;
    public String userKey;
    public String versionName;
}
