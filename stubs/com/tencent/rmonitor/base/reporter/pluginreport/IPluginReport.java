/* Stand-in for IPluginReport (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.reporter.pluginreport;

public interface IPluginReport {
    default boolean report(java.lang.Object p0) { return false; }
    default void setExtraData(java.lang.Object p0) {}
}
