/* Stand-in for the SDK's heap dumper (outside code, not served): an instance writes an hprof file to a path; the static helpers dump through DumperProvider's dumper into the RMonitor folder and zip the file for the report. No analysis runs here. */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.plugin.listener.IMemoryDumpListener;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

public abstract class HeapDumper {
    public abstract int dump(String path, DumpRequest request);

    public static DumpResult dump(String name, String reason, boolean p2, boolean p3, IMemoryDumpListener listener, boolean p5, int p6) {
        DumpResult result = new DumpResult();
        HeapDumper dumper = DumperProvider.getDumper();
        result.hprofPath = new File(FileUtil.getRootPath(), name + ".hprof").getAbsolutePath();
        if (dumper != null && dumper.dump(result.hprofPath, new DumpRequest(false, null, reason)) == 0) {
            result.zipFilePath = result.hprofPath + ".zip";
            result.success = FileUtil.zipFiles(result.hprofPath, result.zipFilePath, false);
        }
        return result;
    }

    public static DumpResult dumpAndAnalyze(String uuid, String name, Object timeoutSec, boolean p3, IMemoryLeakListener listener, Object priority, Object maxDumps) {
        return dump(uuid, name, true, p3, null, false, 0);
    }
}
