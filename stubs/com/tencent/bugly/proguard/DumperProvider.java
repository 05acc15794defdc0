/* Stand-in for the SDK's heap-dumper provider (outside code, not served): hands out the one dumper. */
package com.tencent.bugly.proguard;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;

public class DumperProvider {
    private static final HeapDumper DUMPER = new ForkJvmHeapDumper();

    public static HeapDumper getDumper() { return DUMPER; }
}
