/*
 * Tracks launch state across process starts with marker files in the app's files directory and a
 * private SharedPreferences store holding a boolean flag and an integer counter. init stores the
 * application context in the process-wide instance and runs startupCheck; when a marker file is
 * present, that deletes a marker, arms a delayed main-thread task that sets the flag preference,
 * and loads string-array resources into ConfigManager's string store. checkAndIncrementCount
 * combines the flag and counter to decide whether the retry limit is passed. Without a context,
 * file checks return false, preference reads return defaults and writes do nothing.
 */
package com.tencent.bugly.proguard;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

public final class LaunchStateManager {

    public static final String sEmptyStringA = "";

    public static final String sEmptyStringB = "";

    public static final String sEmptyStringC = "";

    /**
     * Compared with >, so the limit is passed only on the fifth increment since the last reset.
     */
    public static final int MAX_RETRY_COUNT = 4;

    /**
     * Delay in milliseconds (20 seconds) before scheduleReset's task writes the flag preference.
     */
    public static final long RESET_DELAY_MS = 20000L;

    /**
     * Held weakly so the manager does not keep the context alive; getContext falls back to
     * AppContextHolder once it is cleared or never set.
     */
    public WeakReference<Context> mContextRef = null;

    public static class InstanceHolder {

        /**
         * Built when InstanceHolder is first used, which the JVM does once and thread-safely.
         */
        public static final LaunchStateManager INSTANCE = new LaunchStateManager();

        public static LaunchStateManager getInstance() {
            return INSTANCE;
        }
    }

    public LaunchStateManager() {}

    public static void init(Context context) {
        String prefix = StringLookup._se_v1("")
                .intern();
        // Any Throwable from the whole startup sequence, including startupCheck, is dropped here
        // and never reaches the caller.
        try {
            // Runs before any context check, so the start time is recorded even when the context
            // turns out unusable.
            UserMetaManager.initStartTime();

            // The application context is preferred; when it is null the given context is kept, and
            // only an Application goes on to startupCheck, anything else (null included) is just
            // logged.
            Context appContext = context == null ? null : context.getApplicationContext();
            appContext = appContext == null ? context : appContext;

            if (appContext instanceof Application) {
                Application application = (Application) appContext;

                InstanceHolder.getInstance().setContext(application);
                InstanceHolder.getInstance().startupCheck(application);
            } else {
                Logger.INSTANCE.e(StringLookup._se_v1("")
                        .intern(), prefix + context);
            }
        } catch (Throwable ignore) {
            // ignore
        }
    }

    public static LaunchStateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setContext(Context context) {
        // A null context keeps any earlier reference instead of clearing it.
        if (context != null) {
            mContextRef = new WeakReference<>(context);
        }
    }

    public final void startupCheck(Application application) {
        // All three steps depend on this marker file; without it, files, preferences and
        // ConfigManager are left alone.
        if (checkFileExists(StringLookup._se_v1("")
                .intern())) {
            // The marker deletion runs before scheduleReset makes its own file check and before
            // resources load.
            applyFlag(false);
            scheduleReset();
            initResources(application);
        }
    }

    public boolean hasFlagFile() {
        return checkFileExists(StringLookup._se_v1("")
                .intern());
    }

    public boolean getFlagPref() {
        SharedPreferences preferences = getPrefs();
        if (preferences != null) {
            // False when stored false, when never set, and when no context is available.
            return preferences.getBoolean(StringLookup._se_v1("")
                    .intern(), false);
        }
        return false;
    }

    public void applyFlag(boolean enable) {
        String filename = StringLookup._se_v1("")
                .intern();
        // True creates the file only if missing, false deletes it only if present; the outcome is
        // logged, not returned.
        if (enable) {
            createFlagFile(filename);
        } else {
            deleteFlagFile(filename);
        }
    }

    public void updateFlag(boolean enable) {
        String filename = StringLookup._se_v1("")
                .intern();
        // Same create-or-delete logic as applyFlag, applied to the file name looked up here.
        if (enable) {
            createFlagFile(filename);
        } else {
            deleteFlagFile(filename);
        }
    }

