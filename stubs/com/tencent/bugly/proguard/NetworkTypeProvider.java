/* Stand-in for NetworkTypeProvider (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class NetworkTypeProvider {
    public static java.lang.String getNetworkType(android.content.Context p0) { return null; }
}
