/* Stand-in for NetworkMetrics (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class NetworkMetrics {
    public Object canceled;
    public int responseCode;
    public Object addBytes(long p0) { return null; }
    public Object computeTimes() { return null; }
    public static com.tencent.bugly.proguard.NetworkMetrics create() { return Holder.INSTANCE; }
    public Object finish(java.lang.String p0, Object p1) { return null; }
    public boolean isTimedOut(long p0, com.tencent.bugly.proguard.RemoteStrategyConfig p1) { return false; }
    public Object recordCallback(java.lang.String p0) { return null; }
    public Object recordRequest() { return null; }
    public Object recordResponseBytes(long p0) { return null; }
    public Object recordStage(java.lang.String p0) { return null; }
    public Object setConnectResult(boolean p0, java.net.InetSocketAddress p1, okhttp3.Protocol p2, Object p3) { return null; }
    public Object setConnection(okhttp3.Connection p0) { return null; }
    public Object setHost(java.lang.String p0, java.lang.String p1) { return null; }
    public Object setRequest(java.lang.String p0, okhttp3.Request p1) { return null; }
    public Object setResponse(okhttp3.Response p0) { return null; }
    public Object toReport() { return null; }
    private static class Holder { static final NetworkMetrics INSTANCE = new NetworkMetrics(); }
}
