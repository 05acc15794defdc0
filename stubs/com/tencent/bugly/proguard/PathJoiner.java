/* Stand-in for PathJoiner (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class PathJoiner {
    public static java.lang.String join(java.lang.StringBuilder p0, Object p1, java.lang.String p2) { return null; }
}
