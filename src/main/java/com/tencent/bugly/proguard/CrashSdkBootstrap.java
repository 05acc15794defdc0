/*
 * Starts the crash-reporting layer and pushes app metadata into the native crash handler. startSdk
 * and startWithStartTime check their inputs and the skip rules, then pass into initCore, which
 * sets up storage, task and config helpers, starts every switched-on plugin, loads the native
 * library, schedules reporting and records a launch event. The static fields are shared state:
 * initInProgress makes initialization run at most once per process, and enabled records whether
 * the skip rules stopped it. dataStore is set inside initCore before applyConfig reads it. Plugins
 * must be added through registerPlugin before initCore runs, or they are never started.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.network.NetworkWatcher;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.base.config.ConfigSource;
import com.tencent.rmonitor.common.logger.LogState;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashSdkBootstrap {

    public static final String DEFAULT_PRIMARY_VALUE = "";
    public static final String DEFAULT_SECONDARY_VALUE = "";
    public static final int MAX_TEXT_LENGTH = 100;
    public static final int MAX_NAME_LENGTH = 100;
    public static final int MAX_KEY_LENGTH = 100;
    public static final int MAX_VALUE_LENGTH = 100;
    /**
     * Set to true only in initCore when the debuggable argument is true; applyConfig reads it to
     * decide whether to print channel errors.
     */
    public static boolean debugEnabled = false;
    /**
     * Reset to true before each shouldSkipInit check in startSdk and initCore, and set to false
     * whenever that check returns true.
     */
    public static boolean enabled = true;
    /**
     * Set once initCore passes its null checks and never cleared here, so every later startSdk or
     * initCore call only logs a warning, including after a finished run or a skipped one.
     */
    public static boolean initInProgress = false;
    /**
     * The same list object is passed to DatabaseManager.init and pg.a and then looped over in
     * initCore, so entries registered afterwards are not started by that run.
     */
    public static List<c1> plugins = new ArrayList<>();
    /**
     * Null until initCore assigns it. applyConfig uses it only inside a try that catches
     * Exception, so an earlier call leaves the channel unchanged instead of throwing.
     */
    public static DatabaseManager dataStore;

    /**
     * Sends the restored tag string to the native handler as its app version label; nothing
     * happens when there is no handler instance.
     */
    public static void updateAppVersionLabel() {
        String val = TagPrefs.restoreTags();
        NativeCrashHandler handler = NativeCrashHandler.getInstance();
        if (handler != null) {
            handler.setAppVersionLabel(val);
        }
    }

    /**
     * Calls AppInfoManager.init on every call, before the hot patch number is read from it.
     */
    public static void applyHotPatchNum(Context context) {
        AppInfoManager.getInstance().init(context);
        NativeCrashHandler nativeCrashHandler = NativeCrashHandler.getInstance();
        if (nativeCrashHandler != null) {
            nativeCrashHandler.setAppHotPatchNum(AppInfoManager.getInstance().getHotPatchNum());
        }
    }

    /**
     * A null strategy makes applyConfig do nothing and makes the reporting delay in initCore 0.
     */
    public static synchronized void startWithStartTime(Context context, long startTime) {
        startSdk(context, null, startTime);
    }

    /**
     * Runs the skip check first, then reads the stored user identifier, and passes mainProcessFlag
     * as initCore's debuggable argument; a null identifier stops start-up after an error log.
     */
    public static synchronized void startSdk(Context context, AppStrategy appStrategy, long startTime) {
        if (initInProgress) {
            LevelLogger.warn("");
        } else if (context == null) {
            Log.w(LevelLogger.TAG, "");
        } else {
            UserMetaStore userMetaStore = UserMetaStore.getInstance(context);
            enabled = true;
            if (shouldSkipInit(userMetaStore)) {
                enabled = false;
                return;
            }
            String userId = userMetaStore.getUserIdentifier();
            if (userId == null) {
                Log.e(LevelLogger.TAG, "");
            } else {
                initCore(context, userId, userMetaStore.mainProcessFlag, appStrategy, startTime);
            }
        }
    }

    /**
     * ReflectInitGuard can veto the call. Otherwise it invokes a static (Context, String) method
     * looked up on DeferredInitTarget, with a null receiver.
     */
    public static void invokeNamedInit(Context context, String userId) {
        if (ReflectInitGuard.getInstance().shouldSkip()) {
            LevelLogger.info(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        try {
            // Calls a static (Context, String) method of the init target by reflection
            Method declaredMethod = DeferredInitTarget.class.getDeclaredMethod(StringLookup._se_v1("").intern(), Context.class, String.class);
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null, context, userId);
                LevelLogger.info(StringLookup._se_v1("").intern());
                return;
            }
            LevelLogger.info(StringLookup._se_v1("").intern());
        } catch (Throwable throwable) {
            LevelLogger.info(StringLookup._se_v1("").intern(), throwable.getMessage());
        }
    }

    public static synchronized void initCore(Context context, String userId, boolean debuggable, AppStrategy appStrategy, long startTime) {
        if (initInProgress) {
            LevelLogger.warn(StringLookup._se_v1("").intern(), new Object[0]);
        } else if (context == null) {
            Log.w(LevelLogger.TAG, StringLookup._se_v1("").intern());
        } else if (userId == null) {
            Log.e(LevelLogger.TAG, StringLookup._se_v1("").intern());
        } else {
            // Set before any work so that a nested start call returns early. If a later step
            // throws, it stays true and blocks retries.
            initInProgress = true;
            // In debug mode the shared Logger is raised to verbose before the start-up messages
            // are logged.
            if (debuggable) {
                debugEnabled = true;
                Logger.INSTANCE.setLogLevel(LogState.VERBOS);
                LevelLogger.warn(StringLookup._se_v1("").intern(), new Object[0]);
                LevelLogger.logWithState(LogState.ERROR, StringLookup._se_v1("").intern(), new Object[0]);
                LevelLogger.logWithState(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
                LevelLogger.logWithState(LogState.WARN, StringLookup._se_v1("").intern());
                LevelLogger.logWithState(LogState.WARN, StringLookup._se_v1("").intern());
                LevelLogger.logWithState(LogState.WARN, StringLookup._se_v1("").intern());
                LevelLogger.logWithState(LogState.ERROR, StringLookup._se_v1("").intern());
                LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
            } else {
                LevelLogger.info(StringLookup._se_v1("").intern(), new Object[0]);
                LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
                LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern());
                LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern());
            }
            LevelLogger.info(StringLookup._se_v1("").intern(), new Object[0]);
            LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
            LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            Context appContext = bi.a(context);
            UserMetaStore instance = UserMetaStore.getInstance(appContext);
            CrashConfigApplier.applyConfig(appContext);
            instance.restoreSavedData();
            DeviceInfoUtil2.init(appContext);
            // Assigned here, before applyConfig below, which saves and loads the channel through
            // this store.
            dataStore = DatabaseManager.init(appContext, plugins);
            TaskManager.getInstance(appContext);
            pg.a(appContext, plugins);
            ReportRecordCache initInstance = ReportRecordCache.initInstance(appContext);
            enabled = true;
            // The second skip check runs on the application-context store. When it returns true,
            // enabled stays false and initInProgress stays true, so the process never retries.
            if (!shouldSkipInit(instance)) {
                instance.setUserIdentifier(userId);
                LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), userId);
                applyConfig(appStrategy, instance);
                NetworkWatcher.INSTANCE.init(appContext);
                // Each plugin starts only if ReportRecordCache reports its switch on. Each start
                // is wrapped on its own so that one failure does not stop the rest; the stack
                // trace is printed only when the logger does not take the throwable.
                for (int i = 0; i < plugins.size(); i++) {
                    try {
                        if (initInstance.isSwitchOn(plugins.get(i).a)) {
                            plugins.get(i).a(appContext, debuggable, appStrategy);
                        }
                    } catch (Throwable throwable) {
                        if (!LevelLogger.logThrowableWithState(LogState.WARN, throwable)) {
                            throwable.printStackTrace();
                        }
                    }
                }
                // A blank extraTag loads with the looked-up fallback name and false. A tag such as
                // "x" loads with "x" and true. Success or failure is only logged, and start-up
                // continues either way.
                UserMetaStore currentInstance = UserMetaStore.getCurrentInstance();
                boolean isBlank = bi.c(currentInstance.extraTag);
                boolean useExtraTag = !isBlank;
                String fallbackArg = StringLookup._se_v1("").intern();
                String extraTag = currentInstance.extraTag;
                String soArg = isBlank ? fallbackArg : extraTag;
                if (!NativeCrashHandler.getInstance().tryLoadSo(soArg, useExtraTag)) {
                    LevelLogger.logWithState(LogState.DEBUG, StringLookup._se_v1("").intern(), fallbackArg);
                } else {
                    LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), fallbackArg);
                }
                CrashFileScanner.scan(appContext);
                instance.dumpUserData();
                StartupComponent.init(appContext);
                ReportScheduler.getInstance().scheduleReport();
                setupNativeReporting(appContext);
                invokeNamedInit(appContext, userId);
                SessionMonitor.init(appContext, appStrategy);
                // The strategy's delay is passed to pg.b().a, with 0 when no strategy was given.
                long delay = appStrategy != null ? appStrategy.getDelay() : 0;
                pg.b().a(delay);
                // The default config refresh and the DatabaseStore listener are wrapped in a
                // Runnable handed to m0.c().a instead of being run inline.
                m0.c().a(new Runnable() {
                    @Override
                    public void run() {
                        UserMetaManager.refreshConfigWithListener(StringLookup._se_v1("").intern(), ConfigSource.ConfigAction.DEFAULT);
                        ConfigListenerRegistry.Companion.getInstance().addListener(new DatabaseStore());
                    }
                });
                // Passes the caller's startTime together with the current SystemClock.uptimeMillis
                // value.
                LaunchEventReporter.reportLaunchEvent(startTime, SystemClock.uptimeMillis(), false);
                LevelLogger.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
            } else {
                enabled = false;
            }
        }
    }

    /**
     * Does nothing for a null strategy. Version, channel, process id and device id are cut to 100
     * characters. An empty version or process id is skipped, while the device id is only checked
     * for null, so an empty one is still stored.
     */
    public static void applyConfig(AppStrategy appStrategy, UserMetaStore userMetaStore) {
        if (appStrategy != null) {
            String value = appStrategy.getAppVersion();
            if (!TextUtils.isEmpty(value)) {
                // Values longer than the limit are cut to the first 100 characters
                if (value.length() > 100) {
                    String truncated = value.substring(0, 100);
                    LevelLogger.warn(StringLookup._se_v1("").intern(), value, 100, truncated);
                    value = truncated;
                }
                userMetaStore.versionName = value;
                // Logs the untruncated getter value, so a 130-character version shows in full here
                // while versionName holds only its first 100.
                LevelLogger.info(StringLookup._se_v1("").intern(), appStrategy.getAppVersion());
            }
            // An explicitly set channel is saved under record type 556 and applied. Otherwise the
            // bytes saved by an earlier run are read back, so a channel persists across launches.
            // Both directions use the platform default charset.
            try {
                if (appStrategy.isAppChannelSet()) {
                    value = appStrategy.getAppChannel();
                    if (!TextUtils.isEmpty(value)) {
                        if (value.length() > 100) {
                            String truncated = value.substring(0, 100);
                            LevelLogger.warn(StringLookup._se_v1("").intern(), value, 100, truncated);
                            value = truncated;
                        }
                        dataStore.saveBytesAsync(556, StringLookup._se_v1("").intern(), value.getBytes(), null, false);
                        userMetaStore.setChannel(value);
                    }
                } else {
                    Map loadBytesMapAsync = dataStore.loadBytesMapAsync(556, null, true);
                    if (loadBytesMapAsync != null) {
                        byte[] channelBytes = (byte[]) loadBytesMapAsync.get(StringLookup._se_v1("").intern());
                        if (channelBytes != null) {
                            userMetaStore.setChannel(new String(channelBytes));
                        }
                    }
                }
                LevelLogger.info(StringLookup._se_v1("").intern(), userMetaStore.getChannel());
            } catch (Exception e) {
                if (debugEnabled) {
                    e.printStackTrace();
                }
            }
            // When value is the channel, it is replaced here by the process id, so the earlier
            // channel text plays no further part.
            value = appStrategy.getProcessId();
            if (!TextUtils.isEmpty(value)) {
                if (value.length() > 100) {
                    String truncated = value.substring(0, 100);
                    LevelLogger.warn(StringLookup._se_v1("").intern(), value, 100, truncated);
                    value = truncated;
                }
                userMetaStore.processId = value;
                LevelLogger.info(StringLookup._se_v1("").intern(), appStrategy.getProcessId());
            }
            value = appStrategy.getDeviceId();
            if (value != null) {
                if (value.length() > 100) {
                    String truncated = value.substring(0, 100);
                    LevelLogger.warn(StringLookup._se_v1("").intern(), value, 100, truncated);
                    value = truncated;
                }
                userMetaStore.setDeviceId(value);
                LevelLogger.info(StringLookup._se_v1("").intern(), value);
            }
            value = appStrategy.getUserAccount();
            if (value != null) {
                userMetaStore.setUserAccount(value);
                LevelLogger.info(StringLookup._se_v1("").intern(), value);
            }
            // Both flags are copied on every non-null strategy, with no checks.
            userMetaStore.initialized = appStrategy.isInitialized();
            DeviceInfoUtil2.collectEnabled = appStrategy.isCollectEnabled();
        }
    }

    /**
     * The synchronized method and the inner block both lock the class. Duplicates are found with
     * contains, which compares by equals.
     */
    public static synchronized void registerPlugin(c1 table) {
        synchronized (CrashSdkBootstrap.class) {
            if (!plugins.contains(table)) {
                plugins.add(table);
            }
        }
    }

    /**
     * Returns true when processList holds the looked-up name, or when the looked-up config is a
     * CrashReportConfig with enabled false. A missing config or one of another type never causes a
     * skip.
     */
    public static boolean shouldSkipInit(UserMetaStore userMetaStore) {
        List list = userMetaStore.processList;
        if (list != null && list.contains(StringLookup._se_v1("").intern())) {
            return true;
        }
        ConfigItem2 config = ConfigDispatcher.InstanceHolder.get().getConfig(StringLookup._se_v1("").intern());
        if (config == null || !(config instanceof CrashReportConfig) || ((CrashReportConfig) config).getEnabled()) {
            return false;
        }
        LevelLogger.warn(StringLookup._se_v1("").intern(), new Object[0]);
        return true;
    }

    /**
     * Refreshes the hot patch number and version label, then sets the current scene and tag labels
     * on the handler. The stage-change listener is added even when there is no handler instance.
     */
    public static void setupNativeReporting(Context context) {
        applyHotPatchNum(context);
        updateAppVersionLabel();
        NativeCrashHandler handler = NativeCrashHandler.getInstance();
        if (handler != null) {
            handler.setStage(ActivitySceneTracker.getCurrentSceneName());
            handler.setTestLabel(TagPrefs.getTagsString());
            handler.setCaseLabel(TagPrefs.getTags());
        }
        AppState.getInstance().addListener(new StageChangeListener());
    }
}
