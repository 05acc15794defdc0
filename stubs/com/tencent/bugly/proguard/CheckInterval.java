/* Stand-in for Bugly's check-interval helper (outside code, not served): the current check interval, the foreground one while the app is in front, the background one otherwise. */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

public class CheckInterval extends LifecycleListener {
    public final long foregroundInterval;
    public final long backgroundInterval;
    public volatile long interval;

    public CheckInterval(long interval, long foregroundInterval, long backgroundInterval) {
        this.interval = interval;
        this.foregroundInterval = foregroundInterval;
        this.backgroundInterval = backgroundInterval;
    }

    public long getInterval() { return interval; }

    public void reset() {
        interval = LifecycleCallback.INSTANCE.isCurrentForeground() ? foregroundInterval : backgroundInterval;
    }

    public void start() {
        reset();
        LifecycleCallback.register(this);
    }

    public void stop() { LifecycleCallback.unRegister(this); }

    @Override public void onForeground() { interval = foregroundInterval; }

    @Override public void onBackground() { interval = backgroundInterval; }
}
