/* Stand-in for HprofFileIUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.common.utils;

public class HprofFileIUtil {
    public static Object dumpOOMHprof() { return null; }
    public static Object getOOMHprofPath() { return null; }
    public static Object getOOMHprofZipPath() { return null; }
}
