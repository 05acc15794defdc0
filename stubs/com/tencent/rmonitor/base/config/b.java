/* Stand-in for the SDK's config lookup (b): reads configs from the tree's ConfigDispatcher (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.config;

public class b {
    /** The shared config lookup. */
    public static final b c = new b();
    public static b d() { return c; }
    public b a() { return this; }
    public com.tencent.bugly.proguard.ConfigItem2 a(String key) { return com.tencent.rmonitor.base.config.ConfigDispatcher.InstanceHolder.get().getConfig(key); }
}
