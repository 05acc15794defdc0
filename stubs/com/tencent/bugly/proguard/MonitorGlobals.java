/* Stand-in for MonitorGlobals (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class MonitorGlobals {
    public static final MonitorGlobals INSTANCE = new MonitorGlobals();
    public static final MonitorGlobals instance = INSTANCE;
    public boolean enabled;
    public boolean forceEnabled;
}
