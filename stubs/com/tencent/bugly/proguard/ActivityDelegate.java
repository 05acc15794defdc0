/* Stand-in for ActivityDelegate (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ActivityDelegate {
    public Object add(com.tencent.bugly.proguard.ActivityInfo p0) { return null; }
    public Object remove(com.tencent.bugly.proguard.ActivityInfo p0) { return null; }
    public Object reset() { return null; }
    public Object setEnabled(boolean p0) { return null; }
}