    /** Resets the counter when the flag preference is set; otherwise increments it and reports whether it exceeds the limit. */
    public boolean checkAndIncrementCount() {
        try {
            boolean flag = getFlagPref();
            // A set flag clears the counter and reports the limit as not passed.
            if (flag) {
                saveCounter(0);
                return false;
            }

            // Example from a stored 0: calls store 1, 2, 3, 4 and return false, then 5 returns
            // true, and later calls stay true until the flag resets the count. With no context
            // getCount gives 0 and nothing is saved, so every call returns false.
            int count = getCount() + 1;
            boolean result = count > MAX_RETRY_COUNT;
            saveCounter(count);
            return result;
        } catch (Throwable t) {
            String message = ExceptionFormatter.format(StringLookup._se_v1("")
                    .intern(), t);
            Logger.INSTANCE.e(StringLookup._se_v1("")
                    .intern(), message);
            // A failure is treated as over the limit.
            return true;
        }
    }

    public boolean isFlagFileExists() {
        return checkFileExists(StringLookup._se_v1("")
                .intern());
    }

    public final boolean checkFileExists(String filename) {
        boolean exist = false;

        Context context = getContext();
        // Without a context the result is false and the disk is not touched; the check is logged
        // either way.
        if (context != null) {
            exist = new File(
                    PathJoiner.join(new StringBuilder().append(context.getFilesDir()), File.separator, filename)).exists();
        }

        logFlagState(StringLookup._se_v1("").intern(), filename, exist, context);
        return exist;
    }

    public void saveFlag(boolean value) {
        SharedPreferences preferences = getPrefs();
        if (preferences != null) {
            // commit writes synchronously; its success result is ignored.
            preferences.edit()
                    .putBoolean(StringLookup._se_v1("")
                            .intern(), value)
                    .commit();
        }
    }

    public final Context getContext() {
        Context context = mContextRef == null ? null : mContextRef.get();
        // May still be null when AppContextHolder has none, which each caller checks.
        return context == null ? AppContextHolder.getContext() : context;
    }

    public final void createFlagFile(String filename) {
        boolean result = false;

        Context context = getContext();
        if (context != null) {
            try {
                File file = new File(context.getFilesDir() + File.separator + filename);
                // An existing file leaves result false, so it is logged at warning level just like
                // a failed create.
                if (!file.exists()) {
                    result = file.createNewFile();
                }
            } catch (Throwable t) {
                Logger.INSTANCE.exception(StringLookup._se_v1("")
                        .intern(), t);
            }
        }

        logFlagState(StringLookup._se_v1("").intern(), filename, result, context);
    }

    public final void deleteFlagFile(String filename) {
        boolean result = false;

        Context context = getContext();
        if (context != null) {
            try {
                File file = new File(context.getFilesDir() + File.separator + filename);
                // A file already absent leaves result false and is logged as a warning too.
                if (file.exists()) {
                    result = file.delete();
                }
            } catch (Throwable t) {
                Logger.INSTANCE.exception(StringLookup._se_v1("")
                        .intern(), t);
            }
        }

        logFlagState(StringLookup._se_v1("").intern(), filename, result, context);
    }

    public final void logFlagState(String operation, String filename, boolean result, Context context) {
        String noContext = StringLookup._se_v1("").intern();
        String withContext = StringLookup._se_v1("").intern();
        // False results go to warning level and true to debug; the last argument shows only
        // whether a context was present.
        if (!result) {
            Logger.INSTANCE.w(
                    StringLookup._se_v1("")
                            .intern(),
                    operation,
                    StringLookup._se_v1("")
                            .intern(),
                    filename,
                    StringLookup._se_v1("")
                            .intern(),
                    String.valueOf(result),
                    StringLookup._se_v1("")
                            .intern(),
                    context == null ? noContext : withContext);
        } else {
            Logger.INSTANCE.d(
                    StringLookup._se_v1("")
                            .intern(),
                    operation,
                    StringLookup._se_v1("")
                            .intern(),
                    filename,
                    StringLookup._se_v1("")
                            .intern(),
                    String.valueOf(result),
                    StringLookup._se_v1("")
                            .intern(),
                    context == null ? noContext : withContext);
        }
    }

