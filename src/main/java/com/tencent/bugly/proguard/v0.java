/*
 * Abstract activity watcher that passes its bc to d1 and, in a(Activity), clears input-method and
 * audio-manager references before calling b.c.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.memory.leakdetect.ActivityLeakSolution;

public abstract class v0 extends d1 {
    public static final String c = "RMonitor_MemoryLeak_BaseActivityWatcher";

    // Clears system-service references that would otherwise keep the activity alive
    public void a(Activity activity) {
        ActivityLeakSolution.fixInputMethodManagerLeak(activity);
        ActivityLeakSolution.fixAudioManagerLeak(activity);
        try {
            // An exception from b.c is logged and swallowed, so the two earlier clean-ups stay
            // applied and the caller continues.
            b.c(activity, "");
        } catch (Exception e) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), e);
        }
    }

    public v0(bc leakWatcher) {
        super(leakWatcher);
    }
}
