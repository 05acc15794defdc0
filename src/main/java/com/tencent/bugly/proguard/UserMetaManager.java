/*
 * Keeps process-wide user and app metadata in a single shared UserMeta, together with enabled and
 * paused flags, start timestamps and a reporting interval, all as static state. The setters check
 * their input and mostly return whether userMeta actually changed. refreshConfig passes that
 * UserMeta and the monitor thread's looper to the ConfigDispatcher. Timing starts lazily:
 * getStartTime calls initStartTime, and getElapsedTime returns 0 until that has happened.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.base.config.ConfigSource;
import com.tencent.rmonitor.common.logger.Logger;

public class UserMetaManager
{
    public static final String DEFAULT_APP_ID = "";
    public static final String DEFAULT_APP_KEY = "";
    public static final String DEFAULT_APP_VERSION = "";
    public static final String DEFAULT_UIN = "";
    public static final String DEFAULT_MODEL = "";
    public static boolean enabled;
    /**
     * Setters change this one instance in place, and refreshConfig hands the same object to the
     * dispatcher.
     */
    public static final UserMeta userMeta = new UserMeta();
    public static boolean paused = false;
    /**
     * Both are set together by initStartTime; 0 means the clock has not started yet.
     */
    public static volatile long startTime = 0L;
    public static volatile long startElapsed = 0L;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes, until setIntervalMs replaces it.
     */
    public static long intervalMs = 30 * 60 * 1000;

    public static void setEnabled(boolean targetEnabled) {
        enabled = targetEnabled;
    }

    public static void setPaused(boolean targetPaused) {
        paused = targetPaused;
        Logger.INSTANCE.i(H7f96fc5e._se_v1("").intern(), new StringBuilder(H7f96fc5e._se_v1("").intern())
                .append(paused).toString());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    // Reporting is only allowed outside the main process and while not paused.
    public static boolean isReportAllowed() {
        // In the main process the paused flag is never consulted.
        if (ProcessUtil.isMainProcess(AppContextHolder.getContext())) {
            return false;
        }
        return !paused;
    }

    /**
     * configSource appears only in the log line; it does not change what is sent to the
     * dispatcher.
     */
    public static void refreshConfig(String configSource) {
        ConfigDispatcher dispatcher = ConfigDispatcher.InstanceHolder.get();
        dispatcher.updateUserMeta(userMeta);
        dispatcher.setLooper(ThreadManager.getMonitorThreadLooper());
        Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), new StringBuilder(H7f96fc5e._se_v1("").intern())
                .append(configSource)
                .append(H7f96fc5e._se_v1("").intern())
                .append(userMeta).toString());
    }

    public static void refreshConfigWithListener(String configSource, ConfigSource.ConfigAction listener) {
        refreshConfig(configSource);
        // The action is posted after the refresh, so the dispatcher already holds the updated meta
        // and looper when it is queued.
        ConfigDispatcher.InstanceHolder.get().postAction(listener);
    }

    public static long getStartTime() {
        // The first caller of getStartTime fixes the start time if nothing has set it before.
        initStartTime();
        return startTime;
    }

    public static void initStartTime() {
        // The zero check makes every later call a no-op once startTime is set.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
            // The elapsed-realtime baseline is captured at the same moment as the wall-clock time.
            // This lets getElapsedTime measure from that moment without being affected by
            // wall-clock changes.
            startElapsed = SystemClock.elapsedRealtime();
            Logger.INSTANCE.w(H7f96fc5e._se_v1("").intern(),
                    H7f96fc5e._se_v1("").intern());
        }

    }

    public static long getElapsedTime() {
        long elapsed = 0L;
        // Before initStartTime runs, startElapsed is 0 and the method returns 0. Example: a start
        // at 5,000 ms elapsed and a current reading of 65,000 ms gives 60,000.
        if (startElapsed != 0L) {
            elapsed = SystemClock.elapsedRealtime() - startElapsed;
        }

        // Any negative difference is clamped to 0.
        return elapsed < 0L ? 0L : elapsed;
    }

    public static long getIntervalMs() {
        return intervalMs;
    }

    public static void setIntervalMs(long interval) {
        // Zero or negative values are ignored and the current interval stays.
        if (interval > 0L) {
            intervalMs = interval;
            Logger.INSTANCE.i(H7f96fc5e._se_v1("").intern(), new StringBuilder(H7f96fc5e._se_v1("").intern()).append(interval).toString());
        }

    }

    public static UserMeta getUserMeta() {
        return userMeta;
    }

    public static SharedPreferences getSharedPrefs() {
        Context ctx = AppContextHolder.getContext();
        // Returns null until an application context is available, so callers must check for it.
        if (ctx == null) {
            return null;
        }
        return SharedPreferencesManager.getInstance()
                .getSharedPreferences(ctx,
                        H7f96fc5e._se_v1("").intern(), true);
    }

    public static boolean setUniqueId(String uniqueId) {
        // Returns false for an empty id or one equal to the current user-set id, so true means
        // userMeta was changed.
        if (!TextUtils.isEmpty(uniqueId) && !TextUtils.equals(uniqueId, userMeta.getUserSetUniqueID())) {
            userMeta.setUniqueID(uniqueId);
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), LogFormatter.format(H7f96fc5e._se_v1("").intern(), uniqueId));
            return true;
        } else {
            return false;
        }
    }

    public static boolean setUin(String uin) {
        if (uin == null) {
            // null is stored as the empty string, so setUin(null) after setUin("") returns false.
            uin = "";
        }

        if (TextUtils.equals(uin, userMeta.uin)) {
            return false;
        } else {
            userMeta.uin = uin;
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern().concat(uin));
            return true;
        }
    }

    public static void setAppVersion(String appVersion) {
        // Unlike the other setters, this has no change check and no return value: it always writes
        // and logs.
        userMeta.appVersion = appVersion == null ? "" : appVersion;
        Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), LogFormatter.format(H7f96fc5e._se_v1("").intern(), appVersion));
    }

    public static boolean setModel(String model) {
        if (!TextUtils.isEmpty(model) && !TextUtils.equals(model, userMeta.getModel())) {
            userMeta.setModel(model);
            // The model is also pushed to DeviceInfoManager, but only when it differs from
            // userMeta's current model.
            DeviceInfoManager.getInstance().setModel(model);
            Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), LogFormatter.format(H7f96fc5e._se_v1("").intern(), model));
            return true;
        } else {
            return false;
        }
    }

    public static boolean setAppId(String appId) {
        // Unlike setUin, an empty or null value is refused here instead of being stored as empty.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        userMeta.appId = appId;
        Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), LogFormatter.format(H7f96fc5e._se_v1("").intern(), appId));
        return true;
    }

    public static boolean setAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        userMeta.appKey = appKey;
        Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), LogFormatter.format(H7f96fc5e._se_v1("").intern(), appKey));
        return true;
    }

    // Applies the mode only if it is one of the supported version modes.
    public static boolean updateVersionMode(String mode) {
        boolean supported = false;
        // The mode must match one of these four values exactly. Otherwise userMeta's version mode
        // stays unchanged and false is returned, though the mode is still logged.
        String[] modes = {H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern()};
        int length = modes.length;

        for (int i = 0; i < length; ++i) {
            String m = modes[i];
            if (TextUtils.equals(m, mode)) {
                userMeta.setAppVersionMode(mode);
                supported = true;
                break;
            }
        }
        Logger.INSTANCE.d(H7f96fc5e._se_v1("").intern(), LogFormatter.format(H7f96fc5e._se_v1("").intern(), mode));
        return supported;
    }
}
