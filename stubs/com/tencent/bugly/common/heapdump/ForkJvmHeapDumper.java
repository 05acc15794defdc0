/* Stand-in for the SDK's forking heap dumper (outside code, not served): no fork here (that is native); it writes the hprof in process with android.os.Debug.dumpHprofData. */
package com.tencent.bugly.common.heapdump;

import android.os.Debug;

import com.tencent.bugly.proguard.DumpRequest;
import com.tencent.bugly.proguard.HeapDumper;

public class ForkJvmHeapDumper extends HeapDumper {
    @Override
    public int dump(String path, DumpRequest request) {
        try {
            Debug.dumpHprofData(path);
            return 0;
        } catch (Exception e) {
            if (request != null && request.callback != null) {
                request.callback.handleException(e);
            }
            return 1;
        }
    }
}
