/* Stand-in for FrameEvent (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class FrameEvent {
    public long getDurationNanos() { return 0; }
    public Object getSource() { return null; }
    public boolean isIgnored() { return false; }
    public boolean isTracked() { return false; }
    public Object update(android.view.FrameMetrics p0) { return null; }
}
