/* Stand-in for IPluginStateListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface IPluginStateListener extends com.tencent.rmonitor.base.plugin.listener.IBaseListener {
}