    public final SharedPreferences getPrefs() {
        Context context = getContext();
        if (context != null) {
            // Private mode keeps the store to this app; null without a context makes callers use
            // their defaults.
            return context.getSharedPreferences(StringLookup._se_v1("")
                    .intern(), Context.MODE_PRIVATE);
        }
        return null;
    }

    public final int getCount() {
        SharedPreferences preferences = getPrefs();
        if (preferences != null) {
            // Zero when the key is unset or no context exists.
            return preferences.getInt(StringLookup._se_v1("")
                    .intern(), 0);
        }
        return 0;
    }

    public final void saveCounter(int count) {
        SharedPreferences preferences = getPrefs();
        if (preferences != null) {
            preferences.edit()
                    .putInt(StringLookup._se_v1("")
                            .intern(), count)
                    .commit();
        }
    }

    public final void initResources(Application application) {
        // When isOverJellyBeanMr2 is false nothing is loaded and only an info line is logged;
        // otherwise removals run, then additions, then ConfigManager.init.
        if (AndroidVersion.isOverJellyBeanMr2()) {
            loadStringResources(application);
            loadConfigArray(application);
            ConfigManager.getInstance()
                    .init(application);
        } else {
            Logger.INSTANCE.i(
                    StringLookup._se_v1("")
                            .intern(),
                    StringLookup._se_v1("")
                            .intern());
        }
    }

    public final void loadStringResources(Application application) {
        if (application != null) {
            try {
                Resources resources = application.getResources();
                // getIdentifier gives 0 when no resource of that name and type exists in the
                // package; infos then stays null and the loop does nothing.
                int resId =
                        resources.getIdentifier(
                                StringLookup._se_v1("").intern(),
                                StringLookup._se_v1("").intern(),
                                application.getPackageName());

                String[] infos = null;
                if (resId != 0) {
                    infos = resources.getStringArray(resId);
                }

                for (int i = 0; infos != null && i < infos.length; i++) {
                    // Each array entry is removed from the shared string store.
                    ConfigManager.getInstance().stringStore.removeString(infos[i]);
                }
            } catch (Throwable t) {
                Logger.INSTANCE.exception(
                        StringLookup._se_v1("")
                                .intern(),
                        StringLookup._se_v1("")
                                .intern(),
                        t);
            }
        }
    }

    public final void loadConfigArray(Application application) {
        if (application != null) {
            try {
                Resources resources = application.getResources();
                int resId =
                        resources.getIdentifier(
                                StringLookup._se_v1("").intern(),
                                StringLookup._se_v1("").intern(),
                                application.getPackageName());

                String[] resStringArray = null;
                if (resId != 0) {
                    resStringArray = resources.getStringArray(resId);
                }
                // The store flag becomes true only for a non-empty array; a missing resource or
                // empty array sets it false.
                ConfigManager.getInstance().stringStore.setFlag(resStringArray != null && resStringArray.length > 0);

                for (int i = 0; resStringArray != null && i < resStringArray.length; i++) {
                    ConfigManager.getInstance().stringStore.addString(resStringArray[i]);
                }
            } catch (Throwable t) {
                Logger.INSTANCE.exception(
                        StringLookup._se_v1("")
                                .intern(),
                        StringLookup._se_v1("")
                                .intern(),
                        t);
            }
        }
    }

    public final void scheduleReset() {
        if (checkFileExists(StringLookup._se_v1("")
                .intern())) {
            Runnable resetTask =
                    new Runnable() {
                        @Override
                        public void run() {
                            // Writes the flag preference true, after which checkAndIncrementCount
                            // resets the counter instead of raising it.
                            LaunchStateManager.this.saveFlag(true);
                        }
                    };
            // Posted to the main thread after RESET_DELAY_MS; nothing is posted when the file is
            // absent at scheduling time.
            ThreadManager.runInMainThread(resetTask, RESET_DELAY_MS);
        }
    }
}
