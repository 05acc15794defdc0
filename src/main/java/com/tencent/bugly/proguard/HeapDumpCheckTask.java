/*
 * Runs a heap dump for a given id and turns the outcome into an EventRecord. The code comes from
 * the dumper, or is fixed when no usable dumper exists. The task passes itself as the request
 * callback, so exceptions reported back reach handleException, which bumps an int counter in
 * shared preferences. A successful dump calls resetFailureCount, which writes 0 to a preference.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;
import com.tencent.rmonitor.base.meta.BaseInfo;

public class HeapDumpCheckTask extends BaseFileCheckTask implements HeapDumpCallback {

    public static final String EMPTY_STRING = "";

    /**
     * Static, so one setDumpEnabled call affects every instance.
     */
    public static boolean dumpEnabled = false;

    /**
     * Taken once when the instance is built and may be null; loadItem checks for that before each
     * dump.
     */
    public final HeapDumper dumper = DumperProvider.getDumper();

    public static void setDumpEnabled(boolean dumpEnabled) {
        HeapDumpCheckTask.dumpEnabled = dumpEnabled;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public EventRecord loadItem(String rawId) {
        if (dumper == null) {
            return createResult(109);
        }

        // 开启时只支持 ForkJvmHeapDumper
        if (dumpEnabled && !(dumper instanceof ForkJvmHeapDumper)) {
            return createResult(102);
        }

        DumpRequest request = new DumpRequest(FdLeakConfigHelper.isDumpEnabled(),
                FdLeakConfigHelper.getConfigOrDefault().dumpConfig,
                EMPTY_STRING);
        request.callback = this;
        // Zero means success; any other value is passed through unchanged as the result code.
        int errorCode = dumper.dump(rawId, request);
        if (errorCode == 0) {
            resetFailureCount();
            return createResultWithData(rawId, null);
        } else {
            return createResult(errorCode);
        }
    }

    @Override
    public void handleException(Exception throwable) {
        SharedPreferences sharePreference = BaseInfo.sharePreference;
        // Without shared preferences, nothing is counted.
        if (sharePreference == null) {
            return;
        }

        final String countKey = StringLookup._se_v1("").intern();
        // Read, increment, then write: a stored 2 becomes 3 and the logged message ends in 3.
        // apply() writes asynchronously.
        int issueCount = sharePreference.getInt(countKey, 0);
        sharePreference.edit().putInt(countKey, ++issueCount).apply();
        final String message = StringLookup._se_v1("").intern() + issueCount;
        BuglyLog.debug(StringLookup._se_v1("").intern(), message);
    }

    public final void resetFailureCount() {
        SharedPreferences sharePreference = BaseInfo.sharePreference;
        if (sharePreference == null) {
            return;
        }
        sharePreference.edit().putInt(StringLookup._se_v1("").intern(), 0).apply();
    }
}
