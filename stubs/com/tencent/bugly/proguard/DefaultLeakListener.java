/* Stand-in for the SDK's default memory-leak listener (outside code, not served): the interface's defaults. */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;

public class DefaultLeakListener implements IMemoryLeakListener {
}
