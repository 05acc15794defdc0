/*
 * Turns a reported exception, given as name, message and stack text, into a crash record and hands
 * it to the reporter held in crashReporter. handleUncaughtException reads the strategy from
 * strategyManager and picks one of three paths: pass the joined exception text to j3.a with a null
 * bean, only log an error, or build a full CrashDetailBean through buildCrashDetail and pass it
 * on. buildCrashDetail fills the bean from crashInfo, device and runtime memory readings, the
 * exception fields and an optional extra map. Any Throwable inside the handler is caught and
 * logged, and a closing log call runs on every path.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportBuilder {
    public final Context context;
    public final j3 crashReporter;
    public final pg strategyManager;
    public final l2 crashInfo;
    public b2.a callback;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportBuilder(Context context, j3 handler, pg strategyManager, l2 crashInfo, b2.a callback) {
        this.context = context;
        this.crashReporter = handler;
        this.strategyManager = strategyManager;
        this.crashInfo = crashInfo;
        this.callback = callback;
    }

    /**
     * Returns nothing and lets no Throwable escape; extraInfo may be null, but thread and the
     * strategy object are dereferenced without checks.
     */
    public void handleUncaughtException(Thread thread, String exceptionName, String message, String stackInfo, Map<String, String> extraInfo) {
        String tag = H7f96fc5e._se_v1("").intern();
        x4.b(H7f96fc5e._se_v1("").intern(), new Object[0]);
        try {
            // A false d() only adds a warning; processing still goes on with whatever strategy c()
            // returns.
            if (!this.strategyManager.d()) {
                String warnTag = H7f96fc5e._se_v1("").intern();
                x4.a(LogState.WARN, warnTag);
            }

            StrategyBean strategy = this.strategyManager.c();
            // First path: strategy flag d is off while d() is true, so no bean is built and the
            // joined text is passed to j3.a with null in place of a bean.
            if (!strategy.d && this.strategyManager.d()) {
                String errorTag = H7f96fc5e._se_v1("").intern();
                x4.a(LogState.ERROR, errorTag);
                String separator = H7f96fc5e._se_v1("").intern();
                String name = thread.getName();
                // The three parts are joined with one separator, so name N, message M and stack S
                // give N+sep+M+sep+S.
                StringBuilder sb = new StringBuilder();
                sb.append(exceptionName);
                sb.append(separator);
                sb.append(message);
                sb.append(separator);
                sb.append(stackInfo);
                j3.a(H7f96fc5e._se_v1("").intern(), bi.a(), this.crashInfo.f, name, sb.toString(), null);
            } else if (!strategy.j) {
                String errorTag = H7f96fc5e._se_v1("").intern();
                x4.a(LogState.ERROR, errorTag);
            } else {
                CrashDetailBean crash = this.buildCrashDetail(thread, exceptionName, message, stackInfo, extraInfo);
                if (crash == null) {
                    String errorTag = H7f96fc5e._se_v1("").intern();
                    x4.a(LogState.ERROR, errorTag);
                } else {
                    String separator = H7f96fc5e._se_v1("").intern();
                    String name = thread.getName();
                    StringBuilder sb = new StringBuilder();
                    sb.append(exceptionName);
                    sb.append(separator);
                    sb.append(message);
                    sb.append(separator);
                    sb.append(stackInfo);
                    j3.a(H7f96fc5e._se_v1("").intern(), bi.a(), this.crashInfo.f, name, sb.toString(), crash);
                    // Fall back to a delayed upload if the crash could not be handled right away
                    if (!this.crashReporter.a(crash, true)) {
                        // The retry reuses the same bean with a 3000 delay and false as the flag.
                        this.crashReporter.a(crash, 3000L, false);
                    }
                }
            }
        } catch (Throwable err) {
            // When x4.a reports false for the throwable, the stack trace is printed to standard
            // error instead.
            if (!x4.a(LogState.WARN, err)) {
                err.printStackTrace();
            }
        } finally {
            // Runs after every path, including a caught Throwable, so the entry with tag is
            // written each time.
            x4.a(LogState.ERROR, tag);
        }
    }

    /**
     * Fills a fresh bean in a fixed order: storage and memory readings, app and process data from
     * crashInfo, the exception fields, a digest of the stack, the thread identity, then the extra
     * map and process info.
     */
    public CrashDetailBean buildCrashDetail(Thread thread, String exceptionName, String message, String stackInfo, Map<String, String> extraInfo) {
        CrashDetailBean bean = new CrashDetailBean();
        bean.L = DeviceStatsUtil.readTripleFieldBytes();
        bean.M = DeviceStatsUtil.getDataAvailableBytes();
        bean.N = DeviceStatsUtil.getExternalAvailableBytes();
        bean.O = this.crashInfo.C();
        bean.P = this.crashInfo.D();
        bean.R = DeviceStatsUtil.getAppMemoryPss(this.context);
        bean.S = DeviceStatsUtil.readSingleFieldBytes();
        bean.T = DeviceStatsUtil.getUsedHeapBytes();
        // maxMemory is the most heap the VM will try to use and totalMemory what it holds now,
        // both in bytes.
        bean.U = Runtime.getRuntime().maxMemory();
        bean.V = Runtime.getRuntime().totalMemory();
        bean.Q = this.crashInfo.E();

        bean.c = 5;
        bean.i = this.crashInfo.n();
        bean.j = this.crashInfo.o();
        bean.l = this.crashInfo.F;
        bean.k = this.crashInfo.k;
        bean.m = this.crashInfo.g0;
        bean.n = this.crashInfo.d();
        bean.p = LifecycleCallback.INSTANCE.getOperationLogString();
        bean.h = this.crashInfo.i0;
        bean.o = this.crashInfo.j();

        bean.v = this.crashInfo.F();
        bean.w = l7.a("", exceptionName);
        bean.x = l7.a("", message);

        bean.y = H7f96fc5e._se_v1("").intern();
        bean.z = stackInfo;
        bean.A = System.currentTimeMillis();
        // stackInfo must be non-null: D is derived from its bytes in the platform default charset.
        bean.D = bi.c(bean.z.getBytes());

        bean.I = bi.a(this.crashInfo.M(), CrashManager.nativeStackLimit, false, false);
        bean.J = this.crashInfo.f;
        // Joins thread name, a separator, the thread id and a closing string, so thread "main"
        // with id 1 gives main+sep+1+end.
        bean.K = new StringBuilder()
                .append(thread.getName())
                .append(H7f96fc5e._se_v1("").intern())
                .append(thread.getId())
                .append(H7f96fc5e._se_v1("").intern())
                .toString();
        bean.W = this.crashInfo.x();
        bean.q = this.crashInfo.v();

        bean.b0 = this.crashInfo.c;
        bean.c0 = this.crashInfo.K();
        bean.f0 = crashInfo.H();
        bean.g0 = crashInfo.A();
        bean.h0 = crashInfo.i();
        bean.i0 = crashInfo.h();

        bean.H = eb.b();
        bean.m0 = u7.c().a();
        bean.n0 = u7.c().b();
        // d0 is created only when absent, so any map already on the bean is kept and extended;
        // duplicate keys from extraInfo overwrite earlier values.
        if (bean.d0 == null) {
            bean.d0 = new LinkedHashMap<>();
        }

        if (extraInfo != null) {
            bean.d0.putAll(extraInfo);
        }

        // Process details are added last, after every other field is set.
        CrashDetailUtil.fillProcessInfo(bean);
        return bean;
    }
}
