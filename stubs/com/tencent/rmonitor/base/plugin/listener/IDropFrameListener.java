/* Stand-in for IDropFrameListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.plugin.listener;

public interface IDropFrameListener extends com.tencent.rmonitor.base.plugin.listener.IBaseListener {
    default Object onRecordData(com.tencent.rmonitor.base.meta.DropFrameResultMeta p0) { return null; }
}
