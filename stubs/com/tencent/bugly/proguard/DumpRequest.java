/* Stand-in for the SDK's heap-dump request (outside code, not served): the options a dump is asked with and the callback told of failures. */
package com.tencent.bugly.proguard;

public class DumpRequest {
    public final boolean enabled;
    public final Object config;
    public final String tag;
    public HeapDumpCallback callback;

    public DumpRequest(boolean enabled, Object config, String tag) {
        this.enabled = enabled;
        this.config = config;
        this.tag = tag;
    }
}
