/*
 * Runs a file-descriptor leak check and, when it finds something, collects detail and passes it to
 * the uploader. shouldDetect is the entry: it refuses after three straight results with error code
 * 11 or when the plugin may not collect, and otherwise calls detectFdLeak. detectFdLeak fetches a
 * record, updates the failure streak, clusters the record's map into a counter, applies sampling
 * and then runs collectFdData on the dump thread. collectFdData's callback builds report content
 * from listener results and the snapshot and sends it to reporter. The listener group is built
 * once and reused.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.plugin.listener.IBaseListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.fd.FdLeakMonitor;
import com.tencent.rmonitor.fd.cluser.FdCluster;

import java.util.ArrayList;
import java.util.Map;

public class FdLeakDetector {
    /**
     * shouldDetect refuses once this many consecutive error-code-11 records have been seen.
     */
    public static final int MAX_FAILURES = 3;
    public static final String EMPTY = "";
    public final e6 collector = new e6();
    public final n6 reporter;
    public l6 listenerGroup;
    public int failureCount = 0;

    public FdLeakDetector(n6 uploader) {
        this.reporter = uploader;
    }

    /**
     * The anonymous p5 callback receives the snapshot, asks the listener group for results for fd
     * and offset, and reports only non-empty content.
     */
    public final void collectFdData(final int fd, final int offset, final EventRecord record) {
        this.collector.a(fd, offset, record, new p5(this.getListener()) {
            @Override
            public void a(k6 snapshot) {
                y8 listener = FdLeakDetector.this.getListener();
                ArrayList results = (listener != null) ? listener.a(fd, offset) : new ArrayList<>();
                String content = h6.b(snapshot.f(), results);
                if (!TextUtils.isEmpty(content)) {
                    FdLeakDetector.this.reporter.a(snapshot, content);
                } else {
                    // Empty content marks the snapshot with 4 and logs instead of uploading;
                    // super.a runs on both branches.
                    snapshot.a(4);
                    fb.b(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
                }
                super.a(snapshot);
            }
        });
    }

    /**
     * Only code 11 extends the streak; any other code, success 0 included, resets it. Codes 11,
     * 11, 0 give counts 1, 2, 0.
     */
    public final void updateFailureCount(EventRecord record) {
        if (record.errorCode == 11) {
            this.failureCount ++;
        } else {
            this.failureCount = 0;
        }
    }

    public final boolean detectFdLeak() {
        h6.a();
        final EventRecord record = h6.a(1, this.getListener());
        this.updateFailureCount(record);
        // The streak is updated before this check, so a failing record still counts.
        if (record.errorCode != 0) {
            return false;
        }

        Map map = (Map) record.getData();
        final CounterGroup counter = FdCluster.a(map);
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(H7f96fc5e._se_v1("").intern());
        msgBuilder.append(counter);
        String msg = msgBuilder.toString();
        String tag = H7f96fc5e._se_v1("").intern();
        fb.c(tag, msg);
        // A null counter is logged before false is returned.
        if (counter == null) {
            return false;
        }

        // The configured ratio decides whether this run is sampled; an unsampled run returns false
        // without collecting.
        float sampleRate = (float) FdLeakConfigHelper.getConfigOrDefault().ratio;
        if (!PluginController.whetherPluginSampling(H7f96fc5e._se_v1("").intern(), sampleRate)) {
            fb.c(tag, H7f96fc5e._se_v1("").intern());
            return false;
        }

        // Counted on the calling thread, so collectFdData gets the value taken at detection time
        // rather than when the dump thread runs.
        final int offset = DeviceInfo.countFds();
        ThreadManager.runInDumpThread(new Runnable() {
            @Override
            public void run() {
                collectFdData(counter.getId(), offset, record);
                if (FdLeakConfigHelper.isEnabled()) {
                    FdLeakMonitor.nEnableLeakDetectThisTime(true);
                }
            }
        }, 0L);

        // true means collection was scheduled, not that it finished.
        return true;
    }

    /**
     * Built on first call only; listeners registered later are not picked up because the cached
     * group is returned.
     */
    public y8 getListener() {
        if (this.listenerGroup == null) {
            ArrayList<y8> listeners = new ArrayList<>();
            // Each registered listener is cast to y8, so one of another type throws
            // ClassCastException.
            for (IBaseListener listener : ListenerManager.fdLeakListener.getListenerList()) {
                listeners.add((y8) listener);
            }

            this.listenerGroup = new l6(listeners);
        }

        return this.listenerGroup;
    }

    public boolean shouldDetect() {
        if (this.failureCount >= MAX_FAILURES) {
            fb.a(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            return false;
        } else if (!PluginController.INSTANCE.canCollect(H7f96fc5e._se_v1("").intern())) {
            fb.a(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
            return false;
        } else {
            return this.detectFdLeak();
        }
    }
}
