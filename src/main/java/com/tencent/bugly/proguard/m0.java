/*
 * Keeps one process-wide scheduled thread pool of three threads and hands work to it, either at
 * once or after a delay. Callers reach the shared instance through c(), which builds it lazily.
 * a(Runnable) and a(Runnable, long) refuse work and return false unless d() reports a live
 * executor and the task is non-null. b() shuts the pool down for good, after which only
 * a(ScheduledExecutorService) can give the instance a working executor again.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class m0 {
    /**
     * Shared by every thread factory built here, so thread names carry increasing numeric suffixes
     * starting at 1; the first three pool threads end in 1, 2 and 3.
     */
    public static final AtomicInteger b = new AtomicInteger(1);
    public static m0 c;
    public ScheduledExecutorService a = null;

    public m0() {
        this.a = Executors.newScheduledThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                StringBuilder name = new StringBuilder(StringLookup._se_v1("").intern());
                name.append(m0.a().getAndIncrement());
                thread.setName(name.toString());
                return thread;
            }
        });
        ScheduledExecutorService service = this.a;
        if (service == null || service.isShutdown()) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
        }
    }

    public static AtomicInteger a() {
        return b;
    }

    /**
     * Synchronized so concurrent first calls cannot create two pools; every later call returns the
     * same instance.
     */
    public static synchronized m0 c() {
        if (c == null) {
            c = new m0();
        }
        return c;
    }

    /**
     * Later submissions go to the given executor; this method does not shut down the previous one.
     */
    public synchronized void a(ScheduledExecutorService executor) {
        this.a = executor;
    }

    public boolean a(Runnable runnable) {
        synchronized (this) {
            if (!this.d()) {
                x4.f(StringLookup._se_v1("").intern(), new Object[0]);
                return false;
            } else if (runnable == null) {
                x4.f(StringLookup._se_v1("").intern(), new Object[0]);
                return false;
            } else {
                x4.a(StringLookup._se_v1("").intern(), new Object[]{runnable.getClass().getName()});

                try {
                    // A throw here, such as a rejection from an executor shut down outside b(),
                    // becomes a false return instead of propagating to the caller.
                    this.a.execute(runnable);
                    return true;
                } catch (Throwable e) {
                    if (CrashSdkBootstrap.debugEnabled) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }
        }
    }

    public boolean a(Runnable runnable, long delayMs) {
        synchronized (this) {
            long delay;
            if (!this.d()) {
                x4.f(StringLookup._se_v1("").intern(), new Object[0]);
                return false;
            } else if (runnable == null) {
                x4.f(StringLookup._se_v1("").intern(), new Object[0]);
                return false;
            } else {
                // Negative delays are clamped to run immediately
                if (delayMs <= 0L) {
                    delay = 0L;
                } else {
                    delay = delayMs;
                }

                x4.a(StringLookup._se_v1("").intern(), new Object[]{delay, runnable.getClass().getName()});

                try {
                    this.a.schedule(runnable, delay, TimeUnit.MILLISECONDS);
                    return true;
                } catch (Throwable e) {
                    if (CrashSdkBootstrap.debugEnabled) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }
        }
    }

    public synchronized void b() {
        if (this.a != null && !this.a.isShutdown()) {
            x4.a(StringLookup._se_v1("").intern(), new Object[0]);
            // shutdownNow keeps queued tasks from running and interrupts running ones; because the
            // singleton keeps this executor, every later submission returns false.
            this.a.shutdownNow();
        }
    }

    public synchronized boolean d() {
        return this.a != null && !this.a.isShutdown();
    }
}
