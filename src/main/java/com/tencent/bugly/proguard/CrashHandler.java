/*
 * Installs itself as the JVM-wide default uncaught exception handler. On a crash, or on a caught
 * exception passed to handleUncaughtException, it builds a CrashDetailBean, hands it to
 * crashStorage, and for a crash then forwards to the previous handler, to the remembered system
 * handler, or kills the process. register, unregister and updateStrategy change the enabled flag
 * and the default handler under this instance's monitor, while the static LOCK and
 * lastCrashThreadName are shared by all instances to spot a thread crashing again.
 * collectCrashDetail fills the bean in a fixed order: exception data first, because fillUserInfo
 * hashes the trace built there, then user, system and extra data. A CountDownLatch ties the
 * optional OOM heap dump to the end of crash handling, which waits on it before its last storage
 * call.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.HprofFileIUtil;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Class-wide monitor that guards lastCrashThreadName and serialises uncaughtException across
     * every instance of this class.
     */
    public static final Object LOCK = new Object();
    /**
     * Upper bound for registerCount; register() refuses further calls once it is reached, and only
     * register() raises the count.
     */
    public static final int MAX_REGISTER_COUNT = 10;
    /**
     * Name of the last thread seen crashing, null until the first crash; matching is by name, so
     * two distinct threads with the same name count as a repeat.
     */
    public static String lastCrashThreadName = null;

    public final j3 crashStorage;
    public final pg strategyManager; // source of the crash strategy
    public final l2 userInfo;
    public final Context context;

    /**
     * Set only by register() and unregister(); when false, handleUncaughtException collects
     * nothing but its finally block still forwards a crash.
     */
    public boolean enabled = false; // enabled or not
    /**
     * Default handler found by register() before it installed itself, and the one unregister()
     * restores; it may be the same object as systemHandler.
     */
    public Thread.UncaughtExceptionHandler originalHandler; // original crash handler, to restore when shutdown
    /**
     * Set only when register() finds a default handler whose class name equals the looked-up name;
     * it is the fallback when originalHandler is null or fails isNotRecursiveHandler, and is
     * called directly on a repeated thread crash.
     */
    public Thread.UncaughtExceptionHandler systemHandler;
    /**
     * Raised after each install done by register() and lowered by unregister() only when it
     * actually restores the previous handler.
     */
    public int registerCount = 0;

    /**
     * constructor.
     *
     * @param context         context
     * @param crashStorage    crash storage
     * @param strategyManager remote settings
     * @param userInfo        user metadata
     */
    public CrashHandler(Context context, j3 crashStorage, pg strategyManager, l2 userInfo) {
        // No handler is installed here; register() or install() must run before this object
        // receives crashes.
        this.context = context;
        this.crashStorage = crashStorage;
        this.strategyManager = strategyManager;
        this.userInfo = userInfo;
    }

    /**
     * trim Throwable message.
     *
     * @param t       throwable
     * @param maxSize max size
     * @return message
     */
    public static String truncateMessage(Throwable t, int maxSize) {
        String msg = t.getMessage();
        // A null message gives the empty string. A negative maxSize disables the cut; otherwise a
        // longer message keeps its first maxSize characters followed by two looked-up strings
        // around the limit, e.g. a 1500-char message with maxSize 1000 keeps chars 0 to 999.
        if (msg != null) {
            if (maxSize >= 0 && msg.length() > maxSize) {
                msg = msg.substring(0, maxSize) + StringLookup._se_v1("").intern() + maxSize
                        + StringLookup._se_v1("").intern();
            }
            return msg;
        } else {
            return "";
        }
    }

    /**
     * convert Throwable stacktrace to String
     *
     * @param t       throwable
     * @param maxSize max size
     * @return stack trace
     */
    public static String getStackTraceString(Throwable t, int maxSize) {
        // Null throwable gives null here, unlike truncateMessage, which returns an empty string.
        if (t == null) {
            return null;
        }

        StringBuilder trace = new StringBuilder();

        try {
            if (t.getStackTrace() != null) {
                for (StackTraceElement element : t.getStackTrace()) {
                    // The limit is checked before each frame is appended, so the result can exceed
                    // maxSize by up to one frame and its separator; maxSize of 0 or less means no
                    // limit. With maxSize 100 and 60-char frames, the first frame leaves the
                    // length below 100, the second is appended, and the third iteration adds the
                    // limit marker and stops.
                    if (maxSize > 0 && trace.length() >= maxSize) {
                        trace = trace.append(StringLookup._se_v1("").intern() + maxSize
                                + StringLookup._se_v1("").intern());
                        break;
                    }
                    trace.append(element.toString());
                    trace.append(StringLookup._se_v1("").intern());
                }
            }
        } catch (Throwable e) {
            // Errors while walking the frames are caught so the partial trace built so far is
            // still returned.
            x4.b(StringLookup._se_v1("").intern(), new Object[]{e.toString()});
        }

        return trace.toString();
    }

    /**
     * get crash detail message.
     *
     * @param thread           the thread
     * @param throwable        throwable
     * @param isCrash          isCrash or not
     * @param detailMessage    error message
     * @param stackTraceString error stacktrace
     * @param latch            counted down once the heap dump on OOM, if any, is done
     * @return crash data
     */
    public CrashDetailBean collectCrashDetail(Thread thread, Throwable throwable,
                                              boolean isCrash, String detailMessage, byte[] stackTraceString,
                                              CountDownLatch latch) {
        // A null throwable yields null, which handleUncaughtException treats as the signal to stop
        // collecting.
        if (throwable == null) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            se.a().a(((se.c) null).c.ordinal(), true, isCrash);
            return null;
        }

        CrashDetailBean crashDetailBean = new CrashDetailBean();

        // fill exception information
        String threadStackTrace = fillExceptionInfo(crashDetailBean, throwable, thread, isCrash);

        // crashStorage.i receives the same bean twice, here with only exception data filled and
        // again after fillExtraInfo with the complete bean.
        crashStorage.i(crashDetailBean);
        se.a().a(((se.c) null).d.ordinal(), true, isCrash);

        // dump a heap profile on OOM if enabled
        dumpHprofIfOom(throwable, isCrash, latch);

        // fill user information
        fillUserInfo(crashDetailBean, threadStackTrace);

        // The operation logs are set by fillUserInfo, so this check has to come after that call.
        List<String> operationLogs = crashDetailBean.p;
        if (operationLogs != null && !operationLogs.isEmpty()) {
            se.a().a(se.b.c.ordinal(), isCrash);
        }

        se.a().a(((se.c) null).e.ordinal(), false, isCrash);

        // fill system information
        fillSystemInfo(crashDetailBean, isCrash);
        se.a().a(((se.c) null).f.ordinal(), false, isCrash);

        // fill additional information
        fillExtraInfo(crashDetailBean, isCrash, detailMessage, stackTraceString);
        crashStorage.i(crashDetailBean);
        se.a().a(((se.c) null).g.ordinal(), true, isCrash);

        // eb.b() is stored in H only after every other field is filled; its length, or 0 when
        // null, is passed to x4.d.
        byte[] data = eb.b();
        crashDetailBean.H = data;

        x4.d(StringLookup._se_v1("").intern(), new Object[]{data != null ? data.length : 0});

        return crashDetailBean;
    }

    /**
     * fill Exception information.
     *
     * @param crashDetailBean data model
     * @param throwable       throwable
     * @param thread          thread
     * @param isCrash         is crash or not
     * @return stack trace of the root cause
     */
    public final String fillExceptionInfo(CrashDetailBean crashDetailBean, Throwable throwable, Thread thread,
                                          boolean isCrash) {
        // c is 0 for an uncaught crash and 2 for a caught exception reported through
        // handleUncaughtException.
        crashDetailBean.A = System.currentTimeMillis();
        crashDetailBean.c = isCrash ? 0 : 2;
        crashDetailBean.J = userInfo.f;

        // thread name and id
        crashDetailBean.K = thread.getName() + StringLookup._se_v1("").intern() + thread.getId()
                + StringLookup._se_v1("").intern();

        String throwableName = throwable.getClass().getName();

        // Messages are capped at 1000 characters, both for the outer throwable and for its root
        // cause.
        String throwableMessage = truncateMessage(throwable, 1000);

        x4.b(StringLookup._se_v1("").intern(),
                new Object[]{throwable.getStackTrace().length, throwable.getCause() != null});

        String throwableTopFrame;

        // An empty stack leaves the top frame as the empty string rather than failing on index 0.
        if (throwable.getStackTrace().length > 0) {
            throwableTopFrame = throwable.getStackTrace()[0].toString();
        } else {
            throwableTopFrame = "";
        }

        // get throwable cause.
        Throwable causeThrowable = throwable;

        // loop to get root cause
        while (causeThrowable != null && causeThrowable.getCause() != null) {
            // Follows getCause to the deepest cause; a RuntimeException wrapping an IOException
            // that wraps a SocketException ends on the SocketException.
            causeThrowable = causeThrowable.getCause();
        }

        // The throwable passed in from collectCrashDetail is non-null, so this branch is taken
        // when there is no cause, and the bean then describes the throwable itself.
        if (causeThrowable == null || causeThrowable == throwable) {
            crashDetailBean.w = throwableName;
            // Only when k3.l().p() is true and this is a crash is a looked-up suffix appended to
            // the stored message.
            if (k3.l().p() && isCrash) {
                x4.a(LogState.ERROR, StringLookup._se_v1("").intern(), new Object[0]);
                throwableMessage += StringLookup._se_v1("").intern();
            }

            crashDetailBean.x = throwableMessage;
            crashDetailBean.y = throwableTopFrame;
            crashDetailBean.z = getStackTraceString(throwable, CrashManager.nativeStackLimit);
            // Returns the same trace stored in z; fillUserInfo stores it as the crashing thread's
            // stack.
            return crashDetailBean.z;
        }

        // fill cause information
        crashDetailBean.w = causeThrowable.getClass().getName();
        crashDetailBean.x = truncateMessage(causeThrowable, 1000);

        if (causeThrowable.getStackTrace().length > 0) {
            crashDetailBean.y = causeThrowable.getStackTrace()[0].toString();
        }

        String separator = StringLookup._se_v1("").intern();
        String suffix = StringLookup._se_v1("").intern();
        String throwableStack = getStackTraceString(throwable, CrashManager.nativeStackLimit);
        String causePrefix = StringLookup._se_v1("").intern();
        // Both traces are limited separately by CrashManager.nativeStackLimit, so the combined z
        // can be about twice that size plus names and messages.
        String causeStack = getStackTraceString(causeThrowable, CrashManager.nativeStackLimit);

        // fill throwable and cause stacktrace
        crashDetailBean.z = throwableName + separator + throwableMessage + suffix + throwableStack + causePrefix
                + crashDetailBean.w + separator + crashDetailBean.x + suffix + causeStack;

        // z holds outer and cause parts together, but only the cause's stack is returned for the
        // per-thread map.
        return causeStack;
    }

    /**
     * returns the original handler.
     *
     * @return handler
     */
    public synchronized Thread.UncaughtExceptionHandler getOriginalHandler() {
        return originalHandler;
    }

    /**
     * update crash strategy.
     *
     * @param strategyBean crash strategy
     */
    public synchronized void updateStrategy(StrategyBean strategyBean) {
        // A null strategy leaves registration unchanged.
        if (strategyBean == null) {
            return;
        }

        // Only a change against the current enabled flag triggers register or unregister, so
        // repeated identical strategies do nothing; register may still refuse once registerCount
        // reaches MAX_REGISTER_COUNT.
        if (strategyBean.d != enabled) {
            x4.d(StringLookup._se_v1("").intern(), new Object[]{strategyBean.d});

            if (strategyBean.d) {
                register();
            } else {
                unregister();
            }
        }
    }

    /**
     * Must run after fillExceptionInfo, since it hashes z and stores the trace that method
     * returned.
     */
    public final void fillUserInfo(CrashDetailBean crashDetailBean, String threadStackTrace) {
        crashDetailBean.v = userInfo.F();
        crashDetailBean.i = userInfo.n();
        crashDetailBean.j = userInfo.o();
        crashDetailBean.l = userInfo.F;
        crashDetailBean.k = userInfo.k;
        crashDetailBean.m = userInfo.g0;
        crashDetailBean.n = userInfo.d();
        crashDetailBean.p = LifecycleCallback.INSTANCE.getOperationLogString();
        crashDetailBean.h = userInfo.i0;

        crashDetailBean.o = userInfo.j();

        crashDetailBean.W = userInfo.x();
        crashDetailBean.q = userInfo.v();
        crashDetailBean.r = userInfo.u();
        crashDetailBean.b0 = userInfo.c;
        crashDetailBean.c0 = userInfo.K();
        // D is computed from the bytes of z in the platform default charset, so z must already be
        // set or this line throws.
        crashDetailBean.D = bi.c(crashDetailBean.z.getBytes());
        crashDetailBean.I = new HashMap<>();
        crashDetailBean.I.put(crashDetailBean.K, threadStackTrace);
        crashDetailBean.m0 = u7.c()
                .a();

        crashDetailBean.n0 = u7.c()
                .b();
    }

    public final void fillSystemInfo(CrashDetailBean crashDetailBean, boolean isCrash) {

        crashDetailBean.L = DeviceStatsUtil.readTripleFieldBytes();

        crashDetailBean.M = DeviceStatsUtil.getDataAvailableBytes();

        crashDetailBean.N = DeviceStatsUtil.getExternalAvailableBytes();

        crashDetailBean.O = userInfo.C();

        crashDetailBean.P = userInfo.D();

        crashDetailBean.Q = userInfo.E();

        // R is measured for every crash and, for caught exceptions, only when userInfo.c() is
        // below 31; otherwise it is 0.
        if (isCrash || userInfo.c() < 31) {
            crashDetailBean.R = DeviceStatsUtil.getAppMemoryPss(context);

        } else {
            crashDetailBean.R = 0L;

        }

        crashDetailBean.S = DeviceStatsUtil.readSingleFieldBytes();

        crashDetailBean.T = DeviceStatsUtil.getUsedHeapBytes();

        // maxMemory is the heap limit of this runtime, and totalMemory, stored in V, is the heap
        // currently reserved.
        crashDetailBean.U = Runtime.getRuntime()
                .maxMemory();

        crashDetailBean.V = Runtime.getRuntime()
                .totalMemory();
    }

    /**
     * fill crash record, dynamic infos
     *
     * @param crashDetailBean  data model
     * @param isCrash          is crash or not
     * @param detailMessage    error message
     * @param stackTraceString error stacktrace
     */
    public final void fillExtraInfo(CrashDetailBean crashDetailBean, boolean isCrash, String detailMessage,
                                    byte[] stackTraceString) {
        try {
            // For caught exceptions only, a non-empty detailMessage goes into the one-entry map d0
            // and a non-empty stackTraceString into j0; for crashes both arguments are ignored.
            if (!isCrash) {
                boolean hasMessage = detailMessage != null && detailMessage.length() > 0;

                boolean hasStackTrace = stackTraceString != null && stackTraceString.length > 0;

                if (hasMessage) {
                    crashDetailBean.d0 = new HashMap<>(1);
                    crashDetailBean.d0.put(StringLookup._se_v1("").intern(), detailMessage);
                }

                if (hasStackTrace) {
                    crashDetailBean.j0 = stackTraceString;
                }
            }

            crashDetailBean.f0 = userInfo.H();
            crashDetailBean.g0 = userInfo.A();
            crashDetailBean.h0 = userInfo.i();

            // A non-empty crash-thread value from the native handler is added to the h0 map under
            // the key l2.J0.
            if (NativeCrashHandler.getInstance() != null) {
                String localValue = NativeCrashHandler.getInstance()
                        .getCrashThreadLocalValue();

                if (!TextUtils.isEmpty(localValue)) {
                    crashDetailBean.h0.put(l2.J0, localValue);
                }
            }

            crashDetailBean.i0 = userInfo.h();

            CrashDetailUtil.fillProcessInfo(crashDetailBean);

        } catch (Throwable e) {
            // Any failure is caught so the partly filled bean still returns to collectCrashDetail
            // and is passed to crashStorage.
            x4.b(StringLookup._se_v1("").intern(), new Object[]{e.toString()});
        }
    }

    /**
     * kill process.
     *
     * @param thread    thread
     * @param throwable throwable
     */
    public void killProcess(Thread thread, Throwable throwable) {
        x4.b(StringLookup._se_v1("").intern(), new Object[0]);
        // Process.killProcess on its own pid normally ends the process; System.exit(1) follows as
        // a second way out.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * collects the details of an exception and, for a crash, passes it on to the next handler.
     */
    public void handleUncaughtException(Thread thread, Throwable throwable, boolean isCrash,
                                        String detailMessage, byte[] stackTraceString, boolean includeAllThreads) {

        // The messages for the finally block are looked up before any other work so they are ready
        // whichever path exits.
        String afterOriginalLog = StringLookup._se_v1("").intern();
        String beforeOriginalLog = StringLookup._se_v1("").intern();
        String afterSystemLog = StringLookup._se_v1("").intern();
        String beforeSystemLog = StringLookup._se_v1("").intern();
        String afterKillLog = StringLookup._se_v1("").intern();
        String beforeKillLog = StringLookup._se_v1("").intern();

        // Whitelisted crashes are never reported: if the thread has a Looper it is re-entered
        // through handleMainLooperCrash, otherwise the crash is dropped without being forwarded.
        if (isCrash && isFilteredCrash(throwable)) {
            x4.d(StringLookup._se_v1("").intern(), new Object[0]);
            if (Looper.myLooper() == null) {
                x4.a(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
                return;
            }
            handleMainLooperCrash(thread, throwable);
            return;
        }

        if (isCrash) {
            x4.b(StringLookup._se_v1("").intern(), new Object[]{thread.getName(), thread.getId()});
            // A second crash from a thread of the same name calls systemHandler or killProcess at
            // once; if that call returns, collection below continues as usual.
            if (isRepeatedThreadCrash(thread)) {
                x4.a(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
                if (systemHandler != null) {
                    x4.a(LogState.INFO, StringLookup._se_v1("").intern());
                    systemHandler.uncaughtException(thread, throwable);
                } else {
                    killProcess(thread, throwable);
                }
            }
        } else {
            x4.b(StringLookup._se_v1("").intern(), new Object[0]);
        }

        try {
            // When disabled, nothing is collected, but the finally block still forwards a crash.
            if (!enabled) {
                x4.a(StringLookup._se_v1("").intern());
                return;
            }

            // A false d() is noted but does not stop reporting; only the check below can end it
            // early.
            if (!strategyManager.d()) {
                x4.f(StringLookup._se_v1("").intern());
            }

            final boolean isCrashEnable = strategyManager.c().d;

            String uncaughtTag = StringLookup._se_v1("").intern();
            String caughtTag = StringLookup._se_v1("").intern();

            // reporting closed by a synchronized strategy
            if (!isCrashEnable && strategyManager.d()) {
                // Reporting was switched off by a synchronized strategy, so only summary fields
                // with a null bean go to j3.a before the finally block forwards.
                x4.b(StringLookup._se_v1("").intern());
                j3.a(isCrash ? uncaughtTag : caughtTag, bi.a(), userInfo.f, thread.getName(), bi.b(throwable),
                        null);
                return;
            }

            se.a()
                    .a(((se.c) null).b.ordinal(), isCrash, throwable);

            // A new latch per call; dumpHprofIfOom counts it down on each of its return paths,
            // possibly later from a task queued through m0.
            CountDownLatch latch = new CountDownLatch(1);

            CrashDetailBean crashDetailBean = collectCrashDetail(thread, throwable, isCrash, detailMessage,
                    stackTraceString, latch);

            // no need to do further
            if (crashDetailBean == null) {
                // Reached only for a null throwable, as collectCrashDetail returns null for
                // nothing else.
                x4.b(StringLookup._se_v1("").intern());
                return;
            }

            try {
                // Adds the stacks of other threads to the map that already holds the crashing
                // thread; includeAllThreads is userInfo.M() when called from uncaughtException.
                crashDetailBean.I.putAll(bi.a(includeAllThreads, CrashManager.nativeStackLimit, true, false));

                if (isCrash) {
                    // k0 is collected only for crashes handled off the main thread, so on the main
                    // thread it stays as the bean left it.
                    if (Thread.currentThread()
                            .getId() != Looper.getMainLooper()
                            .getThread()
                            .getId()) {
                        crashDetailBean.k0 = bi.a(context, NativeCrashHandler.getInstance());
                    }
                }

                String nativeLog = crashDetailBean.k0;

                // A native log of at least 50 characters triggers the extra se call; shorter or
                // null values do not.
                if (nativeLog != null && nativeLog.length() >= 50) {
                    se.a()
                            .a(se.b.b.ordinal(), isCrash);
                }

                String tag = isCrash ? uncaughtTag : caughtTag;

                j3.a(tag, bi.a(System.currentTimeMillis()),
                        userInfo.f,
                        thread.getName(),
                        bi.b(throwable),
                        crashDetailBean);

                se.a()
                        .a(((se.c) null).h.ordinal(), false, isCrash);
                // w holds the root cause's class name, so an OutOfMemoryError wrapped in another
                // exception also takes this branch.
                if (crashDetailBean.w.equals(OutOfMemoryError.class.getName())) {
                    NativeCrashHandler.getInstance()
                            .getNativeProcessInfo(StringLookup._se_v1("").intern());
                }
            } catch (Throwable e) {
                x4.a(e);
            }

            // When crashStorage.a returns false and this is not the main thread, it is called a
            // second time with 3000L.
            boolean uploadResult = crashStorage.a(crashDetailBean, isCrash);

            if (!uploadResult
                    && Thread.currentThread()
                    .getId() != Looper.getMainLooper()
                    .getThread()
                    .getId()) {
                crashStorage.a(crashDetailBean, 3000L, isCrash);
            }

            if (isCrash) {
                saveAttachmentPaths(throwable);

                try {
                    // Waits for dumpHprofIfOom's countDown; when the dump was queued through m0
                    // from the main thread, this wait lasts until that queued task runs.
                    latch.await();
                } catch (Throwable e) {
                    x4.a(e);
                }

                crashStorage.g(crashDetailBean);
            }
        } catch (Throwable e) {
            // When x4.b(e) returns false, the stack trace is printed to standard error instead.
            if (!x4.b(e)) {
                e.printStackTrace();
            }
        } finally {
            // a crash is always passed on to the next handler
            if (isCrash) {
                // originalHandler is skipped when its class already appears on the stack in the
                // looked-up method, so a handler chain that calls back here does not loop;
                // systemHandler and then killProcess are the fallbacks.
                if (originalHandler != null && isNotRecursiveHandler(originalHandler)) {
                    x4.a(LogState.ERROR, beforeOriginalLog, new Object[0]);
                    originalHandler.uncaughtException(thread, throwable);
                    x4.a(LogState.ERROR, afterOriginalLog);
                } else if (systemHandler != null) {
                    x4.a(LogState.ERROR, beforeSystemLog, new Object[0]);
                    systemHandler.uncaughtException(thread, throwable);
                    x4.a(LogState.ERROR, afterSystemLog);
                } else {
                    x4.a(LogState.ERROR, beforeKillLog, new Object[0]);
                    killProcess(thread, throwable);
                    x4.a(LogState.ERROR, afterKillLog);
                }
            }
        }
    }

    /**
     * Each normal return path counts the latch down exactly once, which the crash path in
     * handleUncaughtException depends on.
     */
    public final void dumpHprofIfOom(Throwable throwable, boolean isCrash, CountDownLatch latch) {
        // Compares the exact class name of the outer throwable, so subclasses of OutOfMemoryError
        // and a wrapped OutOfMemoryError do not qualify here.
        if (!throwable.getClass()
                .getName()
                .equals(OutOfMemoryError.class.getName())) {
            latch.countDown();
            return;
        }


        if (!isCrash) {
            latch.countDown();
            return;
        }

        ConfigItem2 config = com.tencent.rmonitor.base.config.ConfigDispatcher.InstanceHolder.get()
                .getConfig(StringLookup._se_v1("").intern());

        // The dump runs only when the looked-up config is an m2 whose g() is true; any other
        // config just releases the latch.
        if (config instanceof m2 && ((m2) config).g()) {
            // On the main thread the dump and countDown are handed to m0.c().a as a task; off the
            // main thread both run inline before returning.
            if (Thread.currentThread()
                    .getId() == Looper.getMainLooper()
                    .getThread()
                    .getId()) {

                m0.c()
                        .a(() -> {
                            HprofFileIUtil.dumpOOMHprof();
                            latch.countDown();
                        });
            } else {
                // off the main thread, dump directly.
                HprofFileIUtil.dumpOOMHprof();

                latch.countDown();
            }
        } else {
            latch.countDown();
        }
    }

    /**
     * checks that the handler's class is not already on the current stack in the looked-up method.
     *
     * @param original handler
     * @return pass or not
     */
    public final boolean isNotRecursiveHandler(Thread.UncaughtExceptionHandler original) {
        // A null handler counts as not recursive.
        if (original == null) {
            return true;
        }

        String originalName = original.getClass()
                .getName();

        final StackTraceElement[] stackTraceSnapshot = Thread.currentThread()
                .getStackTrace();

        for (StackTraceElement element : stackTraceSnapshot) {
            String className = element.getClassName();
            String methodName = element.getMethodName();

            // Any frame of the handler's own class in the looked-up method means that handler is
            // already running on this thread, so false is returned.
            if (originalName.equals(className)) {
                if (StringLookup._se_v1("").intern().equals(methodName)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * is repeated thread crash.
     *
     * @param thread thread
     * @return is repeat
     */
    public final boolean isRepeatedThreadCrash(Thread thread) {
        synchronized (LOCK) {
            // The first crash stores the name and returns false; a match returns true without
            // changing it. E.g. worker-1 gives false, worker-1 again gives true, then worker-2
            // gives false and is stored.
            if (lastCrashThreadName != null && thread.getName()
                    .equals(lastCrashThreadName)) {
                return true;
            }

            lastCrashThreadName = thread.getName();

            return false;
        }
    }

    public final boolean isFilteredCrash(Throwable throwable) {
        try {
            ConfigItem2 configItem = com.tencent.rmonitor.base.config.ConfigDispatcher.InstanceHolder.get()
                    .getConfig(StringLookup._se_v1("").intern());

            // A config of another type, a disabled whitelist or any thrown error all count as not
            // filtered.
            if (!(configItem instanceof RMonitorConfig)) {
                return false;
            }

            RMonitorConfig config = (RMonitorConfig) configItem;
            if (!config.isWhiteListEnabled()) {
                return false;
            }
            // The whitelist is matched on the class name together with the full trace string built
            // under CrashManager.nativeStackLimit.
            if (config.isInWhiteList(throwable.getClass()
                    .getName(), getStackTraceString(throwable, CrashManager.nativeStackLimit))) {
                x4.d(StringLookup._se_v1("").intern(), throwable.getClass()
                        .getName());
                return true;
            }
        } catch (Throwable throwable1) {
            x4.b(StringLookup._se_v1("").intern(), new Object[]{throwable1.toString()});
            return false;
        }

        return false;
    }

    /**
     * sets this handler as the default one unless it already is.
     */
    public synchronized void install() {
        // Skips when the current default handler has this class's name, even if it is another
        // instance; unlike register, it neither records originalHandler nor sets enabled nor
        // counts.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();

        if (currentHandler != null) {
            if (currentHandler.getClass()
                    .getName()
                    .equals(this.getClass()
                            .getName())) {
                return;
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * set original handler for restore.
     *
     * @param handler Thread.UncaughtExceptionHandler
     */
    public synchronized void setOriginalHandler(Thread.UncaughtExceptionHandler handler) {
        originalHandler = handler;
    }

    public final void handleMainLooperCrash(Thread thread, Throwable throwable) {

        // Looper.loop() runs this thread's message queue; a normal return means the looper quit
        // and ends the method. A throwable escaping the loop re-enters it when whitelisted,
        // otherwise it goes through handleUncaughtException as a crash, and if that returns the
        // loop is entered again.
        while (true) {
            try {
                x4.d(StringLookup._se_v1("").intern(), throwable.getClass()
                        .getName());

                Looper.loop();
                return;
            } catch (Throwable e) {
                if (isFilteredCrash(e)) {
                    continue;
                }
                x4.d(StringLookup._se_v1("").intern(), new Object[]{e.getClass()
                        .getName()});
                handleUncaughtException(thread, e, true, null, null, userInfo.M());
            }
        }
    }

    public final void saveAttachmentPaths(Throwable throwable) {
        // Called only for crashes, after storage and before the latch wait.
        NativeCrashHandler.getInstance()
                .saveAdditionalAttachmentPaths(StringLookup._se_v1("").intern());
    }

    /**
     * registers the Application handler.
     **/
    public synchronized void register() {
        // Once the limit is reached, the call returns before touching enabled or the default
        // handler.
        if (registerCount >= MAX_REGISTER_COUNT) {
            x4.d(StringLookup._se_v1("").intern(), new Object[]{MAX_REGISTER_COUNT});
            return;
        }
        enabled = true;
        // check the current default handler
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();

        if (currentHandler != null) {
            // If a handler of this class is already the default, enabled is set but neither
            // originalHandler nor registerCount changes.
            if (this.getClass()
                    .getName()
                    .equals(currentHandler.getClass()
                            .getName())) {
                return;
            }

            String handlerName = currentHandler.getClass()
                    .getName();

            // A handler whose class name equals the looked-up name is also kept as systemHandler;
            // either way it becomes originalHandler.
            if (StringLookup._se_v1("")
                    .intern().equals(handlerName)) {
                x4.d(StringLookup._se_v1("").intern(), new Object[]{currentHandler.toString()});
                systemHandler = currentHandler;

            } else {
                x4.d(StringLookup._se_v1("").intern(), new Object[]{currentHandler.toString()});
            }
            originalHandler = currentHandler;
        }

        Thread.setDefaultUncaughtExceptionHandler(this);
        registerCount++;
        x4.d(StringLookup._se_v1("").intern(), new Object[]{toString()});
    }

    /**
     * unregisters the Application handler.
     */
    public synchronized void unregister() {
        // enabled is cleared even when another handler has since replaced this one; the default is
        // reset to originalHandler, and the count lowered, only when the current default has this
        // class's name.
        enabled = false;
        x4.d(StringLookup._se_v1("").intern(), new Object[0]);
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler != null && this.getClass()
                .getName()
                .equals(currentHandler.getClass()
                        .getName())) {
            x4.a(LogState.INFO, StringLookup._se_v1("").intern(), new Object[]{toString()});
            // A null originalHandler clears the default handler entirely.
            Thread.setDefaultUncaughtExceptionHandler(originalHandler);
            registerCount--;
        }
    }

    /**
     * Application crash handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A filtered crash restarts the loop until the looper quits; it must not hold LOCK while it runs
        if (isFilteredCrash(throwable) && Looper.myLooper() != null) {
            handleMainLooperCrash(thread, throwable);
            return;
        }
        // LOCK serialises crash handling across threads and instances; isRepeatedThreadCrash takes
        // it again on the same thread, which works because Java monitors are reentrant.
        synchronized (LOCK) {
            handleUncaughtException(thread, throwable, true, null, null, userInfo.M());
        }
    }


}
