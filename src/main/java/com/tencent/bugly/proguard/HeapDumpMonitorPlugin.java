/*
 * Monitor plugin that turns leak-triggered heap dumping on and off, acting only when the dumper
 * from DumperProvider is a ForkJvmHeapDumper. start builds one LeakWatcher on the monitor thread's
 * looper, wraps it in a LeakDumpController and reuses both on later starts. It also adds an
 * EntryRegistry entry to CrashFeedbackManager, which stop removes after cancelling the watcher and
 * ending the controller. One instance is shared through a holder class.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class HeapDumpMonitorPlugin extends QAPMMonitorPlugin {
    
    public LeakDumpController controller;

    public LeakWatcher leakDumpTask;
    public static final String TAG = "";

    /**
     * The holder class is loaded on the first getInstance call, so class initialization creates
     * the plugin once, lazily, without explicit locking.
     */
    public static class SingletonHolder {
        public static final HeapDumpMonitorPlugin instance = new HeapDumpMonitorPlugin();

        public static HeapDumpMonitorPlugin getInstance() {
            return instance;
        }
    }

    public static HeapDumpMonitorPlugin getInstance() {
        return SingletonHolder.getInstance();
    }

    public final LeakDumpController createController(final LeakWatcher leakWatcher) {
        return new LeakDumpController(leakWatcher);
    }

    @Override
    public synchronized void start() {
        // Where isOverL is false, the plugin starts only if ActivityMonitor reports it enabled;
        // otherwise it logs and returns.
        if (!AndroidVersion.isOverL()) {
            if (!ActivityMonitor.isEnabled()) {
                Logger.INSTANCE.i(
                        StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern()
                );
                return;
            }
        }
        // Only forked heap dumps are supported by this plugin.
        if (DumperProvider.getDumper() instanceof ForkJvmHeapDumper) {
            // Watcher and controller are built only on the first start, so a start after stop
            // calls begin again on the same controller.
            if (this.leakDumpTask == null) {
                Handler handler = new Handler(ThreadManager.getMonitorThreadLooper());
                IMemoryLeakListener listener = ListenerManager.memoryLeakListener.getListener();
                // Falls back to a DefaultLeakListener when no memory-leak listener is registered.
                this.leakDumpTask = new LeakWatcher(handler, listener != null ? listener : new DefaultLeakListener());
                controller = this.createController(this.leakDumpTask);
            }
            controller.begin();
            CrashFeedbackManager.getInstance().addListener(EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
        } else {
            Logger.INSTANCE.i(
                    StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern()
            );
        }
    }

    @Override
    public void stop() {
        // Any other dumper type makes stop do nothing, matching start, which sets nothing up in
        // that case.
        if (DumperProvider.getDumper() instanceof ForkJvmHeapDumper) {
            LeakWatcher leakWatcher = this.leakDumpTask;
            if (leakWatcher != null) {
                leakWatcher.cancelAll();
            }
            LeakDumpController dumpController = this.controller;
            if (dumpController != null) {
                dumpController.end();
            }
            // The listener set is matched by equality, so removal takes effect only for an entry
            // equal to the one start added.
            CrashFeedbackManager.getInstance().removeListener(EntryRegistry.getEntry(StringLookup._se_v1("").intern()));
        }
    }


}
