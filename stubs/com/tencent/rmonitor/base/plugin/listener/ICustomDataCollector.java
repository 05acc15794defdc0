/* Stand-in for ICustomDataCollector (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.plugin.listener;

public interface ICustomDataCollector extends com.tencent.rmonitor.base.plugin.listener.IBaseListener {
    default Object collectCustomData(java.lang.String p0, java.lang.String p1, com.tencent.rmonitor.custom.CustomData p2) { return null; }
}
