package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.FileUtil;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.config.ConfigDispatcher;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ExitInfoManager implements ChangeListener {
    public static boolean enabled;
    public static double sampleRate;
    public static volatile ExitInfoManager instance;
    public static final int TYPE_SIGNAL_EXIT = 4;
    public static final int TYPE_TRACE = 5;
    public static final int TYPE_TOMBSTONE = 6;
    public static final int TYPE_ANR = 12;
    public static final int TYPE_LOW_MEMORY_KILL = 9;
    public static final int TYPE_CRASH = 7;
    public static final int TYPE_NORMAL = 3;
    public static final int TYPE_EXCEPTION = 8;
    public static final String PROCESS_NAME_KEY = "";
    public static final String PROCESS_PID_KEY = "";
    public static final String USER_DATA_KEY = "";
    public static final long ONE_DAY_MS = 86400000L;
    public static final long MAX_FILE_AGE_MS = 259200000L;
    public static final int MAX_FILES_KEPT = 30;
    public static final int MAX_RECORDS_PER_FETCH = 50;
    public static final int MAX_UNKNOWN_PER_FETCH = 10;
    public static long lastFetchTime;
    public static final String SIGNAL_TAG = "";
    public static final String SUBMIT_TAG = "";
    public static long lastDailyReportTime;
    public static int unknownExitCount;
    public static final String ANR_TAG = "";
    public String exitInfoDir;
    public String traceDir;
    public final ConcurrentMap<String, String> userDataMap = new ConcurrentHashMap();
    public boolean ready = false;
    public final Object lock = new Object();

    public ExitInfoManager() {
        try {
            Context context = AppContextHolder.getContext();
            String absolutePath = context.getFilesDir().getAbsolutePath();
            String separator = File.separator;
            exitInfoDir = absolutePath + separator + StringLookup._se_v1("").intern();
            traceDir = context.getFilesDir().getAbsolutePath() + separator + StringLookup._se_v1("").intern();
        } catch (Throwable t) {
            LogHelper.logThrowable(t);
        }
    }

    public static ExitInfoManager getInstance() {
        if (instance == null) {
            synchronized (ExitInfoManager.class) {
                if (instance == null) {
                    instance = new ExitInfoManager();
                }
            }
        }
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean setEnabled(boolean value) {
        enabled = value;
        return value;
    }

    @Override
    public void onScreenChanged(String str) {
        if (enabled && this.ready && str != null) {
            try {
                this.userDataMap.put(StringLookup._se_v1("").intern(), str);
                saveUserData();
            } catch (Throwable t) {
                LogHelper.warnThrowable(t);
            }
        }
    }

    public void scheduleReport() {
        m0.c().a(new Runnable() {
            @Override
            public void run() {
                Object[] startArgs = new Object[0];
                LogHelper.info(StringLookup._se_v1("").intern(), startArgs);
                if (DeviceStatsUtil.getSdkInt() < Build.VERSION_CODES.R) {
                    Object[] skipArgs = new Object[0];
                    LogHelper.logWithState(LogState.INFO, StringLookup._se_v1("").intern(), skipArgs);
                    return;
                }
                ConfigItem2 config = ConfigDispatcher.InstanceHolder.get().getConfig(StringLookup._se_v1("").intern());
                if (config instanceof ApplicationExitConfig) {
                    ApplicationExitConfig applicationExitConfig = (ApplicationExitConfig) config;
                    ExitInfoManager.setEnabled(applicationExitConfig.isEnabled());
                    ExitInfoManager.sampleRate = applicationExitConfig.getRatio();
                }
                try {
                    if (!ExitInfoManager.isEnabled()) {
                        String disabledMessage = StringLookup._se_v1("").intern();
                        Object[] disabledArgs = new Object[0];
                        LogHelper.logWithState(LogState.INFO, disabledMessage, disabledArgs);
                        return;
                    }
                    ActivityManager activityManager = (ActivityManager) AppContextHolder.getContext().getSystemService(StringLookup._se_v1("").intern());
                    Method method = activityManager.getClass().getMethod(StringLookup._se_v1("").intern(), byte[].class);
                    if (method != null) {
                        method.invoke(activityManager, UserMetaStore.defaultChannel.getBytes(StringLookup._se_v1("").intern()));
                    }
                    ExitInfoManager.this.init();
                    if (ProcessUtil.isMainProcess(AppContextHolder.getContext())) {
                        ExitInfoManager.this.clearTraceDir();
                        ExitInfoManager.this.reportExitInfos(activityManager);
                        ExitInfoManager.this.cleanOldFiles();
                        return;
                    }
                    String notMainMessage = StringLookup._se_v1("").intern();
                    Object[] notMainArgs = new Object[0];
                    LogHelper.logWithState(LogState.INFO, notMainMessage, notMainArgs);
                } catch (Throwable t) {
                    LogHelper.logThrowableWithState(LogState.WARN, t);
                }
            }
        });
    }

    // Entries are written as key, NUL, value, one entry per line.
    public final String serialize(ConcurrentMap<String, String> concurrentMap) {
        String keyText;
        String valueText;
        if (concurrentMap != null && !concurrentMap.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : concurrentMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key == null) {
                    keyText = "";
                } else {
                    keyText = bi.b(key);
                }
                builder.append(keyText);
                builder.append('\u0000');
                if (value == null) {
                    valueText = "";
                } else {
                    valueText = bi.b(value);
                }
                builder.append(valueText);
                builder.append('\n');
            }
            if (builder.length() > 0) {
                builder.setLength(builder.length() - 1);
            }
            return builder.toString();
        }
        return "";
    }

    public final Map<String, String> parseUserData(String str) {
        HashMap hashMap = new HashMap();
        if (str != null && !str.isEmpty()) {
            for (String line : str.split(StringLookup._se_v1("").intern())) {
                String[] parts = line.split(StringLookup._se_v1("").intern(), 2);
                if (parts.length == 2) {
                    hashMap.put(parts[0], parts[1]);
                } else if (parts.length == 1) {
                    hashMap.put(parts[0], "");
                }
            }
        }
        return hashMap;
    }

    public final void clearTraceDir() {
        if (this.traceDir != null) {
            File file = new File(this.traceDir);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                LogHelper.debug(StringLookup._se_v1("").intern() + mkdirs);
            }
            List<File> files = FileUtil.getFiles(this.traceDir, null);
            if (files != null && !files.isEmpty()) {
                for (File traceFile : files) {
                    FileUtil.deleteFile(traceFile);
                }
            }
        }
    }

    public final void ensureDir() {
        if (this.exitInfoDir == null) {
            return;
        }
        File file = new File(this.exitInfoDir);
        if (!file.exists() && !file.mkdirs()) {
            Object[] warnArgs = new Object[0];
            LogHelper.warn(StringLookup._se_v1("").intern(), warnArgs);
            return;
        }
        this.ready = true;
    }

    public final void init() {
        try {
            ensureDir();
            if (!this.ready) {
                return;
            }
            String currentSceneName = ActivitySceneTracker.getCurrentSceneName();
            if (currentSceneName != null) {
                this.userDataMap.put(StringLookup._se_v1("").intern(), currentSceneName);
            }
            ActivitySceneTracker.getInstance().addChangeListener(this);
            loadSavedUserData();
            saveUserData();
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
    }

    public final void saveUserData() {
        m0.c().a(new Runnable() {
            @Override
            public void run() {
                synchronized (ExitInfoManager.this.lock) {
                    try {
                        String path = ExitInfoManager.this.exitInfoDir + File.separator + StringLookup._se_v1("").intern() + UserMetaStore.defaultChannel;
                        String serialized = ExitInfoManager.this.serialize(ExitInfoManager.this.userDataMap);
                        FileUtil.writeFile(path, new ByteArrayInputStream(serialized.getBytes(StringLookup._se_v1("").intern())), false);
                    } catch (Throwable t) {
                        LogHelper.warnThrowable(t);
                    }
                }
            }
        });
    }

    public void loadSavedUserData() {
        if (enabled && this.ready) {
            try {
                Map<String, String> customValues = UserMetaStore.getInstance(AppContextHolder.getContext()).getCustomValues();
                if (customValues != null) {
                    this.userDataMap.putAll(customValues);
                    saveUserData();
                }
            } catch (Throwable t) {
                LogHelper.warnThrowable(t);
            }
        }
    }

    public final void loadState(SharedPreferences preferences) {
        if (preferences == null) {
            return;
        }
        lastFetchTime = preferences.getLong(StringLookup._se_v1("").intern(), 0L);
        lastDailyReportTime = preferences.getLong(StringLookup._se_v1("").intern(), 0L);
        unknownExitCount = preferences.getInt(StringLookup._se_v1("").intern(), 0);
    }

    public final void reportExitInfos(ActivityManager activityManager) {
        String userDataKey = StringLookup._se_v1("").intern();
        try {
            // The exit record API and its accessors are looked up by reflection.
            Method exitReasonsMethod = activityManager.getClass().getMethod(StringLookup._se_v1("").intern(), String.class, Integer.TYPE, Integer.TYPE);
            Class<?> exitInfoClass = Class.forName(StringLookup._se_v1("").intern());
            Method timestampMethod = exitInfoClass.getMethod(StringLookup._se_v1("").intern(), new Class[0]);
            Method reasonMethod = exitInfoClass.getMethod(StringLookup._se_v1("").intern(), new Class[0]);
            Method pidMethod = exitInfoClass.getMethod(StringLookup._se_v1("").intern(), new Class[0]);
            Method processNameMethod = exitInfoClass.getMethod(StringLookup._se_v1("").intern(), new Class[0]);
            Method descriptionMethod = exitInfoClass.getMethod(StringLookup._se_v1("").intern(), new Class[0]);
            Method traceStreamMethod = exitInfoClass.getMethod(StringLookup._se_v1("").intern(), new Class[0]);
            Method stateSummaryMethod = exitInfoClass.getMethod(StringLookup._se_v1("").intern(), new Class[0]);
            Method statusMethod = exitInfoClass.getMethod(StringLookup._se_v1("").intern(), new Class[0]);
            if (exitReasonsMethod != null && timestampMethod != null && reasonMethod != null && pidMethod != null && processNameMethod != null
                    && descriptionMethod != null && traceStreamMethod != null && stateSummaryMethod != null && statusMethod != null) {
                SharedPreferences prefs = UserMetaStore.getCurrentInstance().primaryPrefs;
                loadState(prefs);
                ExitInfoReporter.getInstance().init(AppContextHolder.getContext());
                List list = (List) exitReasonsMethod.invoke(activityManager, null, 0, 0);
                if (list != null && !list.isEmpty()) {
                    Iterator iterator = list.iterator();
                    int processedCount = 0;
                    int reportedCount = 0;
                    while (iterator.hasNext()) {
                        Object exitInfo = iterator.next();
                        Long timestamp = (Long) timestampMethod.invoke(exitInfo, new Object[0]);
                        Integer reason = (Integer) reasonMethod.invoke(exitInfo, new Object[0]);
                        if (timestamp != null && reason != null) {
                            // Stop at records older than the previous fetch.
                            if (timestamp.longValue() < lastFetchTime) {
                                break;
                            }
                            if (MAX_RECORDS_PER_FETCH <= processedCount || MAX_UNKNOWN_PER_FETCH <= reportedCount) {
                                break;
                            }
                            processedCount++;
                            byte[] summaryBytes = (byte[]) stateSummaryMethod.invoke(exitInfo, new Object[0]);
                            String userDataValue = "";
                            String stateSummary = (summaryBytes == null || summaryBytes.length == 0) ? "" : new String(summaryBytes, StringLookup._se_v1("").intern());
                            if (reason.intValue() != ApplicationExitInfo.REASON_CRASH && reason.intValue() != ApplicationExitInfo.REASON_CRASH_NATIVE && reason.intValue() != ApplicationExitInfo.REASON_ANR && reason.intValue() != ApplicationExitInfo.REASON_DEPENDENCY_DIED
                                    && reason.intValue() != ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE && reason.intValue() != ApplicationExitInfo.REASON_INITIALIZATION_FAILURE && reason.intValue() != ApplicationExitInfo.REASON_LOW_MEMORY && reason.intValue() != ApplicationExitInfo.REASON_PERMISSION_CHANGE) {
                                unknownExitCount++;
                                deleteTraceFile(stateSummary);
                            } else {
                                String traceFilePath;
                                if (reason.intValue() != ApplicationExitInfo.REASON_CRASH && reason.intValue() != ApplicationExitInfo.REASON_CRASH_NATIVE && reason.intValue() != ApplicationExitInfo.REASON_ANR) {
                                    traceFilePath = null;
                                } else {
                                    if (TextUtils.isEmpty(stateSummary)) {
                                        continue;
                                    }
                                    // Trace files are only saved for a sampled share of records.
                                    InputStream traceStream;
                                    if (reason.intValue() == ApplicationExitInfo.REASON_ANR && Math.random() < sampleRate
                                            && (traceStream = (InputStream) traceStreamMethod.invoke(exitInfo, new Object[0])) != null) {
                                        traceFilePath = this.traceDir + File.separator + StringLookup._se_v1("").intern() + stateSummary;
                                        FileUtil.writeFile(traceFilePath, traceStream, false);
                                    } else {
                                        traceFilePath = null;
                                    }
                                    if (reason.intValue() == ApplicationExitInfo.REASON_CRASH_NATIVE && DeviceStatsUtil.getSdkInt() >= Build.VERSION_CODES.S && Math.random() < sampleRate) {
                                        InputStream nativeTraceStream = (InputStream) traceStreamMethod.invoke(exitInfo, new Object[0]);
                                        if (nativeTraceStream != null) {
                                            traceFilePath = this.traceDir + File.separator + StringLookup._se_v1("").intern() + stateSummary;
                                            FileUtil.writeFile(traceFilePath, nativeTraceStream, false);
                                        }
                                    }
                                }
                                Integer pid = (Integer) pidMethod.invoke(exitInfo, new Object[0]);
                                String processName = (String) processNameMethod.invoke(exitInfo, new Object[0]);
                                String description = (String) descriptionMethod.invoke(exitInfo, new Object[0]);
                                Integer statusValue = (Integer) statusMethod.invoke(exitInfo, new Object[0]);
                                int status;
                                if (statusValue == null) {
                                    status = -1;
                                } else {
                                    status = statusValue;
                                }
                                LogHelper.info(StringLookup._se_v1("").intern() + pid + StringLookup._se_v1("").intern() + processName + StringLookup._se_v1("").intern() + timestamp + StringLookup._se_v1("").intern() + reason + StringLookup._se_v1("").intern() + description + StringLookup._se_v1("").intern() + stateSummary + StringLookup._se_v1("").intern() + status);
                                Map<String, String> userData;
                                if (!TextUtils.isEmpty(stateSummary)) {
                                    userData = getUserData(stateSummary);
                                    if (userData != null) {
                                        userDataValue = userData.get(userDataKey);
                                        userData.remove(userDataKey);
                                    }
                                } else {
                                    userDataValue = "";
                                    userData = null;
                                }
                                if (pid != null && processName != null) {
                                    ExitInfoRecord exitInfoRecord = new ExitInfoRecord();
                                    exitInfoRecord.pid = pid.intValue();
                                    exitInfoRecord.processName = processName;
                                    exitInfoRecord.timestamp = timestamp.longValue();
                                    exitInfoRecord.reason = reason.intValue();
                                    exitInfoRecord.description = description;
                                    exitInfoRecord.traceFilePath = traceFilePath;
                                    exitInfoRecord.processStateSummary = stateSummary;
                                    exitInfoRecord.status = status;
                                    exitInfoRecord.userDataValue = userDataValue;
                                    if (userData != null) {
                                        exitInfoRecord.userData = userData;
                                    }
                                    ExitInfoReporter.getInstance().report(exitInfoRecord, this.traceDir);
                                    reportedCount++;
                                }
                            }
                        }
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    if (ONE_DAY_MS < Math.abs(currentTimeMillis - lastDailyReportTime)) {
                        if (unknownExitCount != 0) {
                            ExitInfoReporter.getInstance().reportUnknownExitCount(unknownExitCount);
                        }
                        lastDailyReportTime = currentTimeMillis;
                        prefs.edit().putLong(StringLookup._se_v1("").intern(), currentTimeMillis).apply();
                        unknownExitCount = 0;
                    }
                    prefs.edit().putInt(StringLookup._se_v1("").intern(), unknownExitCount).apply();
                    lastFetchTime = currentTimeMillis;
                    prefs.edit().putLong(StringLookup._se_v1("").intern(), lastFetchTime).apply();
                    LogHelper.info(StringLookup._se_v1("").intern() + processedCount + StringLookup._se_v1("").intern() + reportedCount);
                    return;
                }
                LogHelper.info(StringLookup._se_v1("").intern());
                return;
            }
            LogHelper.debug(StringLookup._se_v1("").intern());
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
    }

    public final Map<String, String> getUserData(String str) {
        String prefix = StringLookup._se_v1("").intern();
        try {
            List files = FileUtil.getFiles(this.exitInfoDir, "");
            if (files == null) {
                return null;
            }
            String fileName = prefix + str;
            Iterator it = files.iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                if (file.isFile() && file.getName().equals(fileName)) {
                    String content = FileUtil.readOutputFromFile(file.getCanonicalPath());
                    FileUtil.deleteFile(file);
                    return parseUserData(content);
                }
            }
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
        return null;
    }

    public final void deleteTraceFile(String str) {
        try {
            FileUtil.deleteFile(this.exitInfoDir + File.separator + StringLookup._se_v1("").intern() + str);
        } catch (Throwable t) {
            LogHelper.warnThrowable(t);
        }
    }

    // Keeps at most 30 files and removes those older than three days.
    public final void cleanOldFiles() {
        String dirPath = this.exitInfoDir;
        if (dirPath != null) {
            File file = new File(dirPath);
            try {
                if (file.exists()) {
                    if (file.isDirectory()) {
                        File[] listFiles = file.listFiles();
                        if (listFiles != null && listFiles.length != 0) {
                            int excess = listFiles.length > MAX_FILES_KEPT ? listFiles.length - MAX_FILES_KEPT : 0;
                            long currentTimeMillis = System.currentTimeMillis();
                            a7.a(listFiles);
                            int count = listFiles.length;
                            for (int index = 0; index < count; index++) {
                                File child = listFiles[index];
                                if (excess > 0) {
                                    FileUtil.deleteFile(child);
                                    excess--;
                                } else if (currentTimeMillis - child.lastModified() > MAX_FILE_AGE_MS) {
                                    FileUtil.deleteFile(child);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                LogHelper.warnThrowable(t);
            }
        }
    }
}
