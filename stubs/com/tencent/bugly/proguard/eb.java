/* Stand-in for Bugly's obfuscated class eb (outside code, not served): the bytes of the in-memory log attached to a crash; no such log is kept here, so there are none. */
package com.tencent.bugly.proguard;

public class eb {
    public static byte[] b() { return null; }
}
