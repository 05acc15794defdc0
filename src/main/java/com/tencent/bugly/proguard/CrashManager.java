/*
 * Builds the crash-reporting parts, wires them together, and routes calls to them. getInstance
 * keeps a single shared instance. The constructor creates crashStore first and hands it, with one
 * config, to the Java reporter, the native handler and the ANR manager, so all three share it. The
 * enable and disable methods write switches before calling a handler, and reRegisterHandlers later
 * reapplies those recorded switches. scheduleUpload runs the background pass: it takes a named
 * lock, cleans files, uploads pending reports, and then sends the store's list through
 * processCrashes, which splits it by age into one immediate upload and two handed-off batches.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.bugly.crashreport.crash.jni.NativeExceptionHandler;
import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashManager {
  public static final int CACHE_TTL_MS = 86_400_000; // 1 day

  /**
   * Static copy of the id passed to the most recent constructor call; each construction overwrites
   * it.
   */
  public static int launchId;

  public static final int ONE_DAY_MS = 86_400_000; // 1 d

  public static final int POLL_MS = 3_000;

  public static final int DEFAULT_DELAY_MS = 1_000;

  public static int strategyMode = 2;

  public static boolean defaultSwitch;

  public static boolean sigquitBlocked = false;

  public static int nativeStackLimit = 60 * 1024; // 60k

  public static int logLimit = 10 * 1024;

  public static int maxSamples = 50;

  public static int flushDelayMs = 3 * 1000;

  public static int maxLogBytes = 20 * 1024;

  /**
   * 604,800,000 ms is seven periods of 86,400,000 ms.
   */
  public static long cacheExpireMs = 604_800_000;

  /**
   * 200 × 1024 × 1024 = 209,715,200 bytes; the product is computed in int, where it fits, and then
   * widened to long.
   */
  public static long maxCacheBytes = 200 * 1024 * 1024;

  public static int connectTimeoutMs = 5_000;

  public static boolean catchAnrEnabled = true;

  public static boolean catchNativeEnabled = true;

  /**
   * Age limit in processCrashes for beans whose c is 0 or 1; uploadBatch also receives it as the
   * value for the native list.
   */
  public static long crashWindowMs = 10_000;

  public static final String EMPTY = "";

  /**
   * Age limit in processCrashes for beans whose c is 3; uploadBatch also receives it as the value
   * for the ANR list.
   */
  public static long anrWindowMs = 30_000;

  public static long maxRecords = 2;

  public static boolean initialized = false;

  public static String processTag;

  public static String dataDir;

  public static String versionTag;

  public static String processName;

  public static final long MIN_RETRY = 3;

  /**
   * processCrashes cuts any longer list down to this many beans.
   */
  public static final long MAX_REPORT_COUNT = 20;

  /**
   * Passed to bi.a together with the lock name when scheduleUpload starts its pass.
   */
  public static final long LOCK_TIMEOUT_MS = 10_000;

  public boolean pending;

  public final CrashHandler reporter;

  public static CrashManager instance;

  /**
   * Holds which Java, native and ANR paths were last opened, so reRegisterHandlers can reapply
   * them.
   */
  public final CrashManagerSwitches switches = new CrashManagerSwitches();

  public final NativeCrashHandler nativeHandler;

  public final pg config;

  /**
   * Bit mask read by the checks below: 1 by isCrashEnabled, 2 by isJavaEnabled, 4 by
   * isSigquitEnabled, 8 by isNativeEnabled and 16 by isAnrEnabled.
   */
  public int flags;

  public final j3 crashStore;

  public final NativeCrashManager anrHandler;

  public final m0 threadManager;

  public CrashEventListener callback;

  public final Context context;

  public AppStrategy.BaseCrashCallback listener;

  /**
   * Memo for migrateRecords; it stays null until a query settles it.
   */
  public Boolean cachedHasRecords;

  public CrashManager(
      int launchId, Context context, m0 threadManager, boolean enableOnStart,
      AppStrategy.BaseCrashCallback listener, CrashEventListener callback, String extraInfo) {
    // 31 is binary 11111, so every tested bit starts set; for example 31 & 8 = 8, which is > 0.
    this.flags = 31;
    this.pending = false;

    CrashManager.launchId = launchId;
    this.context = bi.a(context);
    config = pg.b();
    this.threadManager = threadManager;
    this.listener = listener;
    this.callback = callback;

    TaskManager taskManager = TaskManager.peekInstance();
    DatabaseManager databaseManager = DatabaseManager.getInstance();
    // Created before the other handlers because each of them takes it as an argument.
    this.crashStore = new j3(
        launchId, this.context, taskManager, databaseManager, config, listener, callback);

    UserMetaStore userMetaStore = UserMetaStore.getInstance(this.context);
    this.reporter = new CrashHandler(this.context, crashStore, config, userMetaStore);

    this.nativeHandler = NativeCrashHandler.getInstance(this.context, userMetaStore, crashStore,
        config, threadManager, enableOnStart, extraInfo);
    userMetaStore.nativeHandler = nativeHandler;
    this.anrHandler = NativeCrashManager.create(this.context, config, userMetaStore, threadManager,
        databaseManager, crashStore, listener);
  }

  public static synchronized CrashManager peekInstance() {
    return instance;
  }

  /**
   * Builds the instance on the first call only; later calls return it and ignore their arguments.
   * Because the method is synchronized, two concurrent first calls cannot build two instances.
   */
  public static synchronized CrashManager getInstance(int launchId, Context context,
      boolean enableOnStart, AppStrategy.BaseCrashCallback listener,
      CrashEventListener callback, String extraInfo) {
    if (instance == null) {
      instance = new CrashManager(launchId, context, m0.c(),
          enableOnStart, listener, callback, extraInfo);
    }
    return instance;
  }

  public synchronized void pauseAnrMonitor() {
    anrHandler.stopFileWatchQuietly();
  }

  public synchronized void testNativeCrash() {
    nativeHandler.testNativeCrash();
  }

  public boolean isNativeEnabled() {
    return (flags & 8) > 0;
  }

  public boolean isAnrEnabled() {
    return (flags & 16) > 0;
  }

  public boolean isJavaEnabled() {
    return (flags & 2) > 0;
  }

  public void openUserCrash() {
    switches.nativeOpened = true;
    nativeHandler.setUserOpened(true);
  }

  /**
   * Hands an anonymous task and delayMs to m0.c().a. The task refreshes the report flag, takes a
   * named lock, cleans and uploads stored records, and then releases the lock.
   */
  public void scheduleUpload(final long delayMs, final boolean saveNative) {
    m0.c().a(new Thread() {
      @Override
      public void run() {
        refreshSessionId();
        String lockName = StringLookup._se_v1("").intern();
        // When bi.a returns false, the pass ends here. That is why bi.b at the end is reached only
        // after a true result.
        if (!bi.a(context, lockName, LOCK_TIMEOUT_MS)) {
          LogHelper.debug(StringLookup._se_v1("").intern(), new Object[0]);
          return;
        }
        if (saveNative) {
          nativeHandler.checkSaveRecordCrash();
        }
        // Files are cleaned before pending reports are processed and before the store's list is
        // read.
        cleanRecords();
        uploadPendingCrashes();
        ReportCacheManager.getInstance().flushCache();
        LogHelper.info(StringLookup._se_v1("").intern(), new Object[0]);
        List<CrashDetailBean> pendingCrashes = crashStore.b();
        // A null or empty list is only logged; otherwise it goes through processCrashes.
        if (pendingCrashes != null && pendingCrashes.size() > 0) {
          LogHelper.logWithState(LogState.DEBUG,
              StringLookup._se_v1("").intern(), pendingCrashes.size());
          processCrashes(pendingCrashes);
        } else {
          LogHelper.logWithState(LogState.DEBUG,
              StringLookup._se_v1("").intern());
        }
        bi.b(context, lockName);
      }
    }, delayMs);
  }

  public final void cleanRecords() {
    CrashFileManager.getInstance().init(context);
    CrashFileManager.getInstance().cleanTempDirs(context);
    CrashFileManager.getInstance().cleanFilesDir(context);
  }

  /**
   * Reads the stored records, converts them to beans, and passes the e value of each bean whose g
   * is set to processPendingReports. A throwable is logged rather than propagated, so a failure
   * stops the loop but not the caller.
   */
  public final void uploadPendingCrashes() {
    try {
      List<e3> records = crashStore.a();
      List<CrashDetailBean> beans = crashStore.a(records);
      if (beans == null || beans.size() <= 0) {
        return;
      }
      for (CrashDetailBean bean : beans) {
        if (bean.g) {
          CrashFileManager.getInstance().processPendingReports(
              context, bean.e);
        }
      }
    } catch (Throwable throwable) {
      LogHelper.warnThrowable(throwable);
    }
  }

  public NativeCrashManager getAnrHandler() {
    return anrHandler;
  }

  /**
   * Forwards the same strategy to the reporter, then the native handler, then the ANR manager.
   */
  public void onStrategyChanged(StrategyBean strategy) {
    reporter.updateStrategy(strategy);
    nativeHandler.onStrategyChanged(strategy);
    anrHandler.onStrategyUpdated(strategy);
  }

  /**
   * The context argument is not read; the bytes come from the store's current list.
   */
  public byte[] getCrashBytes(Context context) {
    List<CrashDetailBean> list = crashStore.b();
    return crashStore.a(list, true);
  }

  public void saveCrash(CrashDetailBean bean) {
    crashStore.i(bean);
  }

  /**
   * Replaces the listener held in the store's e field; this class's callback field keeps its old
   * value.
   */
  public synchronized void setCallback(CrashEventListener handler) {
    if (crashStore != null) {
      crashStore.e = handler;
    }
  }

  public void setPending(boolean pending) {
    this.pending = pending;
  }

  public boolean isPending() {
    return pending;
  }

  public synchronized void triggerNativeCrash(boolean firstOption, boolean secondOption,
      boolean thirdOption) {
    nativeHandler.testNativeCrash(firstOption, secondOption, thirdOption);
  }

  /**
   * A null list from the store counts as zero records.
   */
  public int getRecordCount() {
    List<CrashDetailBean> list = crashStore.b();
    return list == null ? 0 : list.size();
  }

  public int getFlags() {
    return flags;
  }

  /**
   * Reads the config item and, when it is a CrashReportConfig, copies getReportWithJson into
   * UserMetaStore.debugEnabled. Any other type, or a throwable, leaves that flag unchanged.
   */
  public void refreshSessionId() {
    String prefix = StringLookup._se_v1("").intern();
    try {
      ConfigItem2 config =
          ConfigDispatcher.InstanceHolder.get()
              .getConfig(StringLookup._se_v1("").intern());
      if (config instanceof CrashReportConfig) {
        UserMetaStore.debugEnabled = ((CrashReportConfig) config).getReportWithJson();
        LogHelper.info(prefix + UserMetaStore.debugEnabled);
        return;
      }
    } catch (Throwable throwable) {
      LogHelper.logError(throwable);
    }
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  /**
   * The native call is always posted to the main looper, while the ANR manager is updated at once
   * on the calling thread. As a result, updateEnabled(false) can run before unBlockSigquit.
   */
  public void disableSigquitBlock() {
    switches.anrOpened = false;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        NativeCrashHandler.getInstance().unBlockSigquit(false);
      }
    });
    anrHandler.updateEnabled(false);
  }

  public void enableSigquitBlock() {
    switches.anrOpened = true;
    // On the main thread the native call runs directly; elsewhere it is posted to the main looper.
    // In both branches updateEnabled(true) runs immediately.
    if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
      NativeCrashHandler.getInstance().unBlockSigquit(true);
      anrHandler.updateEnabled(true);
    } else {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          NativeCrashHandler.getInstance().unBlockSigquit(true);
        }
      });
      anrHandler.updateEnabled(true);
    }
  }

  public boolean isSigquitEnabled() {
    return (flags & 4) > 0;
  }

  public NativeExceptionHandler getNativeExceptionHandler() {
    return nativeHandler.getNativeExceptionHandler();
  }

  /**
   * Returns before queuing any work when the config item is an ErrorReportConfig that reports
   * disabled; a null config or another type lets the crash through to runInLogThread with delay 0.
   */
  public void handleJavaCrash(final Thread thread, final Throwable throwable,
      final boolean logEnabled, final String message, final byte[] extraData,
      final boolean clearValues, final boolean immediate) {
    ConfigItem2 config =
        ConfigDispatcher.InstanceHolder.get()
            .getConfig(StringLookup._se_v1("").intern());
    if (config != null && (config instanceof ErrorReportConfig)
        && !((ErrorReportConfig) config).isEnabled()) {
      LogHelper.warn("");
      return;
    }
    ThreadManager.runInLogThread(new Runnable() {
      @Override
      public void run() {
        try {
          LogHelper.debug(
              StringLookup._se_v1("").intern(), logEnabled);
          // logEnabled is only logged; the reporter always receives false as its third argument.
          reporter.handleUncaughtException(thread, throwable, false, message, extraData, immediate);
          // Custom values are cleared only after handleUncaughtException returns without throwing.
          if (clearValues) {
            LogHelper.logWithState(LogState.INFO,
                StringLookup._se_v1("").intern());
            UserMetaStore.getInstance(context).clearCustomValues();
          }
        } catch (Throwable e) {
          // Falls back to printing the stack trace when logError returns false.
          if (!LogHelper.logError(e)) {
            e.printStackTrace();
          }
          LogHelper.logWithState(LogState.ERROR,
              StringLookup._se_v1("").intern(), throwable.toString());
        }
      }
    }, 0);
  }

  /**
   * Answers from cachedHasRecords once it is set. Otherwise it takes records from the database and
   * deletes those whose label equals the current pidText. A non-empty result returns true even
   * when no label matched, and in that case the memo stays null, so the next call queries again. A
   * null or empty result stores false and returns false.
   */
  public boolean migrateRecords() {
    Boolean cached = cachedHasRecords;
    if (cached != null) {
      return cached.booleanValue();
    }

    String currentPid = UserMetaStore.getCurrentInstance().pidText;
    List<CacheRecord> records =
        DatabaseManager.getInstance().takeRecords(1);
    List<CacheRecord> toDelete = new ArrayList<>();

    if (records != null && records.size() > 0) {
      for (CacheRecord record : records) {
        if (currentPid.equals(record.label)) {
          cachedHasRecords = true;
          toDelete.add(record);
        }
      }
      if (toDelete.size() > 0) {
        DatabaseManager manager;
        // The instance is read under the class lock instead of through getInstance.
        synchronized (DatabaseManager.class) {
          manager = DatabaseManager.instance;
        }
        manager.deleteRecords(toDelete);
      }
      return true;
    } else {
      cachedHasRecords = false;
      return false;
    }
  }

  /**
   * Stops the Java, native and SIGQUIT paths in that order; each step sets its switches entry
   * before calling its handler.
   */
  public synchronized void stopMonitoring() {
    stopJavaMonitor();
    closeUserCrash();
    disableSigquitBlock();
  }

  public synchronized void enableAll() {
    startJavaMonitor();
    openUserCrash();
    enableSigquitBlock();
  }

  /**
   * Reinstalls handlers from the switches written by the start, open and enable methods. A
   * throwable from any step is logged, and the steps after it are skipped.
   */
  public synchronized void reRegisterHandlers() {
    try {
      if (switches.javaOpened && reporter != null) {
        reporter.install();
      }
      if (nativeHandler != null) {
        nativeHandler.reRegisterNativeHandler(switches.nativeOpened);
        nativeHandler.reRegisterANRHandler(switches.anrOpened);
      }
    } catch (Throwable throwable) {
      LogHelper.logError(throwable);
    }
  }

  public void startJavaMonitor() {
    switches.javaOpened = true;
    reporter.register();
  }

  public void stopJavaMonitor() {
    switches.javaOpened = false;
    reporter.unregister();
  }

  public void closeUserCrash() {
    switches.nativeOpened = false;
    nativeHandler.setUserOpened(false);
  }

  public void disableCatchAnrTrace() {
    nativeHandler.disableCatchAnrTrace();
  }

  public void enableCatchAnrTrace() {
    nativeHandler.enableCatchAnrTrace();
  }

  public boolean isCrashEnabled() {
    return (flags & 1) > 0;
  }

  public boolean isAnrActive() {
    return anrHandler.isRunning();
  }

  /**
   * Native record files are removed only when the current pidText equals the package name.
   */
  public void removeEmptyNativeRecords() {
    if (UserMetaStore.getCurrentInstance().pidText
        .equals(AppInfoHelper2.getPackageName(context))) {
      nativeHandler.removeEmptyNativeRecordFiles();
    }
  }

  public final void processCrashes(List<CrashDetailBean> list) {
    int size = list.size();
    // Sorts by the beans' natural order, then copies from the end. With 25 beans, i = 0..19 picks
    // indices 24 down to 5, so the five lowest-ordered beans are dropped and the result runs
    // highest first.
    if (size > MAX_REPORT_COUNT) {
      ArrayList<CrashDetailBean> subList = new ArrayList<>();
      Collections.sort(list);
      for (int i = 0; i < MAX_REPORT_COUNT; i++) {
        subList.add(list.get((size - 1) - i));
      }
      list = subList;
    }

    ArrayList<CrashDetailBean> crashList = new ArrayList<>();
    ArrayList<CrashDetailBean> anrList = new ArrayList<>();
    ArrayList<CrashDetailBean> nativeList = new ArrayList<>();
    long now = System.currentTimeMillis();

    for (CrashDetailBean bean : list) {
      boolean withinWindow = false;
      // A bean counts as recent when c is 3 and now - A is under anrWindowMs, or when c is 0 or 1
      // and now - A is under crashWindowMs. For example, c = 1 with A 4,000 ms ago is recent, and
      // 12,000 ms ago is not.
      if (bean.c == 3 && now - bean.A < anrWindowMs) {
        withinWindow = true;
      } else if ((bean.c == 0 || bean.c == 1) && now - bean.A < crashWindowMs) {
        withinWindow = true;
      }

      if (withinWindow) {
        LogHelper.debug(StringLookup._se_v1("").intern() + bean.w);
        // Recent beans already marked o0 are logged and left out of every list. Unmarked ones are
        // marked and passed to saveCrash before being queued.
        if (!bean.o0) {
          if (bean.c == 3) {
            anrList.add(bean);
          } else {
            nativeList.add(bean);
          }
          bean.o0 = true;
          saveCrash(bean);
        } else {
          LogHelper.logWithState(LogState.DEBUG,
              StringLookup._se_v1("").intern());
        }
      } else {
        // Older beans, and any bean whose c is not 0, 1 or 3, go to the immediate list.
        crashList.add(bean);
      }
    }

    LogHelper.debug(StringLookup._se_v1("").intern()
        + crashList.size()
        + StringLookup._se_v1("").intern()
        + nativeList.size()
        + StringLookup._se_v1("").intern()
        + anrList.size()
        + StringLookup._se_v1("").intern());
    // The immediate list goes to the store on this thread; the other two lists are handed off with
    // their window value.
    uploadList(crashList);
    uploadBatch(anrList, anrWindowMs);
    uploadBatch(nativeList, crashWindowMs);
  }

  public final void uploadList(List<CrashDetailBean> list) {
    if (!list.isEmpty()) {
      crashStore.a(list, 0L, false, false, false);
      LogHelper.debug(
          StringLookup._se_v1("").intern() + list.size());
    }
  }

  /**
   * Passes the task and delayMs to m0.c().a, so each list's window value is also what that call
   * receives. An empty list does nothing.
   */
  public final void uploadBatch(final List<CrashDetailBean> beans, final long delayMs) {
    if (!beans.isEmpty()) {
      LogHelper.debug(
          StringLookup._se_v1("").intern() + delayMs);
      m0.c().a(new Thread() {
        @Override
        public void run() {
          crashStore.a(beans, 0L, false, false, false);
          LogHelper.debug(
              StringLookup._se_v1("").intern() + beans.size());
        }
      }, delayMs);
    }
  }
}
