/* Stand-in for IMemoryPeakListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface IMemoryPeakListener extends com.tencent.rmonitor.base.plugin.listener.IBaseListener {
    default Object onFileMemoryPeak(long p0) { return null; }
    default Object onJavaHeapPeak(long p0) { return null; }
    default Object onPssPeak(long p0) { return null; }
}
