/* Stand-in for Bugly's obfuscated class e3 (outside code, not served): one crash row's index (id, time, key, uploaded, merged, upload count), written from j3. */
package com.tencent.bugly.proguard;

public class e3 {
    public long b;
    public long c;
    public String d;
    public boolean e;
    public boolean f;
    public int g;
}
