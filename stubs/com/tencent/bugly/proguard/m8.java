/* Stand-in for m8 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface m8 {
    default void a(com.tencent.bugly.proguard.ConfigCache p0) {}
}
