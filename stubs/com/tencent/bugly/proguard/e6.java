/* Stand-in for e6 (outside code, not served): only the members the tree calls, written from its callers; the FD-leak collector runs h6's available dumps and hands them to the callback as a k6 snapshot. */
package com.tencent.bugly.proguard;

public class e6 {
    public static com.tencent.bugly.proguard.u8[] a() { return null; }

    public void a(int fdType, int fdCount, EventRecord record, p5 callback) {
        callback.a(new k6(fdType, fdCount, h6.a(callback.listener)));
    }
}
