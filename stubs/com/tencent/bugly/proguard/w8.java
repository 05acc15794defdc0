/* Stand-in for Bugly's obfuscated class w8 (outside code, not served): a listener told when h6 starts a dump of a kind and what it gave. */
package com.tencent.bugly.proguard;

public interface w8 {
    void c(int type);

    void a(int type, EventRecord record);
}
