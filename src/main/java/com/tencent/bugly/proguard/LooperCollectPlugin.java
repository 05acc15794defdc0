/*
 * Plugin whose start decides, from LooperConfig, whether collection may run, sets the running flag
 * to match and reports the outcome through notifyStartResult. stop clears the flag and always
 * reports success. Each constructed instance replaces a static weak reference, so getInstance
 * returns the newest live instance or null.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.LooperConfig;

import java.lang.ref.WeakReference;

public class LooperCollectPlugin extends BasePlugin {
    public static final String EMPTY_TEXT = "";

    /**
     * Weak so the static lookup does not keep the plugin alive; it stays null until the first
     * construction.
     */
    public static WeakReference<LooperCollectPlugin> instanceRef = null;

    public boolean running = false;

    public LooperCollectPlugin() {
        instanceRef = new WeakReference<>(this);
    }

    public static LooperCollectPlugin getInstance() {
        return instanceRef == null ? null : instanceRef.get();
    }

    @Override
    public String getPluginName() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        // Not allowed: running stays false and start reports code 1 with a message. Allowed:
        // running becomes true and start reports 0 with no message.
        boolean canCollect = LooperConfig.INSTANCE.isCanCollect(StringLookup._se_v1("").intern());
        String tag = StringLookup._se_v1("").intern();
        if(canCollect == false) {
            running = false;
            notifyStartResult(1, 
                              StringLookup._se_v1("").intern());
            Logger.INSTANCE.i(tag, 
                              StringLookup._se_v1("").intern());
        } else {
            running = true;
            Logger.INSTANCE.i(tag, 
                              StringLookup._se_v1("").intern());
            notifyStartResult(0, 
                              null);
        }
    }

    @Override
    public void stop() {
        // Runs unconditionally, even when start never set running to true.
        running = false;
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(), 
                          StringLookup._se_v1("").intern());
        notifyStopResult(0, null);
    }
}
