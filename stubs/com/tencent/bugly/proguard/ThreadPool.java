/* Stand-in for ThreadPool (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ThreadPool {
    public ThreadPool(com.tencent.bugly.proguard.RemoteStrategyConfig p0) {}
    public ThreadPool(java.lang.String p0, boolean p1, int p2, float p3, float p4, int p5) {}
    public com.tencent.bugly.proguard.RemoteStrategyConfig clone() { return null; }
    public void copyFrom(com.tencent.bugly.proguard.ThreadPool p0) {}
    public void readFromJson(org.json.JSONObject p0) {}
    public java.lang.String toString() { return null; }
}
