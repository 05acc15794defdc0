/* Stand-in for Bugly's obfuscated class n6 (outside code, not served): the FD-leak reporter that takes a snapshot and its zip. */
package com.tencent.bugly.proguard;

public interface n6 {
    void a(k6 snapshot, String zipPath);
}
