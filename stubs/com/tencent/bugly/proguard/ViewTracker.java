/* Stand-in for ViewTracker (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ViewTracker {
    public ViewTracker(com.tencent.bugly.proguard.WorkerPool p0) {}
    public Object addMatcher(Object p0) { return null; }
}
