/* Stand-in for IDeviceInfoListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.plugin.listener;

public interface IDeviceInfoListener extends com.tencent.rmonitor.base.plugin.listener.IBaseListener {
}
