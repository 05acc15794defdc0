/* Stand-in for ProcessNameReader (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ProcessNameReader {
    public static java.lang.String getProcessName(java.lang.Object p0) { return null; }
    public static Object read() { return null; }
}
