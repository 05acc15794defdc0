/* Stand-in for IMemoryDumpListener (outside code, not served): a listener handed to a heap dump; the tree calls none of its members. */
package com.tencent.rmonitor.base.plugin.listener;

public interface IMemoryDumpListener extends IBaseListener {
}
