/* Stand-in for MapSorter (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class MapSorter {
    public static java.util.List sort(java.util.Map p0) { return null; }
}
