/* Stand-in for the SDK's heap-dump callback (outside code, not served): told when a dump throws. */
package com.tencent.bugly.proguard;

public interface HeapDumpCallback {
    void handleException(Exception e);
}
