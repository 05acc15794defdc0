/*
 * Loads two native libraries once, when the class is initialised, and runs a single shared
 * instance that starts and stops native memory-access monitoring through MemGuard. start goes
 * through four steps in order: it requires the libraries to have loaded, requires the plugin not
 * to be running already, runs the environment checks, then reloads the report config and passes
 * its values into MemGuard. stop only acts while running, and tells MemGuard to stop dumping
 * issues. The running flag is raised only at the end of start and lowered at the end of stop, so
 * repeated start or stop calls do nothing.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.matrix.memguard.MemGuard;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 内存访问监控插件
 */
public class MemGuardPlugin extends BasePlugin {

    /**
     * Filled by start just before initMemGuard reads it, so it is null until the first successful
     * start.
     */
    public ReportConfig config;
    /**
     * volatile so that the double-checked locking in getInstance never gives another thread a
     * reference to a partly built instance.
     */
    public static volatile MemGuardPlugin instance;
    public static final String TAG = "";
    /**
     * Written only by the static initialiser; start refuses to run while it is false.
     */
    public static boolean libraryLoaded;
    public final AtomicBoolean running = new AtomicBoolean(false);

    public static MemGuardPlugin getInstance() {
        if (instance == null) {
            synchronized (MemGuardPlugin.class) {
                if (instance == null) {
                    instance = new MemGuardPlugin();
                }
            }
        }
        return instance;
    }

    static {
        // Both libraries must load for the flag to become true. Any Throwable, such as an
        // UnsatisfiedLinkError, is logged and leaves the flag false instead of failing class
        // initialisation.
        try {
            System.loadLibrary(StringLookup._se_v1("").intern());
            System.loadLibrary(StringLookup._se_v1("").intern());
            libraryLoaded = true;
        } catch (Throwable e) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), e);
            libraryLoaded = false;
        }
    }

    /**
     * Casts the config object of this plugin's entry, so the registered config must be a
     * ReportConfig or the cast throws.
     */
    public ReportConfig loadConfig() {
        return (ReportConfig) ConfigProxy.INSTANCE.getConfig().getPluginConfig(StringLookup._se_v1("").intern()
        ).config;
    }

    /**
     * Needs config to be non-null. Empty or null include and exclude lists are skipped. A list is
     * split into its first element and an array of the rest, so [x, y, z] becomes ("x", {"y",
     * "z"}) and [x] becomes ("x", {}).
     */
    public final void initMemGuard(Context context) {
        MemGuard.Options.a builder = new MemGuard.Options.a(context);
        builder.b = config.maxBytes;
        builder.c = config.chunkSize;
        builder.d = config.maxRetries;
        builder.e = config.timeoutSeconds;
        builder.f = config.compressed;
        builder.g = config.encrypted;
        List<String> includeList = config.includeList;
        if (includeList != null && !includeList.isEmpty()) {
            if (includeList.size() == 1) {
                builder.b(includeList.get(0), new String[0]);
            } else {
                builder.b(includeList.get(0), includeList.subList(1, includeList.size()).toArray(new String[0]));
            }
        }
        List<String> excludeList = config.excludeList;
        if (excludeList != null && !excludeList.isEmpty()) {
            if (excludeList.size() == 1) {
                builder.a(excludeList.get(0), new String[0]);
            } else {
                builder.a(excludeList.get(0), excludeList.subList(1, excludeList.size()).toArray(new String[0]));
            }
        }
        MemGuard.a(builder.a(), null);
    }

    /**
     * Checks run in order and the first that fails logs and returns false. The last check requires
     * the environment's current name to equal one fixed looked-up string.
     */
    public final boolean checkPreconditions() {
        if (EnvironmentChecker.getInstance().isRestricted()) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
            return false;
        }

        if (EnvironmentChecker.getInstance().isExcluded(StringLookup._se_v1("").intern())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
            return false;
        }

        if (!StringLookup._se_v1("").intern().equals(EnvironmentChecker.getInstance().getCurrentName())) {
            Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
            return false;
        }

        Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern());
        return true;
    }

    @Override
    public String getPluginName() {
        return StringLookup._se_v1("").intern();
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void start() {
        if (!libraryLoaded) {
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
            return;
        }
        if (running.get()) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
            return;
        }
        if (!checkPreconditions()) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(),
                    StringLookup._se_v1("").intern());
            return;
        }
        // 重新读取配置
        this.config = loadConfig();
        initMemGuard(AppContextHolder.getContext());
        notifyStartResult(0, "");
        Logger.INSTANCE.d(StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern());
        running.set(true);
    }

    @Override
    public void stop() {
        // Without this guard, stop on a plugin that never started would still call MemGuard and
        // report a stop result.
        if (!running.get()) {
            return;
        }
        Logger.INSTANCE.i(StringLookup._se_v1("").intern(),
                StringLookup._se_v1("").intern());
        MemGuard.stopDumpIssue();
        notifyStopResult(0, "");
        running.set(false);
    }
}
