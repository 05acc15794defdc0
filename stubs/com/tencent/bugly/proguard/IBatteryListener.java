/* Stand-in for IBatteryListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface IBatteryListener extends com.tencent.rmonitor.base.plugin.listener.IBaseListener {
}
