/* Stand-in for NativeCrashHandler (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class NativeCrashHandler {
    public Object addChangeListener(com.tencent.bugly.proguard.LooperDispatchMonitor p0) { return null; }
    public Object getSessionId() { return null; }
    public Object removeChangeListener(com.tencent.bugly.proguard.LooperDispatchMonitor p0) { return null; }
}
