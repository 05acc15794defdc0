/* Stand-in for CacheRecord (outside code, not served): the row DatabaseManager reads and writes, written from its callers. */
package com.tencent.bugly.proguard;

public class CacheRecord {
    public long id;
    public int category;
    public String label;
    public String detail;
    public long timestamp;
    public byte[] data;
    public String tag;
}
