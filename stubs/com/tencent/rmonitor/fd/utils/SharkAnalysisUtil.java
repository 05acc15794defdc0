/* Stand-in for SharkAnalysisUtil (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.fd.utils;

public class SharkAnalysisUtil {
    public static java.util.Map findPathsFromGcRoots(java.lang.Object p0, java.lang.Object p1) { return null; }
}
