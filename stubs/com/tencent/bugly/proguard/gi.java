/* Stand-in for Bugly's obfuscated class gi (outside code, not served): a wake lock that ge's hook hands o1 (tag, flags, time). */
package com.tencent.bugly.proguard;

public class gi {
    public String k;
    public int e;
    public long l;
}
