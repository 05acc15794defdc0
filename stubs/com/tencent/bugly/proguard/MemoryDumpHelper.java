/* Stand-in for the SDK's memory-ceiling dump helper (outside code, not served): dumps the heap and hands a made dump to the tree's DumpReporter. */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.DumpResult;

public class MemoryDumpHelper {
    private final DumpReporter reporter;

    public MemoryDumpHelper(DumpReporter reporter) { this.reporter = reporter; }

    public void dump(long usedMemory) {
        String reason = String.valueOf(usedMemory);
        DumpResult result = HeapDumper.dump(reason, reason, true, false, null, false, 0);
        if (result.success) reporter.reportDump(result, reason);
    }
}
