/* Stand-in for Bugly's obfuscated class y7 (outside code, not served): the HTTP proxy that uploads would use (a), set from an address or host and a port; written from its callers. */
package com.tencent.bugly.proguard;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class y7 {
    public static Proxy a;

    public static void a(InetAddress address, int port) {
        a = address == null ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(address, port));
    }

    public static void a(String host, int port) {
        a = host == null ? null : new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }
}
