/*
 * Turns crash reports of types 4, 5, 6 and 8 into CrashDetailBean records and passes them on. The
 * static method c checks a config item, then hands a Runnable to m0.c().a that forwards its
 * arguments to the shared instance's method a. That method picks a catcher name, checks strategy
 * flags from field a, builds the record with b(Thread, ...) and passes it to j3.a and to the j3 in
 * c_2. The shared instance in e must be created by a(Context) first, or forwarded calls are
 * dropped.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 崩溃信息收集、处理、上报
 */
public class n5 {
    /**
     * Single shared instance. Only a(Context) sets it; a() and the Runnable in c read it.
     */
    public static n5 e;

    public Context d;

    public l2 b_3;

    public j3 c_2;

    public pg a;

    /**
     * Returns the instance without creating it, so it is null until a(Context) has run.
     */
    public static n5 a() {
        return e;
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context argument.
     */
    public static n5 a(Context context) {
        if (e == null) {
            e = new n5(context);
        }
        return e;
    }

    /**
     * If k3.l() is null the constructor returns with every field still null. a(Context) still
     * stores this object, and a later call to a(...) then throws at this.a inside its try block
     * and is only logged.
     */
    public n5(Context context) {
        k3 cm = k3.l();
        if (cm == null) {
            return;
        }
        a = pg.b();
        this.b_3 = l2.a(context);
        // The j3 used for hand-off comes from the k3 instance's b_3 field, not from a new object.
        this.c_2 = cm.b_3;
        this.d = context;
        // Registered after b_3 and d are assigned, because b() reads b_3.
        m0.c()
                .a(
                        new Runnable() {
                            @Override
                            public void run() {
                                n5.this.b();
                            }
                        }
                );
    }

    /**
     * Only a CrashReportConfig whose getEnabled() is false stops the report here; a null config or
     * any other type goes on. The arguments are captured by the Runnable and forwarded unchanged.
     */
    public static void c(Thread thread, int crashType, String title, String detail, String maxStack, Map<String, String> extraDataMap) {
        ConfigItem2 configItem2 = com.tencent.rmonitor.base.config.ConfigDispatcher.InstanceHolder.get().getConfig(StringLookup._se_v1("").intern());
        if (configItem2 instanceof CrashReportConfig && !((CrashReportConfig) configItem2).getEnabled()) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        m0.c().a(
                new Runnable() {
                    public void run() {
                        try {
                            // If a(Context) was never called, the crash is logged and dropped.
                            if (n5.a() == null) {
                                x4.b(StringLookup._se_v1("").intern());
                                return;
                            }
                            n5.a().a(thread, crashType, title, detail,
                                    maxStack, extraDataMap);
                        } catch (Throwable th) {
                            // The stack trace is printed only when x4.a(th) returns false. The
                            // failure is then logged with title, detail and maxStack.
                            if (!x4.a(th)) {
                                th.printStackTrace();
                            }
                            x4.a(LogState.ERROR, StringLookup._se_v1("").intern(), new Object[]{title, detail, maxStack});
                        }
                    }
                }
        );
    }

    public final void a(Thread thread, int crashType, String title, String detail, String maxStack, Map<String, String> extraDataMap) {
        String str = StringLookup._se_v1("").intern();
        // A null thread is replaced by the thread running this Runnable, not by the thread that
        // crashed.
        if (thread == null) {
            thread = Thread.currentThread();
        }
        String catcherName;
        // Type 4, types 5 or 6, and type 8 each get their own catcher name. Any other type, for
        // example 7, is logged and ignored.
        if (crashType != 4) {
            if (!(crashType == 5 || crashType == 6)) {
                if (crashType != 8) {
                    x4.f(StringLookup._se_v1("").intern(), new Object[]{Integer.valueOf(crashType)});
                    return;
                }
                catcherName = StringLookup._se_v1("").intern();
            } else {
                catcherName = StringLookup._se_v1("").intern();
            }
        } else {
            catcherName = StringLookup._se_v1("").intern();
        }
        x4.b(StringLookup._se_v1("").intern(), new Object[]{catcherName});
        try {
            // A false d() only adds a warning; processing continues.
            if (!this.a.d()) {
                x4.a(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
            }
            StrategyBean strategyBean = this.a.c();
            String separator = StringLookup._se_v1("").intern();
            // When strategy flag d is off and d() is true, only the joined text goes to j3.a with
            // a null bean, and no record is built. When d() is false, execution falls through.
            if (!strategyBean.d) {
                if (this.a.d()) {
                    LogState logState = LogState.ERROR;
                    x4.a(logState, StringLookup._se_v1("").intern(), new Object[0]);
                    j3.a(catcherName, bi.a(), this.b_3.f, thread.getName(), title + separator + detail + separator + maxStack, null);
                    x4.a(logState, str);
                    return;
                }
            }
            // Types 5 and 6 depend on strategy flag i, type 8 on flag j
            if (!((crashType == 5 || crashType == 6) ? strategyBean.i : (crashType != 8 || strategyBean.j))) {
                // Type 4 always passes this check, because crashType != 8 makes the expression
                // true. Type 8 with flag j false stops here.
                x4.a(LogState.ERROR, StringLookup._se_v1("").intern(), new Object[]{catcherName});
                LogState logState = LogState.ERROR;
                x4.a(logState, str);
                return;
            }
            // Type 8 is recorded as type 5 in the bean; types 4, 5 and 6 keep their value.
            CrashDetailBean buildCrashDetail = b(thread, crashType == 8 ? 5 : crashType, title, detail, maxStack, extraDataMap);
            LogState logState2 = LogState.ERROR;
            if (buildCrashDetail == null) {
                x4.a(logState2, StringLookup._se_v1("").intern(), new Object[0]);
                x4.a(logState2, str);
                return;
            }
            j3.a(catcherName, bi.a(), this.b_3.f, thread.getName(), title + separator + detail + separator + maxStack, buildCrashDetail);
            // The second argument is the negation of k3.l().k(). The 3000L call runs only when the
            // first call returns false.
            if (!this.c_2.a(buildCrashDetail, !k3.l().k())) {
                this.c_2.a(buildCrashDetail, 3000L, false);
            }
            // str is logged on every path that ends inside the try block.
            x4.a(logState2, str);
        } catch (Throwable th) {
            try {
                if (!x4.a(LogState.WARN, th)) {
                    th.printStackTrace();
                }
            } finally {
                // The finally block makes sure str is logged even if logging the throwable fails.
                x4.a(LogState.ERROR, str);
            }
        }
    }

    /**
     * Fills a new bean with memory and storage figures, fields from b_3, the lifecycle operation
     * log, text fields and process info. Nothing is checked, so a null thread throws a
     * NullPointerException.
     */
    public final CrashDetailBean b(Thread thread, int crashType, String title, String detail, String maxStack, Map<String, String> extraDataMap) {
        String stack;
        CrashDetailBean crashDetailBean = new CrashDetailBean();
        crashDetailBean.L = DeviceStatsUtil.readTripleFieldBytes();
        crashDetailBean.M = DeviceStatsUtil.getDataAvailableBytes();
        crashDetailBean.N = DeviceStatsUtil.getExternalAvailableBytes();
        crashDetailBean.O = this.b_3.C();
        crashDetailBean.P = this.b_3.D();
        crashDetailBean.Q = this.b_3.E();
        crashDetailBean.R = DeviceStatsUtil.getAppMemoryPss(this.d);
        crashDetailBean.S = DeviceStatsUtil.readSingleFieldBytes();
        crashDetailBean.T = DeviceStatsUtil.getUsedHeapBytes();
        crashDetailBean.U = Runtime.getRuntime().maxMemory();
        crashDetailBean.V = Runtime.getRuntime().totalMemory();
        // This is the type after the caller has mapped it, so 8 arrives here as 5.
        crashDetailBean.c = crashType;
        crashDetailBean.i = this.b_3.n();
        crashDetailBean.h = this.b_3.i0;
        crashDetailBean.j = this.b_3.o();
        crashDetailBean.k = this.b_3.k;
        crashDetailBean.l = this.b_3.F;
        crashDetailBean.o = this.b_3.j();
        crashDetailBean.m = this.b_3.g0;
        crashDetailBean.n = this.b_3.d();
        crashDetailBean.v = this.b_3.F();
        crashDetailBean.p = LifecycleCallback.INSTANCE.getOperationLogString();
        String str = "";
        crashDetailBean.w = l7.a("", title);
        crashDetailBean.x = l7.a("", detail);
        // For maxStack "x<sep>y", y becomes "x" and z the whole string. An empty maxStack splits
        // into one empty element, so y stays empty. A null maxStack leaves both y and z empty.
        if (maxStack != null) {
            String[] split = maxStack.split(StringLookup._se_v1("").intern());
            if (split.length > 0) {
                str = split[0];
            }
            stack = maxStack;
        } else {
            stack = "";
        }
        crashDetailBean.y = str;
        crashDetailBean.z = stack;
        crashDetailBean.A = System.currentTimeMillis();
        // getBytes() without arguments uses the platform default charset.
        crashDetailBean.D = bi.c(crashDetailBean.z.getBytes());
        crashDetailBean.I = bi.a(this.b_3.M(), CrashManager.nativeStackLimit, false, false);
        crashDetailBean.J = this.b_3.f;
        crashDetailBean.K = thread.getName() + StringLookup._se_v1("").intern() + thread.getId() + StringLookup._se_v1("").intern();
        crashDetailBean.W = this.b_3.x();
        crashDetailBean.q = this.b_3.v();
        l2 meta = this.b_3;
        crashDetailBean.b0 = meta.c;
        crashDetailBean.c0 = meta.K();
        crashDetailBean.f0 = this.b_3.H();
        crashDetailBean.g0 = this.b_3.A();
        crashDetailBean.h0 = this.b_3.i();
        crashDetailBean.i0 = this.b_3.h();
        crashDetailBean.H = eb.b();
        crashDetailBean.m0 = u7.c().a();
        crashDetailBean.n0 = u7.c().b();
        // The map is created only when the new bean has none. LinkedHashMap keeps extraDataMap's
        // entry order.
        if (crashDetailBean.d0 == null) {
            crashDetailBean.d0 = new LinkedHashMap<>();
        }
        if (extraDataMap != null) {
            crashDetailBean.d0.putAll(extraDataMap);
        }
        // Runs last, after every other field has been set.
        CrashDetailUtil.fillProcessInfo(crashDetailBean);
        return crashDetailBean;
    }

    // Best-effort reflective call; a failure is only logged.
    public final void b() {
        x4.a(StringLookup._se_v1("").intern(), new Object[0]);
        try {
            // If b_3 is null, requireNonNull throws before bi.a runs. Any throwable here,
            // including ClassNotFoundException, only leads to the INFO log below.
            Class targetClass = Class.forName(StringLookup._se_v1("").intern());
            String value = StringLookup._se_v1("").intern();
            Objects.requireNonNull(b_3);
            bi.a(targetClass, StringLookup._se_v1("").intern(), value, null);
            x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[0]);
        } catch (Throwable th) {
            x4.a(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
        }
    }
}
