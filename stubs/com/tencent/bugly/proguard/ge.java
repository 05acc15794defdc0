/* Stand-in for Bugly's obfuscated class ge (outside code, not served): the wake-lock hook's listener registry; no PowerManager hook is installed here, so listeners hear nothing. */
package com.tencent.bugly.proguard;

import android.os.IBinder;
import android.os.WorkSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ge {
    public static final List<d> listeners = new CopyOnWriteArrayList<>();

    public static void a(d listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void b(d listener) {
        listeners.remove(listener);
    }

    public static class d {
        public void a(IBinder token, int flags) {}

        public void a(gi wakeLockInfo, String tagName, WorkSource workSource, String historyTag) {}
    }
}
