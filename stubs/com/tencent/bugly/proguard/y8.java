/* Stand-in for y8 (outside code, not served): only the members the tree calls, written from its callers; an FD-leak listener (one of ListenerManager.fdLeakListener) that can name extra files for the report. */
package com.tencent.bugly.proguard;

public interface y8 extends w8, com.tencent.rmonitor.base.plugin.listener.IBaseListener {
    java.util.ArrayList<String> a(int fdType, int fdCount);
}
