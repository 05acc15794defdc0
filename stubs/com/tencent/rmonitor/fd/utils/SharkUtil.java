/* Stand-in for SharkUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.fd.utils;

public class SharkUtil {
    public static com.tencent.bugly.proguard.c6 getHprofHeapGraph(java.io.File p0) { return null; }
}
