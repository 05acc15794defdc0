/* Stand-in for the SDK's ThreadManager (outside code, not served): runs tasks on the main thread or on its monitor, dump and log threads. */
package com.tencent.bugly.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadManager {
    private static Handler monitor, dump, log, main;

    private static synchronized Handler handler(String name) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        if (monitor == null) monitor = start("rmonitor_monitor");
        if (dump == null) dump = start("rmonitor_dump");
        if (log == null) log = start("rmonitor_log");
        return name.equals("main") ? main : name.equals("dump") ? dump : name.equals("log") ? log : monitor;
    }

    private static Handler start(String name) {
        HandlerThread t = new HandlerThread(name);
        t.start();
        return new Handler(t.getLooper());
    }

    public static Looper getMonitorThreadLooper() {
        return handler("monitor").getLooper();
    }

    public static boolean inMonitorThread() {
        return Looper.myLooper() == getMonitorThreadLooper();
    }

    public static void runInMonitorThread(Runnable r, long delay) {
        handler("monitor").postDelayed(r, delay);
    }

    public static void runInMainThread(Runnable r, long delay) {
        handler("main").postDelayed(r, delay);
    }

    public static void runInDumpThread(Runnable r, long delay) {
        handler("dump").postDelayed(r, delay);
    }

    public static void runInLogThread(Runnable r, long delay) {
        handler("log").postDelayed(r, delay);
    }

    public static void cancelFromMonitorThread(Runnable r) {
        handler("monitor").removeCallbacks(r);
    }

    public static void cancelFromMainThread(Runnable r) {
        handler("main").removeCallbacks(r);
    }
}
