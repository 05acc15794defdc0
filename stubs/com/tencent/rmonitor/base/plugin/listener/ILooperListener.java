/* Stand-in for ILooperListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.plugin.listener;

public interface ILooperListener extends com.tencent.rmonitor.base.plugin.listener.IBaseListener {
    default void onBeforeReport(com.tencent.rmonitor.base.meta.LooperMeta meta) {}
}
