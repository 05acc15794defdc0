/*
 * Collects native-crash and ANR evidence for the crash reporter and turns it into a saved
 * CrashDetailBean. A FileObserver on the dump directory (or on a fixed log path) sees files closed
 * after writing. Each matching dump is moved or rewritten into the dump directory under a
 * timestamped name, and its time and path are published in two static volatile fields.
 * processCrash then fills the bean with main-thread stack, memory, thread-dump, device and session
 * data, polling those fields within a MAX_WAIT_MS budget before saving. The `watching` flag, set
 * through tryAcquire, lets processNativeDump and tryTriggerAnr start a capture only when none is
 * running, and processCrash's finally block clears the static fields and releases the flag.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class NativeCrashManager {

    public static final String EMPTY_STRING_A = "";
    public static final String EMPTY_STRING_B = "";
    public static final String EMPTY_STRING_S = "";
    public static final String EMPTY_STRING_T = "";
    public static final String EMPTY_STRING_U = "";
    public static final String EMPTY_STRING_V = "";
    public static final String EMPTY_STRING_W = "";
    public static final String EMPTY_STRING_X = "";

    /**
     * Wait step for prepareCrashDetail's poll loop; with MAX_WAIT_MS of 10000 the loop makes at
     * most 100 passes. MAX_WAIT_MS is also the window isRecentCrash uses to drop repeated events.
     */
    public static final int POLL_INTERVAL_MS = 100;
    public static final int MAX_WAIT_MS = 10000;
    /**
     * buildLogContent stops once twice the builder length reaches this, i.e. at 50688 characters,
     * with the length doubled to count two bytes per char.
     */
    public static final int MAX_REPORT_BYTES = 101376;
    public static final int ANR_CHECK_MS = 10000;
    /**
     * processCrash passes this to v.a only when the app is in the foreground and v.a(appContext)
     * is false, and passes 0 otherwise.
     */
    public static final long ANR_TIMEOUT_MS = 21000L;

    /**
     * Timestamp of the last event isRecentCrash accepted; events within MAX_WAIT_MS of it, before
     * or after, are treated as repeats.
     */
    public long lastCrashTime = 0L;
    /**
     * Snapshots taken by recordSession and cleared by reset; prepareCrashDetail uses them when
     * non-empty and collects fresh values otherwise.
     */
    public String sessionLog = "";
    public String mainThreadStack = "";

    /**
     * True while a capture is in progress; only tryAcquire changes it, and startFileWatch's
     * observer handles dumps only while it is true.
     */
    public final AtomicBoolean watching = new AtomicBoolean(false);
    public final UserMetaStore crashConfig;
    public final Context appContext;
    public final m0 taskExecutor;
    public final ActivityManager activityManager;
    public final pg strategyManager;
    public final j3 crashLogWriter;

    /**
     * -1 means no session was recorded; initCrashBean uses this as the crash time when the bean
     * has none.
     */
    public long sessionStartTime = -1L;
    public boolean enabled = true;
    /**
     * Non-null exactly while an observer is registered; isWatching, and through it every start and
     * stop method, relies on this.
     */
    public FileObserver fileObserver;

    /**
     * Guards workerThread and threadCounter, which are used from the observer thread, executor
     * tasks and the start/stop methods.
     */
    public final Object lock = new Object();
    public LooperWatchdog workerThread;
    public int threadCounter;

    public String dumpDir;

    /**
     * Handoff from processDumpFile to prepareCrashDetail's wait loop and to createBean, which run
     * on other threads, hence volatile. A null path or a time of -1 means no dump has been
     * published yet; processCrash resets both when it finishes.
     */
    public static volatile String nativeDumpPath;
    public static volatile long nativeCrashTime = -1L;
    /**
     * Single instance: create builds it on the first call only, and getInstance returns whatever
     * create stored, null before that.
     */
    public static NativeCrashManager instance;

    public NativeCrashManager(Context context, pg strategyManager,
                              UserMetaStore userMeta, m0 taskExecutor,
                              DatabaseManager db, j3 logWriter,
                              AppStrategy.BaseCrashCallback crashCallback) {
        // dumpDir falls back to a Context.getDir directory opened in private mode (0) when bi.c
        // returns true for the handler's dump path; otherwise the handler's path is used as is.
        this.appContext = bi.a(context);
        this.activityManager = (ActivityManager) this.appContext.getSystemService(
                StringLookup.lookup("").intern());

        if (bi.c(NativeCrashHandler.getDumpFilePath())) {
            this.dumpDir = context.getDir(StringLookup.lookup("").intern(), 0).getAbsolutePath();
        } else {
            this.dumpDir = NativeCrashHandler.getDumpFilePath();
        }
        this.crashConfig = userMeta;
        this.taskExecutor = taskExecutor;
        this.strategyManager = strategyManager;
        this.crashLogWriter = logWriter;

        // Copies a NamedPlugin config value into the static v.c, which later makes processCrash
        // record ANR details even without error-state info. Failures are swallowed so the
        // constructor never throws because of config.
        try {
            ConfigItem2 entry = ConfigDispatcher.getInstance().getConfig(
                    StringLookup.lookup("").intern());
            if (entry instanceof NamedPlugin) {
                v.c = ((NamedPlugin) entry).getValue();
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Later calls return the first instance and ignore their arguments.
     */
    public static NativeCrashManager create(Context ctx, pg sm, UserMetaStore cc,
                                            m0 tp, DatabaseManager db,
                                            j3 cw, AppStrategy.BaseCrashCallback cb) {
        if (instance == null) {
            instance = new NativeCrashManager(ctx, sm, cc, tp, db, cw, cb);
        }
        return instance;
    }

    public static synchronized NativeCrashManager getInstance() {
        return instance;
    }

    // Accessors used by the anonymous inner classes.

    public static String getDumpDir(NativeCrashManager ncm) {
        return ncm.dumpDir;
    }

    public static boolean isDumpFile(String path) {
        return isDumpFileName(path);
    }

    public static void onFirstRequest(NativeCrashManager ncm) {
        ncm.touchDumpFiles();
    }

    public static void onDumpFileCreated(NativeCrashManager ncm, long time, String path) {
        ncm.handleDumpFile(time, path);
    }

    public static void onCrashDetected(NativeCrashManager ncm, CrashDetailBean bean) {
        ncm.processCrash(bean);
    }

    public static void onLogFileCreated(NativeCrashManager ncm, String path) {
        ncm.processNativeDump(path);
    }

    public static UserMetaStore getConfig(NativeCrashManager ncm) {
        return ncm.crashConfig;
    }

    public static m0 getTaskExecutor(NativeCrashManager ncm) {
        return ncm.taskExecutor;
    }

    /**
     * Only logs and forwards to processDumpFile, whose parameter order is reversed.
     */
    public final void handleDumpFile(long timestamp, String dumpPath) {
        LogHelper.debug(StringLookup.lookup("").intern(), timestamp);
        processDumpFile(dumpPath, timestamp);
    }

    /**
     * Only logs; a strategy change alters no field here.
     */
    public synchronized void onStrategyUpdated(StrategyBean bean) {
        LogHelper.warn(StringLookup.lookup("").intern());
    }

    /**
     * Works only when the path is non-empty and the file exists. The target file is dumpDir plus a
     * name built from the timestamp. Paths with one fixed prefix are rewritten through writeReport
     * using this process's proc line; all others are renamed, and a failed rename only shows up in
     * the log. The static fields are published in both cases, even when writing or renaming
     * failed.
     */
    public final void processDumpFile(String dumpPath, long timestamp) {
        LogHelper.debug(StringLookup.lookup("").intern(), dumpPath);
        if (!TextUtils.isEmpty(dumpPath) && new File(dumpPath).exists()) {
            File targetFile = new File(this.dumpDir, StringLookup.lookup("").intern() +
                    timestamp + StringLookup.lookup("").intern());
            LogHelper.logWithState(LogState.DEBUG, StringLookup.lookup("").intern());

            if (dumpPath.startsWith(StringLookup.lookup("").intern())) {
                String myProcLine = AppInfoHelper2.readProcessFile(android.os.Process.myPid());
                boolean success = writeReport(dumpPath, targetFile.getAbsolutePath(), myProcLine);
                LogHelper.logWithState(LogState.INFO, StringLookup.lookup("").intern(),
                        Boolean.valueOf(success));
            } else {
                boolean moved = new File(dumpPath).renameTo(targetFile);
                LogHelper.logWithState(LogState.INFO, StringLookup.lookup("").intern(),
                        Boolean.valueOf(moved));
            }

            // Read under lock because stopWorkerThread can null workerThread from another thread
            // at any time.
            List<LogEntry> stackEntries = null;
            synchronized (this.lock) {
                if (this.workerThread != null) {
                    stackEntries = this.workerThread.getStackSamples();
                }
            }

            if (stackEntries != null) {
                String logContent = buildLogContent(stackEntries, timestamp);
                LogHelper.logWithState(LogState.DEBUG, StringLookup.lookup("").intern());
                a7.a(targetFile, logContent, 2147483647L, true);
            }

            // Time is set before path; the wait loop in prepareCrashDetail needs both before it
            // copies them.
            nativeCrashTime = timestamp;
            nativeDumpPath = targetFile.getAbsolutePath();
        } else {
            // Nothing is published here, so a waiting prepareCrashDetail uses up its whole
            // MAX_WAIT_MS budget unless another dump arrives.
            LogHelper.logWithState(LogState.DEBUG, StringLookup.lookup("").intern());
        }
    }

    /**
     * Emits a header, then for each entry its tag and a signed offset from baseTime followed by
     * the message, then a footer. For an entry at 1500 ms with baseTime 1000, delta is 500, the
     * positive sign string is chosen and 500 is appended; at 800 ms delta is -200, the other sign
     * string is used and 200 is appended. A null or empty list yields one fixed string with no
     * header.
     */
    public final String buildLogContent(List<LogEntry> logEntries, long baseTime) {
        if (logEntries != null && !logEntries.isEmpty()) {
            StringBuilder sb = new StringBuilder(4096);
            sb.append(StringLookup.lookup("").intern());
            for (int i = 0; i < logEntries.size(); i++) {
                LogEntry entry = logEntries.get(i);
                sb.append(StringLookup.lookup("").intern());
                sb.append(entry.getTag());
                String lineEnd = StringLookup.lookup("").intern();
                sb.append(lineEnd);
                long delta = entry.getTimestamp() - baseTime;
                String sign = (delta <= 0L) ? StringLookup.lookup("").intern() : StringLookup.lookup("").intern();
                sb.append(StringLookup.lookup("").intern()).append(sign).append(StringLookup.lookup("").intern());
                sb.append(Math.abs(delta));
                sb.append(StringLookup.lookup("").intern());
                sb.append(entry.getMessage());
                sb.append(lineEnd);
                // Checked after an entry is appended, so the last entry can push the text past the
                // cap before the loop stops.
                if ((sb.length() * 2) >= MAX_REPORT_BYTES) {
                    break;
                }
            }
            sb.append(StringLookup.lookup("").intern());
            return sb.toString();
        }
        return StringLookup.lookup("").intern();
    }

    /**
     * Example: lastCrashTime 100000 and a new event at 105000 differ by 5000, under 10000, so it
     * is a repeat and lastCrashTime stays unchanged. An event at 111000 is accepted and becomes
     * the new lastCrashTime.
     */
    public final boolean isRecentCrash(long timestamp) {
        if (Math.abs(timestamp - lastCrashTime) < MAX_WAIT_MS) {
            LogHelper.warn(StringLookup.lookup("").intern(), Integer.valueOf(MAX_WAIT_MS));
            return true;
        }
        lastCrashTime = timestamp;
        return false;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * Logs only on an actual change, so repeated calls with the same value are silent.
     */
    public final synchronized void setEnabled(boolean value) {
        if (enabled != value) {
            LogHelper.info(StringLookup.lookup("").intern(), Boolean.valueOf(value));
            enabled = value;
        }
    }

    public synchronized void setMonitorEnabled(boolean enabled) {
        if (enabled) {
            startFileWatch();
        } else {
            stopFileWatch();
        }
    }

    /**
     * Watching is wanted when enabled and, if pg.b() returns a strategy, its c().d flag is also
     * set; with no strategy, enabled alone decides. The observer is started or stopped only when
     * this differs from the current state, so repeated calls do nothing.
     */
    public void updateEnabled(boolean enabled) {
        setEnabled(enabled);
        boolean shouldWatch = isEnabled();
        pg strategy = pg.b();
        if (strategy != null) {
            shouldWatch = shouldWatch && strategy.c().d;
        }
        if (shouldWatch != isWatching()) {
            LogHelper.info(StringLookup.lookup("").intern(), Boolean.valueOf(shouldWatch));
            setMonitorEnabled(shouldWatch);
        }
    }

    public synchronized boolean isWatching() {
        return (fileObserver != null);
    }

    /**
     * compareAndSet(!value, value): tryAcquire(true) succeeds only when no capture is running;
     * tryAcquire(false) succeeds only when one is, so a second release just returns false.
     */
    public final boolean tryAcquire(boolean value) {
        boolean result = watching.compareAndSet(!value, value);
        LogHelper.debug(StringLookup.lookup("").intern(), Boolean.valueOf(value), Boolean.valueOf(result));
        return result;
    }

    /**
     * Silently skipped when a capture is already running. The time comes from field c of bh.a's
     * result, with the current time used when that is missing or -1. The order matters:
     * handleDumpFile publishes the static fields that createBean then copies into the bean. The
     * flag is released by processCrash's finally block, or here when anything earlier throws.
     */
    public final void processNativeDump(final String logPath) {
        if (tryAcquire(true)) {
            try {
                LogHelper.debug(StringLookup.lookup("").intern());
                bh.c readResult = bh.a(logPath, false);
                long timestamp = (readResult != null) ? readResult.c : -1L;
                if (timestamp == -1L) {
                    LogHelper.logWithState(LogState.WARN, StringLookup.lookup("").intern());
                    timestamp = System.currentTimeMillis();
                }
                // A repeat releases the flag that was just taken so the next event can start a
                // capture.
                if (isRecentCrash(timestamp)) {
                    tryAcquire(false);
                    return;
                }
                NativeCrashHandler.getInstance().recordProcessingState(
                        StringLookup.lookup("").intern(), CrashStates.ProcessingState.STARTED.ordinal());
                handleDumpFile(timestamp, logPath);
                CrashDetailBean crashBean = createBean();
                this.crashLogWriter.i(crashBean);
                NativeCrashHandler.getInstance().modifyProcessingState(
                        CrashStates.ProcessingState.BEAN_CREATED.ordinal(), true);
                processCrash(crashBean);
            } catch (Throwable e) {
                if (!LogHelper.warnThrowable(e)) {
                    e.printStackTrace();
                }
                LogHelper.logWithState(LogState.ERROR, StringLookup.lookup("").intern(),
                        e.getClass().toString());
                tryAcquire(false);
            }
        }
    }

    /**
     * Pauses the worker thread before collecting data. ANR details are filled when v.a returns
     * error-state info or when v.c is set, and the worker thread is then suspended. The finally
     * block runs even after an exception; when this is reached through onCrashDetected without
     * holding the flag, the release simply returns false.
     */
    public final void processCrash(CrashDetailBean bean) {
        try {
            synchronized (this.lock) {
                if (this.workerThread != null) {
                    LogHelper.debug(StringLookup.lookup("").intern());
                    this.workerThread.pause();
                }
            }

            // May return null when initCrashBean fails; fillAnrInfo then only logs an error.
            bean = prepareCrashDetail(bean);

            NativeCrashHandler h = NativeCrashHandler.getInstance();
            h.saveAdditionalAttachmentPaths(StringLookup.lookup("").intern());
            h.getNativeProcessInfo(StringLookup.lookup("").intern());
            NativeCrashHandler.getInstance().modifyProcessingState(
                    CrashStates.ProcessingState.PROCESS_INFO_COLLECTED.ordinal(), false);

            ActivityManager.ProcessErrorStateInfo anrInfo;
            if (this.crashConfig.isAppForeground() && !v.a(this.appContext)) {
                anrInfo = v.a(this.activityManager,
                        ANR_TIMEOUT_MS);
            } else {
                anrInfo = v.a(this.activityManager, 0L);
            }

            if (anrInfo != null || v.c) {
                fillAnrInfo(bean, anrInfo);
                synchronized (this.lock) {
                    if (this.workerThread != null) {
                        LogHelper.debug(StringLookup.lookup("").intern());
                        this.workerThread.setSuspended(true);
                    }
                }
            } else {
                LogHelper.debug("");
            }
        } catch (Throwable e) {
            LogHelper.logError(e);
        } finally {
            nativeDumpPath = null;
            nativeCrashTime = -1L;
            tryAcquire(false);
        }
    }

    /**
     * Stages run in a fixed order: main stack, basic fields, memory samples, device info, thread
     * dump, wait for the native dump, native log, process info. The bean is saved after several
     * stages, so each save holds what has been filled so far. An exception from a stage outside
     * its own try propagates to processCrash.
     */
    public final CrashDetailBean prepareCrashDetail(CrashDetailBean bean) {
        NativeCrashHandler.getInstance().modifyProcessingState(
                CrashStates.ProcessingState.DETAIL_STARTED.ordinal(), false);

        String mainStack = this.mainThreadStack;
        if (TextUtils.isEmpty(mainStack)) {
            Looper mainLooper = Looper.getMainLooper();
            mainStack = bi.a(mainLooper.getThread());
        }
        NativeCrashHandler.getInstance().modifyProcessingState(
                CrashStates.ProcessingState.MAIN_STACK_COLLECTED.ordinal(), false, mainStack.length() > 0);

        bean = initCrashBean(mainStack, bean);
        if (bean == null) {
            LogHelper.error(StringLookup.lookup("").intern());
            return null;
        }

        // Takes the 60 s of memory samples before the crash time: with bean.A at 1,000,000 the
        // window is 940,000 to 1,000,000.
        JSONObject mem = MemoryStatsSampler.getInstance().samplesJsonBetween(bean.A - 60000L, bean.A);
        if (mem != null) {
            bean.q0 = mem.toString();
        }

        this.crashLogWriter.i(bean);
        NativeCrashHandler.getInstance().modifyProcessingState(
                CrashStates.ProcessingState.BASIC_INFO_SAVED.ordinal(), true);

        // fillDeviceInfo replaces bean.e0 with a new map, so fillAnrInfo, which puts into e0, must
        // run after this; processCrash keeps that order.
        fillDeviceInfo(bean);
        this.crashLogWriter.i(bean);

        // Written only when ConfigCenter is enabled, preferring the recordSession snapshot. The
        // results of mkdirs and createNewFile are not checked, and the attachment state is set
        // only for non-empty content. Any error is logged and the remaining stages still run.
        try {
            if (ConfigCenter.getInstance().isEnabled()) {
                String logContent = this.sessionLog;
                if (TextUtils.isEmpty(logContent)) {
                    logContent = new ThreadDumpBuilder(
                            ConfigCenter.getInstance().getConfig(),
                            JsonRecordCache.getInstance()).toJson();
                }
                LogHelper.debug(StringLookup.lookup("").intern());

                File traceDir = new File(CrashFileManager.getInstance().buildFilePath(
                        this.appContext, StringLookup.lookup("").intern(),
                        UserMetaStore.defaultChannel) + File.separator);
                if (!traceDir.exists()) {
                    traceDir.mkdirs();
                }
                File traceFile = new File(traceDir, StringLookup.lookup("").intern());
                if (!traceFile.exists()) {
                    traceFile.createNewFile();
                }
                a7.a(traceFile, logContent, 2147483647L, false);

                if (!TextUtils.isEmpty(logContent)) {
                    NativeCrashHandler.getInstance().modifyAttachmentState(
                            CrashStates.AttachmentState.THREAD_DUMP.ordinal());
                }
            }
        } catch (Throwable e) {
            LogHelper.logError(e);
        }

        NativeCrashHandler.getInstance().modifyProcessingState(
                CrashStates.ProcessingState.THREAD_DUMP_DONE.ordinal(), false);

        // Wait until the native dump time and path have been recorded.
        long waited = 0L;
        // Each pass without both static fields calls bi.c with POLL_INTERVAL_MS and adds 100 to
        // waited, so at most 100 passes occur. Once both are set they override bean.A and bean.E.
        // If nothing is published, the bean keeps its earlier time and path.
        while (waited < MAX_WAIT_MS) {
            if ((nativeCrashTime == -1L) || (nativeDumpPath == null)) {
                bi.c(POLL_INTERVAL_MS);
                waited += POLL_INTERVAL_MS;
                continue;
            }
            bean.A = nativeCrashTime;
            bean.E = nativeDumpPath;
            this.crashLogWriter.i(bean);
            // The dump counts as an attachment only when isValidFile sees more than 50 bytes.
            if (isValidFile(nativeDumpPath)) {
                NativeCrashHandler.getInstance().modifyAttachmentState(
                        CrashStates.AttachmentState.DUMP_FILE.ordinal());
            }
            break;
        }

        this.crashLogWriter.i(bean);
        String dateStr = bi.a();
        j3.a(StringLookup.lookup("").intern(),
                dateStr, bean.J, StringLookup.lookup("").intern(), bean.z, bean);

        bean.I = bi.a(
                this.crashConfig.isCrashEnabled(), CrashManager.nativeStackLimit, false, true);

        String nativeLog = bi.a(this.appContext,
                NativeCrashHandler.getInstance());
        bean.k0 = nativeLog;
        // Counted as a native-log attachment only at 50 characters or more, matching the threshold
        // fillAnrInfo uses for long messages.
        if ((nativeLog != null) && (nativeLog.length() >= 50)) {
            NativeCrashHandler.getInstance().modifyAttachmentState(
                    CrashStates.AttachmentState.NATIVE_LOG.ordinal());
        }

        CrashDetailUtil.fillProcessInfo(bean);
        this.crashLogWriter.i(bean);
        bean.H = eb.b();

        return bean;
    }

    /**
     * A null bean is replaced by a new one. A negative time becomes the recorded session start, or
     * the current time when none exists. An empty stack is replaced by a fixed placeholder. Any
     * throwable returns null, which makes prepareCrashDetail return null too.
     */
    public CrashDetailBean initCrashBean(String stack, CrashDetailBean bean) {
        try {
            String stackStr;
            if (bean == null) {
                bean = new CrashDetailBean();
            }
            if (bean.A < 0L) {
                if (this.sessionStartTime != -1L) {
                    bean.A = this.sessionStartTime;
                } else {
                    bean.A = System.currentTimeMillis();
                }
            }
            bean.c = 3;
            bean.w = StringLookup.lookup("").intern();
            if (TextUtils.isEmpty(stack)) {
                stackStr = StringLookup.lookup("").intern();
            } else {
                stackStr = stack;
            }
            bean.z = stackStr;
            bean.J = this.crashConfig.pidText;
            bean.l = this.crashConfig.versionName;
            List<String> ops = LifecycleCallback.INSTANCE.getOperationLogString();
            bean.p = ops;
            if (ops != null && !ops.isEmpty()) {
                NativeCrashHandler.getInstance().modifyAttachmentState(
                        CrashStates.AttachmentState.OPERATION_LOG.ordinal());
            }
            return bean;
        } catch (Throwable e) {
            LogHelper.logError(e);
            return null;
        }
    }

    /**
     * A null anrInfo, reached when only v.c triggered this, gives a placeholder short message and
     * an empty long message. A long message of 50 or more characters marks the error-message
     * attachment. The first save passes true only when heap is not low; if that save returns
     * false, a second call with 3000L and true follows before g is called.
     */
    public final void fillAnrInfo(CrashDetailBean bean, ActivityManager.ProcessErrorStateInfo anrInfo) {
        if (bean == null) {
            LogHelper.error(StringLookup.lookup("").intern());
            return;
        }
        bean.x = (anrInfo == null) ? StringLookup.lookup("").intern() : anrInfo.shortMsg;
        String longMsg = (anrInfo == null) ? "" : anrInfo.longMsg;
        bean.e0.put(StringLookup.lookup("").intern(), longMsg);

        if ((longMsg != null) && (longMsg.length() >= 50)) {
            NativeCrashHandler.getInstance().modifyAttachmentState(
                    CrashStates.AttachmentState.ERROR_MESSAGE.ordinal());
        }
        if (bean.b >= 0L) {
            LogHelper.info(StringLookup.lookup("").intern());
        } else {
            LogHelper.warn(StringLookup.lookup("").intern());
        }
        if (!this.crashLogWriter.a(bean, !DeviceStatsUtil.isHeapLow(this.appContext))) {
            this.crashLogWriter.a(bean, 3000L, true);
        }
        this.crashLogWriter.g(bean);
    }

    /**
     * Example: a 50-byte file fails and a 51-byte one passes; missing paths and directories also
     * fail.
     */
    public final boolean isValidFile(String path) {
        if ((path == null) || path.isEmpty()) return false;
        File f = new File(path);
        return f.exists() && f.isFile() && (f.length() > 50L);
    }

    /**
     * Snapshots state ahead of a crash so prepareCrashDetail can reuse it. Returns true even on
     * failure. If building the thread dump throws, sessionStartTime is already updated while
     * mainThreadStack keeps its old value.
     */
    public boolean recordSession() {
        try {
            LogHelper.info(StringLookup.lookup("").intern());
            this.sessionStartTime = System.currentTimeMillis();
            if (ConfigCenter.getInstance().isEnabled()) {
                this.sessionLog = new ThreadDumpBuilder(
                        ConfigCenter.getInstance().getConfig(),
                        JsonRecordCache.getInstance()).toJson();
                LogHelper.debug(StringLookup.lookup("").intern());
            }
            this.mainThreadStack = bi.a(
                    Looper.getMainLooper().getThread());
        } catch (Throwable e) {
            LogHelper.logError(e);
        }
        return true;
    }

    /**
     * Clears the snapshots so the next crash collects fresh values instead of stale ones.
     */
    public boolean reset() {
        this.sessionStartTime = -1L;
        this.mainThreadStack = "";
        this.sessionLog = "";
        return true;
    }

    // --- Utility Methods ---

    public void fillDeviceInfo(CrashDetailBean bean) {
        // Everything runs in one try, so a throw leaves all later fields unset, e0 included if it
        // happens before that line.
        try {
            bean.L = DeviceStatsUtil.readTripleFieldBytes();
            bean.M = DeviceStatsUtil.getDataAvailableBytes();
            bean.N = DeviceStatsUtil.getExternalAvailableBytes();

            bean.O = this.crashConfig.getFirstInstallTime();
            bean.P = this.crashConfig.getLastUpdateTime();
            bean.Q = this.crashConfig.getSdkStartTime();

            bean.R = DeviceStatsUtil.getAppMemoryPss(this.appContext);
            bean.S = DeviceStatsUtil.readSingleFieldBytes();
            bean.T = DeviceStatsUtil.getUsedHeapBytes();
            bean.U = DeviceStatsUtil.getMaxHeapBytes();
            bean.V = DeviceStatsUtil.getTotalHeapBytes();

            bean.k = this.crashConfig.platformTag;
            bean.m = this.crashConfig.processTag;
            bean.n = this.crashConfig.getChannel();

            bean.h = this.crashConfig.firstRunFlag;
            bean.o = this.crashConfig.getBuildNumber();
            bean.v = this.crashConfig.getSessionId();
            bean.j = this.crashConfig.getSerial();
            bean.i = this.crashConfig.getDeviceIdentity();

            // Discards any entries e0 held; fillAnrInfo's entry must come after this.
            bean.e0 = new HashMap<>();

            // bean.y is the part of the stack text before a fixed marker. With the marker at index
            // 12, the first 12 characters are taken; with the marker at index 0 or absent, a fixed
            // string is used instead.
            int nativeLevel = (bean.z != null)
                    ? bean.z.indexOf(StringLookup.lookup("").intern()) : -1;
            bean.y = (nativeLevel > 0)
                    ? bean.z.substring(0, nativeLevel)
                    : StringLookup.lookup("").intern();

            if (bean.z != null) {
                // getBytes uses the platform default charset.
                bean.D = bi.c(bean.z.getBytes());
            }

            bean.K = StringLookup.lookup("").intern();
            bean.W = this.crashConfig.getAppBuild();

            bean.q = this.crashConfig.getPlugInsCopy();
            bean.r = this.crashConfig.getAllPlugIns();
            bean.a0 = this.crashConfig.extraTagTwo;
            bean.b0 = this.crashConfig.startNanos;

            bean.c0 = this.crashConfig.isAppForeground();

            bean.f0 = this.crashConfig.getMemoryLevel();

            bean.g0 = this.crashConfig.getPendingCount();

            bean.h0 = this.crashConfig.getCustomValues();
            bean.i0 = this.crashConfig.getExtraValues();
            bean.m0 = u7.c().a();
            bean.n0 = u7.c().b();

        } catch (Throwable e) {
            if (!LogHelper.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
    }

    public synchronized String getDumpDir() {
        return this.dumpDir;
    }

    public synchronized void setDumpDir(String dumpDir) {
        this.dumpDir = dumpDir;
    }

    /**
     * True while a capture holds the flag, not while the observer is registered; isWatching covers
     * the latter.
     */
    public boolean isRunning() {
        return this.watching.get();
    }

    /**
     * Copies whatever is published now. Before any dump is published the time is -1 and the path
     * null, and initCrashBean later treats the negative time as missing.
     */
    public CrashDetailBean createBean() {
        CrashDetailBean bean = new CrashDetailBean();
        bean.A = nativeCrashTime;
        bean.E = nativeDumpPath;
        return bean;
    }

    // --- Worker Thread ---

    public final void startWorkerThread() {
        // A new thread is made only when none exists or the old one has died. Each new thread gets
        // the next counter value as a name suffix, starting at 0. The thread is created even when
        // native monitoring is off, but its monitor is started only when it is on.
        String name = StringLookup.lookup("").intern();
        synchronized (this.lock) {
            if ((this.workerThread == null) || !this.workerThread.isAlive()) {
                this.workerThread = new LooperWatchdog();
                this.workerThread.setEnabled(this.crashConfig.isNativeEnabled());
                this.workerThread.setName(name + this.threadCounter++);
                if (this.crashConfig.isNativeEnabled()) {
                    this.workerThread.startMonitor();
                }
            }
        }
    }

    public final void stopWorkerThread() {
        // Terminate and null happen together under lock, so readers see either the live thread or
        // null, never a terminated one.
        synchronized (this.lock) {
            if (this.workerThread != null) {
                this.workerThread.terminate();
                this.workerThread = null;
            }
        }
    }

    // --- File Watching ---

    public synchronized void startLogWatch() {
        // Watches a fixed path rather than dumpDir and does not start the worker thread. Accepted
        // names are handed to taskExecutor, so the observer thread is not held while
        // processNativeDump waits inside prepareCrashDetail. If startWatching throws, the observer
        // is dropped so isWatching stays false.
        if (isWatching()) {
            LogHelper.warn(StringLookup.lookup("").intern());
        } else {
            this.fileObserver = new FileObserver(StringLookup.lookup("").intern(),
                    FileObserver.CLOSE_WRITE) {
                @Override
                public void onEvent(int event, final String fileName) {
                    if (fileName == null) return;

                    final String filePath = StringLookup.lookup("").intern().concat(fileName);
                    LogHelper.warn(StringLookup.lookup("").intern(), filePath);

                    // Events whose full path lacks a fixed substring are logged and ignored.
                    if (!filePath.contains(StringLookup.lookup("").intern())) {
                        LogHelper.logWithState(LogState.WARN,
                                StringLookup.lookup("").intern(), filePath);
                        return;
                    }

                    NativeCrashManager.getTaskExecutor(NativeCrashManager.this)
                            .a(new Runnable() {
                                @Override
                                public void run() {
                                    processNativeDump(filePath);
                                }
                            });
                }
            };
            try {
                this.fileObserver.startWatching();
                LogHelper.info(StringLookup.lookup("").intern());
                this.taskExecutor.a(new Runnable() {
                    @Override
                    public void run() {
                        touchDumpFiles();
                    }
                });
            } catch (Throwable e) {
                this.fileObserver = null;
                LogHelper.warn(StringLookup.lookup("").intern());
                if (!LogHelper.logThrowableWithState(LogState.WARN, e)) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs a non-empty dumpDir, and the worker thread is started before the observer. Unlike
     * startLogWatch, each event is handled on the observer thread. A dump is taken only when its
     * name passes isDumpFileName and a capture already holds the flag, so it pairs with a capture
     * begun by processNativeDump or tryTriggerAnr.
     */
    public final synchronized void startFileWatch() {
        if (isWatching()) {
            LogHelper.warn(StringLookup.lookup("").intern());
            return;
        }
        if (TextUtils.isEmpty(this.dumpDir)) {
            return;
        }
        startWorkerThread();
        this.fileObserver = new FileObserver(this.dumpDir, FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, final String fileName) {
                if (fileName == null) return;

                LogHelper.warn(StringLookup.lookup("").intern(),
                        NativeCrashManager.getDumpDir(NativeCrashManager.this), fileName);

                if (!NativeCrashManager.isDumpFileName(fileName)) {
                    LogHelper.logWithState(LogState.DEBUG,
                            StringLookup.lookup("").intern());
                    return;
                }
                if (!NativeCrashManager.this.isRunning()) {
                    LogHelper.logWithState(LogState.DEBUG,
                            StringLookup.lookup("").intern());
                    return;
                }

                // The dump time is derived by a7.a from the file name and two fixed strings.
                final long time = a7.a(fileName,
                        StringLookup.lookup("").intern(),
                        StringLookup.lookup("").intern());
                NativeCrashManager.this.handleDumpFile(time,
                        NativeCrashManager.this.dumpDir +
                        StringLookup.lookup("").intern() + fileName);
            }
        };
        try {
            this.fileObserver.startWatching();
            LogHelper.info(StringLookup.lookup("").intern(), this.dumpDir);
            // After registration, touchDumpFiles runs once on the executor over the watched
            // directory.
            this.taskExecutor.a(new Runnable() {
                @Override
                public void run() {
                    NativeCrashManager.onFirstRequest(NativeCrashManager.this);
                }
            });
        } catch (Throwable e) {
            this.fileObserver = null;
            LogHelper.warn(StringLookup.lookup("").intern());
            if (!LogHelper.logThrowableWithState(LogState.WARN, e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the worker thread first. The observer is nulled only when stopWatching does not throw,
     * so after a failure isWatching still reports true.
     */
    public final synchronized void stopFileWatch() {
        if (!isWatching()) {
            LogHelper.warn(StringLookup.lookup("").intern());
            return;
        }
        stopWorkerThread();
        LogHelper.info(StringLookup.lookup("").intern());
        try {
            this.fileObserver.stopWatching();
            this.fileObserver = null;
            LogHelper.logWithState(LogState.WARN, StringLookup.lookup("").intern());
        } catch (Throwable e) {
            LogHelper.logWithState(LogState.WARN, StringLookup.lookup("").intern());
            if (!LogHelper.logThrowableWithState(LogState.WARN, e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as stopFileWatch except that the worker thread is left running.
     */
    public synchronized void stopFileWatchQuietly() {
        if (!isWatching()) {
            LogHelper.warn(StringLookup.lookup("").intern());
            return;
        }
        try {
            this.fileObserver.stopWatching();
            this.fileObserver = null;
            LogHelper.warn(StringLookup.lookup("").intern());
        } catch (Throwable e) {
            LogHelper.warn(StringLookup.lookup("").intern());
            if (!LogHelper.logThrowableWithState(LogState.WARN, e)) {
                e.printStackTrace();
            }
        }
    }

    // --- ANR trigger ---

    public boolean tryTriggerAnr() {
        // The checks run in order: no capture running, v.b(activityManager) true, and not a
        // repeat. isRecentCrash records the current time before the flag is taken, so a failed
        // acquire still uses up the 10 s window. Returns whether this call started the capture,
        // which processCrash releases when done.
        if (isRunning()) {
            LogHelper.debug(StringLookup.lookup("").intern());
            return false;
        }
        if (!v.b(this.activityManager)) {
            LogHelper.debug(StringLookup.lookup("").intern());
            return false;
        }
        if (isRecentCrash(System.currentTimeMillis())) {
            return false;
        }

        boolean acquired = tryAcquire(true);
        if (acquired) {
            NativeCrashHandler.getInstance().recordProcessingState(
                    StringLookup.lookup("").intern(), CrashStates.ProcessingState.STARTED.ordinal());

            m0.c().a(new Runnable() {
                @Override
                public void run() {
                    // In the foreground resendSigquit is called before processCrash, in the
                    // background after it. processCrash(null) makes initCrashBean build a new
                    // bean.
                    if (NativeCrashManager.getConfig(NativeCrashManager.this).isAppForeground()) {
                        LogHelper.debug(StringLookup.lookup("").intern());
                        NativeCrashHandler.getInstance().resendSigquit();
                        NativeCrashManager.this.processCrash(null);
                        LogHelper.logWithState(LogState.DEBUG,
                                StringLookup.lookup("").intern());
                    } else {
                        LogHelper.debug(StringLookup.lookup("").intern());
                        NativeCrashManager.this.processCrash(null);
                        LogHelper.logWithState(LogState.DEBUG,
                                StringLookup.lookup("").intern());
                        NativeCrashHandler.getInstance().resendSigquit();
                    }
                }
            });
        }
        return acquired;
    }

    /**
     * The name must be non-null; both observers check for null before calling this.
     */
    public static boolean isDumpFileName(String name) {
        return name.startsWith(StringLookup.lookup("").intern()) &&
               name.endsWith(StringLookup.lookup("").intern());
    }

    public final void touchDumpFiles() {
        // cutoffMs is cacheExpireMs plus the current time minus bi.b(), and the same cutoff goes
        // to four a7.a calls over dumpDir. The first three share one suffix with three different
        // prefixes; the fourth pairs the last prefix with a second suffix.
        long cutoffMs = CrashManager.cacheExpireMs +
                System.currentTimeMillis() - bi.b();
        String firstPrefix = StringLookup.lookup("").intern();
        String firstSuffix = StringLookup.lookup("").intern();
        a7.a(this.dumpDir,
                firstPrefix, firstSuffix, cutoffMs);
        a7.a(this.dumpDir,
                StringLookup.lookup("").intern(),
                firstSuffix, cutoffMs);
        String lastPrefix = StringLookup.lookup("").intern();
        a7.a(this.dumpDir,
                lastPrefix, firstSuffix, cutoffMs);
        a7.a(this.dumpDir,
                lastPrefix, StringLookup.lookup("").intern(), cutoffMs);
    }

    /**
     * bh.a's result map d holds arrays used only when they have at least three values, written as
     * [2], then [0] and [1] with separators. The main key's entry comes first and without its key;
     * the loop skips it so it is not written twice. The other entries follow in the map's
     * iteration order, each prefixed by its key. A null or empty map is logged and returns false
     * without writing.
     */
    public boolean writeReport(String dumpPath, String outputPath, String myProcLine) {
        bh.c findResult = bh.a(
                myProcLine, dumpPath, true);
        if ((findResult != null) && (findResult.d != null) && !findResult.d.isEmpty()) {
            StringBuilder sb = new StringBuilder(1024);
            Map<String, String[]> map = findResult.d;

            String mainKey = StringLookup.lookup("").intern();
            String[] mainEntry = map.get(mainKey);
            String entryEnd = StringLookup.lookup("").intern();
            String valueSeparator = StringLookup.lookup("").intern();
            String labelSeparator = StringLookup.lookup("").intern();

            if ((mainEntry != null) && (mainEntry.length >= 3)) {
                sb.append(StringLookup.lookup("").intern())
                  .append(mainEntry[2]).append(labelSeparator)
                  .append(mainEntry[0]).append(valueSeparator)
                  .append(mainEntry[1]).append(entryEnd);
            }

            for (Map.Entry<String, String[]> e : map.entrySet()) {
                if ((e.getKey().equals(mainKey)) ||
                    (e.getValue() == null) || (e.getValue().length < 3)) {
                    continue;
                }
                sb.append(StringLookup.lookup("").intern())
                  .append(e.getKey()).append(StringLookup.lookup("").intern())
                  .append(e.getValue()[2]).append(labelSeparator)
                  .append(e.getValue()[0]).append(valueSeparator)
                  .append(e.getValue()[1]).append(entryEnd);
            }
            return a7.a(outputPath, sb.toString(), sb.length() * 2);
        }
        LogHelper.error(StringLookup.lookup("").intern(), myProcLine);
        return false;
    }

    /**
     * Makes up to 30 passes, each logging its 1-based count and calling bi.c with 5000, and
     * returns at the first throwable.
     */
    public void waitForNativeDump() {
        for (int count = 0; count < 30; count++) {
            try {
                LogHelper.info(StringLookup.lookup("").intern(), Integer.valueOf(count + 1));
                bi.c(5000L);
            } catch (Throwable e) {
                if (!LogHelper.warnThrowable(e)) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
