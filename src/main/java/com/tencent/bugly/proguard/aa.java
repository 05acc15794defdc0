/*
 * Owns at most one looper observer for a given Looper and switches it on and off. c() checks the
 * started flag and that the looper's thread is alive. Under the object lock it then builds a
 * LooperObserver from the looper and config b with a StackQueueProvider, starts and resumes it,
 * and stores it in c. d() stops and clears it under the same lock. The flag d is read once without
 * the lock as a fast path, then again inside it, so concurrent calls create or stop only one
 * observer.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.LooperObserver;
import com.tencent.rmonitor.looper.provider.StackQueueProvider;

public class aa {

    public final Looper a;
    /**
     * A separate instance filled from the constructor argument through copyFrom.
     */
    public final SampleConfig b = new SampleConfig();
    public LagMonitor c = null;
    public boolean d = false;

    public static final String e = "";

    public aa(Looper looper, SampleConfig stackProvider) {
        this.a = looper;
        this.b.copyFrom(stackProvider);
    }

    public final boolean a() {
        return a.getThread().isAlive();
    }

    public boolean b() {
        return d;
    }

    public void c() {
        if (d) {
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
            return;
        }
        // Monitoring is not started on a looper whose thread has died.
        if (!a()) {
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
            return;
        }
        synchronized (this) {
            if (!d) {
                LooperObserver looperObserver = new LooperObserver(a, b);
                looperObserver.setStackProvider(new StackQueueProvider());
                looperObserver.start();
                // The observer is started and then resumed before it is published in c and the
                // flag is set.
                looperObserver.resume();
                c = looperObserver;
                d = true;
            }
        }
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern());
    }

    public void d() {
        if (!d) {
            return;
        }
        synchronized (this) {
            if (d) {
                if (c != null) {
                    c.stop();
                }
                // Clearing c and resetting the flag lets a later c() build a fresh observer.
                c = null;
                d = false;
            }
        }
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern());
    }
}
