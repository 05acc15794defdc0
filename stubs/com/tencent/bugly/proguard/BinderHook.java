/* Stand-in for BinderHook (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class BinderHook {
    public BinderHook(java.lang.String p0, java.lang.String p1, com.tencent.bugly.proguard.BinderHook.HookCallback p2) {}
    public Object install() { return null; }
    public Object verify() { return null; }
    public static class HookCallback {
        public void beforeInvoke(java.lang.reflect.Method p0, java.lang.Object[] p1) {}
        public java.lang.Object intercept(java.lang.Object p0, java.lang.reflect.Method p1, java.lang.Object[] p2) { return null; }
    }
}
