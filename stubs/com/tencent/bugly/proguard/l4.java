/* Stand-in for l4 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class l4 implements com.tencent.rmonitor.base.config.ConfigSource {
    public Object a(Object p0) { return null; }
}
