/* Stand-in for IMemoryLeakListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.plugin.listener;

public interface IMemoryLeakListener extends com.tencent.rmonitor.base.plugin.listener.IBaseListener {
    default Object onCheckingLeaked(int p0, java.lang.String p1) { return null; }
    default boolean onFilter(java.lang.Object p0) { return false; }
    default boolean onLeaked(com.tencent.rmonitor.base.meta.InspectUUID p0) { return false; }
}
