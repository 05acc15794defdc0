/*
 * Keeps one shared, lazily created store of app, device, session and user metadata for the
 * process. The constructor fills it from package info, manifest meta-data and two
 * SharedPreferences files. Callers reach it through getInstance(Context), which builds it once, or
 * getCurrentInstance(), which may return null before that; the static putUserData queues entries
 * in pendingUserData until the store exists. customValues, configValues, extraValues and
 * userDataMap each have their own lock object, and the plug-in maps use the instance monitor.
 * Configuration values written as extra are also saved to secondaryPrefs, so they come back on the
 * next construction.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UserMetaStore extends l2 {
    /**
     * Written by putUserData only while no instance exists, and emptied by restoreSavedData during
     * construction.
     */
    public static final Map<String, String> pendingUserData = new HashMap();
    /**
     * Assigned only inside getInstance while the class monitor is held.
     */
    public static UserMetaStore instance = null;
    public static boolean debugEnabled = CrashReportConfig.defaultEnabled;
    public static String defaultChannel = AppInfoHelper.getDefaultChannel();
    public static String defaultTag = StringLookup._se_v1("").intern();
    public final String appKey = StringLookup._se_v1("").intern();
    public String platformTag = StringLookup._se_v1("").intern();
    public final String placeholderTag = "";
    @Deprecated
    public final String legacyTag = "";
    public boolean initialized = true;
    public String sessionId = StringLookup._se_v1("").intern();
    public String sessionName = StringLookup._se_v1("").intern();
    public String platform = "";
    /**
     * Stays null until getUuid or resetUuid stores a random UUID under uuidLock.
     */
    public String uuid = null;
    public long firstInstallTime = 0;
    /**
     * lastUpdateTime, installTime and sdkStartTime start at -1, and their getters treat any value
     * <= 0 as not loaded yet. A source that returns 0 or a negative number is therefore read again
     * on every call.
     */
    public long lastUpdateTime = -1;
    public long installTime = -1;
    public long sdkStartTime = -1;
    public String deviceId = null;
    public String userSerial = null;
    public String deviceModel = null;
    public String processName = null;
    public String processId = null;
    public String nativeProperties = null;
    public String userTag = null;
    public String userIdOverride = null;
    public String fallbackUserTag = null;
    /**
     * Created on the first successful addPlugIn call; reads and writes go through synchronized
     * instance methods.
     */
    public Map<String, PlugInBean> plugInsMap = null;
    public boolean debugMode = false;
    public boolean isOa = false;
    public String userMarker = null;
    public String versionName = null;
    public int parsedVersionCode;
    public String hardwareInfo;
    public String sdkProcessName;
    public String processTag = "";
    public String channel = null;
    public String channelValue = "";
    public final String buildInfo;
    public Boolean anrFlag = null;
    public int storedVersion = 0;
    public String storedCache = "";
    public String buildTag = null;
    public String extraTag = null;
    public String extraTagTwo = null;
    public Map<String, PlugInBean> plugInsBuffer = null;
    public Map<String, PlugInBean> remotePlugInsMap = null;
    public List<String> processList = null;
    public final String pidText;
    /**
     * Holds -1 until setMemoryLevel runs; accessed only under memoryLock.
     */
    public int memoryLevel = -1;
    public int pendingCount = -1;
    public final Map<String, String> customValues = new HashMap();
    public final Map<String, String> configValues = new HashMap();
    public final Map<String, String> extraValues = new HashMap();
    /**
     * Field initializers run in order, so this copies sessionName's initial value once; later
     * setSessionValue calls do not change it.
     */
    public String sessionLabel = this.sessionName;
    public long startTime = 0;
    public long lastSaveTime = 0;
    public long lastReportTime = 0;
    public long lastAnrTime = 0;
    public boolean mainProcessFlag = false;
    public String startVersionName = null;
    public String startVersionCode = null;
    public boolean anrEnabled = false;
    public boolean firstRunFlag = false;
    public HashMap<String, String> userDataMap = new HashMap<>();
    public boolean readyFlag = false;
    public com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler nativeHandler = null;
    public boolean anrEnabledFlag = true;
    public boolean crashEnabled = true;
    public boolean nativeEnabled = false;
    public boolean appReady = true;
    /**
     * Each lock guards one group: uuid, userDataMap, customValues, extraValues, memoryLevel,
     * sessionId and configValues. sessionName and platform use the instance monitor instead.
     */
    public final Object uuidLock = new Object();
    public final Object userDataLock = new Object();
    public final Object customLock = new Object();
    public final Object extraLock = new Object();
    public final Object memoryLock = new Object();
    public final Object sessionLock = new Object();
    public final Object configLock = new Object();
    public boolean foregroundFlag = false;
    public boolean appForeground = false;
    /**
     * Taken once, when the object is constructed.
     */
    public final long startNanos = UserMetaManager.getStartTime();
    public final Context appContext;
    public final byte processFlags;
    /**
     * Both preference files are assigned in the constructor before restoreSavedData runs, which
     * needs secondaryPrefs.
     */
    public final SharedPreferences primaryPrefs;
    public final SharedPreferences secondaryPrefs;
    public static final String EMPTY_STRING_A = "";
    public static final String EMPTY_STRING_B = "";
    public static final String EMPTY_STRING_C = "";
    public static final int maxRetryCount = 556;

    /**
     * The order of steps matters. loadPackageInfo runs before loadChannelInfo, so a manifest
     * meta-data version name replaces the package versionName, while startVersionName keeps the
     * package value. loadChannelInfo may call putExtraValue; the extraValues map and its lock
     * already exist because field initializers run before the constructor body.
     */
    public UserMetaStore(Context ctx) {
        Context appCtx = bi.a(ctx);
        this.appContext = appCtx;
        this.processFlags = (byte) 1;
        loadPackageInfo(ctx);
        this.processId = AppInfoHelper2.getPackageName(ctx);
        this.pidText = AppInfoHelper2.readProcessFile(Process.myPid());
        this.sdkProcessName = AppInfoHelper2.getAppName(ctx);
        this.buildInfo = new StringBuilder(StringLookup._se_v1("").intern()).append(DeviceStatsUtil.getOsVersion()).append(StringLookup._se_v1("").intern()).append(DeviceStatsUtil.getSdkInt()).toString();
        loadChannelInfo(ctx);
        try {
            // A missing database file marks this as a first run. Any failure during the check is
            // printed only when CrashSdkBootstrap.debugEnabled is set, and firstRunFlag stays
            // false.
            File dbFile = ctx.getDatabasePath(StringLookup._se_v1("").intern());
            if (!dbFile.exists()) {
                this.firstRunFlag = true;
                LogHelper.debug(StringLookup._se_v1("").intern());
            }
        } catch (Throwable t) {
            if (CrashSdkBootstrap.debugEnabled) {
                t.printStackTrace();
            }
        }
        this.primaryPrefs = bi.a(StringLookup._se_v1("").intern(), ctx);
        this.secondaryPrefs = bi.a(StringLookup._se_v1("").intern(), ctx);
        this.fallbackUserTag = DeviceUtil.getAbiSuffix(ctx);
        // Must come after both preference files are assigned, because it reads secondaryPrefs.
        restoreSavedData();
        LogHelper.debug(StringLookup._se_v1("").intern(), new Object[0]);
    }

    /**
     * Both the synchronized modifier and the inner block use the class monitor, so at most one
     * instance is built. The ctx argument matters only on the first call; later calls ignore it.
     */
    public static synchronized UserMetaStore getInstance(Context ctx) {
        UserMetaStore userMetaStore;
        synchronized (UserMetaStore.class) {
            if (instance == null) {
                instance = new UserMetaStore(ctx);
            }
            userMetaStore = instance;
        }
        return userMetaStore;
    }

    /**
     * Returns null if getInstance has not run yet; callers must check.
     */
    public static synchronized UserMetaStore getCurrentInstance() {
        UserMetaStore userMetaStore;
        synchronized (UserMetaStore.class) {
            userMetaStore = instance;
        }
        return userMetaStore;
    }

    public int getPendingCount() {
        return this.pendingCount;
    }

    public void setAppReady(boolean appReady) {
        this.appReady = appReady;
    }

    public void setNativeEnabled(boolean enabled) {
        this.nativeEnabled = enabled;
    }

    public void setNativeProperties(String nativeProperties) {
        this.nativeProperties = nativeProperties;
    }

    /**
     * Cached after the first lookup; if the lookup returns null, the next call queries again.
     */
    public String getProcessName() {
        if (this.processName == null) {
            this.processName = AppInfoHelper2.getChannelId(this.appContext);
            LogHelper.info(new StringBuilder(StringLookup._se_v1("").intern()).append(this.processName).toString());
        }
        return this.processName;
    }

    /**
     * Once an instance exists, the entry goes through putConfigValue with isExtra true, so it is
     * kept in memory and also saved to secondaryPrefs.
     */
    public static void putUserData(String key, String value) {
        UserMetaStore instance2 = getCurrentInstance();
        if (instance2 == null) {
            // Queued until the instance exists; applied in restoreSavedData()
            LogHelper.debug(StringLookup._se_v1("").intern(), new Object[0]);
            pendingUserData.put(key, value);
            return;
        }
        LogHelper.debug(StringLookup._se_v1("").intern(), new Object[0]);
        getCurrentInstance().putConfigValue(key, value, true);
    }

    /**
     * resetUuid takes uuidLock again while it is already held; Java monitors are reentrant, so the
     * nested call does not block.
     */
    public String getUuid() {
        String str;
        synchronized (this.uuidLock) {
            if (this.uuid == null) {
                resetUuid();
            }
            str = this.uuid;
        }
        return str;
    }

    /**
     * Caches into installTime, not firstInstallTime.
     */
    public long getFirstInstallTime() {
        if (this.installTime <= 0) {
            this.installTime = DeviceStatsUtil.readTripleFieldBytes();
        }
        return this.installTime;
    }

    public long getLastUpdateTime() {
        if (this.lastUpdateTime <= 0) {
            this.lastUpdateTime = DeviceStatsUtil.readSingleFieldBytes();
        }
        return this.lastUpdateTime;
    }

    public long getSdkStartTime() {
        if (this.sdkStartTime <= 0) {
            this.sdkStartTime = DeviceStatsUtil.readFileFieldBytes();
        }
        return this.sdkStartTime;
    }

    public String getSessionId() {
        String str;
        synchronized (this.sessionLock) {
            str = this.sessionId;
        }
        return str;
    }

    public int getCustomCount() {
        int size;
        synchronized (this.customLock) {
            size = this.customValues.size();
        }
        return size;
    }

    public int getMemoryLevel() {
        int i;
        synchronized (this.memoryLock) {
            i = this.memoryLevel;
        }
        return i;
    }

    @Deprecated
    public boolean isTestMode() {
        LogHelper.info(StringLookup._se_v1("").intern(), new Object[0]);
        return false;
    }

    /**
     * Queries the native handler only while nativeProperties is null or empty. Failures are
     * logged, and printed as well when the warning is not emitted.
     */
    public void loadNativeProperties() {
        try {
            if (TextUtils.isEmpty(this.nativeProperties)) {
                this.nativeProperties = NativeCrashHandler.getInstance().getProperties(StringLookup._se_v1("").intern());
            }
        } catch (Throwable e) {
            if (!LogHelper.warn(ExceptionFormatter.format(StringLookup._se_v1("").intern(), e))) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAppForeground() {
        LogHelper.debug(StringLookup._se_v1("").intern(), Boolean.valueOf(this.appForeground));
        return this.appForeground;
    }

    public boolean isCrashEnabled() {
        return this.crashEnabled;
    }

    public boolean isAnrEnabled() {
        return this.anrEnabledFlag;
    }

    public boolean isNativeEnabled() {
        return this.nativeEnabled;
    }

    public boolean isInMainProcess() {
        return AppInfoHelper2.isLowMemory(this.appContext);
    }

    /**
     * Both flags must be true; readyFlag starts false and appReady starts true.
     */
    public boolean isReadyToReport() {
        return this.readyFlag && this.appReady;
    }

    /**
     * First copies every entry of the named preferences file into userDataMap as strings. An entry
     * whose value throws on toString is logged and skipped. The map is never cleared, so entries
     * build up across calls. When it holds anything, each pair is written as a prefix, key,
     * separator, value and suffix; for two pairs the pattern repeats twice. The joined text is
     * also stored as an extra value and returned. An empty map yields null.
     */
    public String dumpUserData() {
        try {
            Map<String, ?> prefsMap = this.appContext.getSharedPreferences(StringLookup._se_v1("").intern(), 0).getAll();
            if (!prefsMap.isEmpty()) {
                synchronized (this.userDataLock) {
                    for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
                        try {
                            this.userDataMap.put(entry.getKey(), entry.getValue().toString());
                        } catch (Throwable e) {
                            LogHelper.warnThrowable(e);
                        }
                    }
                }
            }
        } catch (Throwable e2) {
            LogHelper.warnThrowable(e2);
        }
        if (!this.userDataMap.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry2 : this.userDataMap.entrySet()) {
                sb.append(StringLookup._se_v1("").intern());
                sb.append(entry2.getKey());
                sb.append(StringLookup._se_v1("").intern());
                sb.append(entry2.getValue());
                sb.append(StringLookup._se_v1("").intern());
            }
            LogHelper.debug(StringLookup._se_v1("").intern(), sb.toString());
            String pUserDatas = sb.toString();
            putExtraValue(StringLookup._se_v1("").intern(), pUserDatas);
            return sb.toString();
        }
        LogHelper.debug(StringLookup._se_v1("").intern(), new Object[0]);
        return null;
    }

    public void resetUuid() {
        synchronized (this.uuidLock) {
            this.uuid = UUID.randomUUID().toString();
        }
    }

    // Reloads persisted values, then applies the ones queued before the instance existed
    public final void restoreSavedData() {
        try {
            Map<String, ?> storedMap = this.secondaryPrefs.getAll();
            for (Map.Entry<String, ?> entry : storedMap.entrySet()) {
                LogHelper.debug(StringLookup._se_v1("").intern(), entry.getKey(), entry.getValue());
                // Reloaded values use isExtra false, so they are not written back to the
                // preferences they came from.
                putConfigValue(entry.getKey(), entry.getValue().toString(), false);
            }
            for (Map.Entry<String, String> entry2 : pendingUserData.entrySet()) {
                LogHelper.debug(StringLookup._se_v1("").intern(), entry2.getKey(), entry2.getValue());
                // Queued values are applied after the stored ones, so a queued key replaces a
                // stored key of the same name, and they are saved because isExtra is true.
                putConfigValue(entry2.getKey(), entry2.getValue(), true);
            }
            // Emptied so later constructions do not apply them again. If an earlier step throws,
            // the remaining entries and this clear are skipped.
            pendingUserData.clear();
        } catch (Throwable e) {
            LogHelper.logError(e);
        }
    }

    public void clearCustomValues() {
        synchronized (this.customLock) {
            this.customValues.clear();
        }
    }

    /**
     * A key for which bi.c returns true is refused with a warning, and null is returned.
     */
    public String getCustomValue(String key) {
        if (bi.c(key)) {
            LogHelper.warn(StringLookup._se_v1("").intern(), LogFormatter.format("", key));
            return null;
        }
        synchronized (this.customLock) {
            return this.customValues.get(key);
        }
    }

    public void setAnrState(Boolean temp) {
        this.anrFlag = temp;
    }

    public synchronized void setRemotePlugIns(Map<String, PlugInBean> plugInsBuffer) {
        this.remotePlugInsMap = plugInsBuffer;
    }

    /**
     * Returns false if any argument is null. An existing key is replaced with a new PlugInBean.
     */
    public synchronized boolean addPlugIn(String key, String version, String filePath) {
        if (key == null || version == null || filePath == null) {
            return false;
        }
        if (this.plugInsMap == null) {
            this.plugInsMap = new HashMap();
        }
        this.plugInsMap.put(key, new PlugInBean(key, version, filePath));
        LogHelper.info(StringLookup._se_v1("").intern(), key, version, filePath);
        return true;
    }

    /**
     * An empty or null value removes the key from memory and from secondaryPrefs, whatever isExtra
     * says. A non-empty value is always kept in memory but saved only when isExtra is true.
     * Example: putConfigValue("k", "", false) still removes a saved "k". apply() writes to disk
     * asynchronously.
     */
    public void putConfigValue(String key, String value, boolean isExtra) {
        if (bi.c(key)) {
            Object[] objArr = new Object[1];
            objArr[0] = key;
            LogHelper.warn(StringLookup._se_v1("").intern(), objArr);
            return;
        }
        LogHelper.debug(StringLookup._se_v1("").intern(), key, value, Boolean.valueOf(isExtra));
        synchronized (this.configLock) {
            if (TextUtils.isEmpty(value)) {
                this.configValues.remove(key);
                this.secondaryPrefs.edit().remove(key).apply();
            } else {
                this.configValues.put(key, value);
                if (isExtra) {
                    this.secondaryPrefs.edit().putString(key, value).apply();
                }
            }
        }
    }

    /**
     * The flag is forwarded to the native handler only when nativeHandler is non-null.
     */
    public void setAppForeground(boolean foreground) {
        LogHelper.debug(StringLookup._se_v1("").intern(), Boolean.valueOf(foreground));
        this.appForeground = foreground;
        com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler nativeHandler = this.nativeHandler;
        if (nativeHandler != null) {
            nativeHandler.setNativeIsAppForeground(foreground);
        }
    }

    public void setCrashAndAnrEnabled(boolean anrFlag, boolean crashFlag) {
        this.anrEnabledFlag = anrFlag;
        this.crashEnabled = crashFlag;
    }

    /**
     * Logs the old and new counts only when the value actually changes.
     */
    public void setPendingCount(int number) {
        int oldNumber = this.pendingCount;
        if (oldNumber != number) {
            this.pendingCount = number;
            LogHelper.info(StringLookup._se_v1("").intern(), Integer.valueOf(oldNumber), Integer.valueOf(this.pendingCount));
        }
    }

    /**
     * Returns the live key view of customValues, not a copy, so later puts and removes show
     * through it after the lock is released.
     */
    public Set<String> getCustomKeys() {
        Set<String> keySet;
        synchronized (this.customLock) {
            keySet = this.customValues.keySet();
        }
        return keySet;
    }

    /**
     * Does nothing if there is no meta-data. Each key is read on its own, but an exception in one
     * step skips the steps after it.
     */
    public final void loadChannelInfo(Context ctx) {
        Map<String, String> metaMap = AppInfoHelper2.getMetaData(ctx);
        if (metaMap == null) {
            return;
        }
        try {
            this.processList = AppInfoHelper2.parseListValue(metaMap);
            String value2 = metaMap.get(StringLookup._se_v1("").intern());
            if (value2 != null) {
                // The same value is also stored as an extra value and later returned by
                // getUserIdentifier unless userIdOverride is set.
                this.channel = value2;
                putExtraValue(StringLookup._se_v1("").intern(), value2);
            }
            String value3 = metaMap.get(StringLookup._se_v1("").intern());
            if (value3 != null) {
                this.versionName = value3;
            }
            String value4 = metaMap.get(StringLookup._se_v1("").intern());
            if (value4 != null) {
                // setChannel also pushes the value to UserMetaManager, so that call happens during
                // construction.
                setChannel(value4);
            }
            String value5 = metaMap.get(StringLookup._se_v1("").intern());
            if (value5 != null) {
                // Compared without regard to case; any other value sets the flag false.
                this.mainProcessFlag = value5.equalsIgnoreCase(StringLookup._se_v1("").intern());
            }
            String value6 = metaMap.get(StringLookup._se_v1("").intern());
            if (value6 != null) {
                this.processTag = value6;
            }
            String value7 = metaMap.get(StringLookup._se_v1("").intern());
            if (!TextUtils.isEmpty(value7)) {
                // A non-numeric value such as "1.0" makes parseInt throw; the catch below logs it,
                // and parsedVersionCode keeps its default of 0.
                this.parsedVersionCode = Integer.parseInt(value7);
            }
        } catch (Throwable e) {
            if (!LogHelper.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void setPlugInsBuffer(Map<String, PlugInBean> plugInsBuffer) {
        this.plugInsBuffer = plugInsBuffer;
    }

    public synchronized void removePlugIn(String key) {
        if (key != null) {
            Map<String, PlugInBean> map = this.plugInsMap;
            if (map != null) {
                map.remove(key);
            }
        }
    }

    /**
     * Both key and value must pass the bi.c check; an existing key is overwritten.
     */
    public void putExtraValue(String key, String value) {
        if (bi.c(key) || bi.c(value)) {
            LogHelper.warn(StringLookup._se_v1("").intern(), LogFormatter.format("", key), LogFormatter.format("", value));
            return;
        }
        synchronized (this.extraLock) {
            this.extraValues.put(key, value);
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * The comparison and the update happen together under memoryLock, and the change is logged
     * only when the level differs.
     */
    public void setMemoryLevel(int level) {
        synchronized (this.memoryLock) {
            int pTrim = this.memoryLevel;
            if (pTrim != level) {
                this.memoryLevel = level;
                LogHelper.info(StringLookup._se_v1("").intern(), pTrim, Integer.valueOf(this.memoryLevel));
            }
        }
    }

    public int getSdkVersion() {
        return DeviceStatsUtil.getSdkInt();
    }

    /**
     * If no package info is found, versionName and the start version fields stay null.
     */
    public final void loadPackageInfo(Context ctx) {
        PackageInfo packageInfo = AppInfoHelper2.getPackageInfo2(ctx);
        if (packageInfo == null) {
            return;
        }
        try {
            String str = packageInfo.versionName;
            this.versionName = str;
            this.startVersionName = str;
            this.startVersionCode = Integer.toString(packageInfo.versionCode);
        } catch (Throwable e) {
            if (!LogHelper.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the removed value, or null if the key was absent or refused.
     */
    public String removeCustomValue(String key) {
        if (bi.c(key)) {
            LogHelper.warn(StringLookup._se_v1("").intern(), LogFormatter.format("", key));
            return null;
        }
        synchronized (this.customLock) {
            return this.customValues.remove(key);
        }
    }

    public void putCustomValue(String key, String value) {
        if (bi.c(key) || bi.c(value)) {
            LogHelper.warn(StringLookup._se_v1("").intern(), LogFormatter.format("", key), LogFormatter.format("", value));
            return;
        }
        synchronized (this.customLock) {
            this.customValues.put(key, value);
        }
    }

    public String getChannel() {
        return this.channelValue;
    }

    /**
     * A null argument is stored as an empty string, and that value is pushed to UserMetaManager;
     * the log line uses the raw argument.
     */
    public void setChannel(String channel) {
        if (channel == null) {
            this.channelValue = "";
        } else {
            this.channelValue = channel;
        }
        UserMetaManager.getUserMeta().setAppChannel(this.channelValue);
        LogHelper.debug(new StringBuilder(StringLookup._se_v1("").intern()).append(channel).toString());
    }

    /**
     * Ignores the call when either argument is null.
     */
    public void putUserDataEntry(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        synchronized (this.userDataLock) {
            this.userDataMap.put(key, value);
        }
    }

    /**
     * When userIdOverride fails the bi.c check, the channel field is returned instead, which can
     * be null.
     */
    public String getUserIdentifier() {
        if (!bi.c(this.userIdOverride)) {
            return this.userIdOverride;
        }
        return this.channel;
    }

    /**
     * Writes the same channel field that loadChannelInfo sets, so it replaces any manifest value.
     */
    public void setUserIdentifier(String userid) {
        this.channel = userid;
        putExtraValue(StringLookup._se_v1("").intern(), userid);
    }

    public void setUserMarker(String pBuildNo) {
        this.userMarker = LogFormatter.format("", pBuildNo);
    }

    /**
     * Returns a copy, or null when the map is empty, so callers must handle null rather than an
     * empty map; getExtraValues and getCustomValues behave the same way.
     */
    public Map<String, String> getConfigValues() {
        Map<String, String> map;
        synchronized (this.configLock) {
            map = this.configValues.size() > 0 ? new HashMap<>(this.configValues) : null;
        }
        return map;
    }

    /**
     * Null or empty input leaves the previous tag unchanged; other input is trimmed first.
     */
    public void setUserKey(String userKey) {
        if (!TextUtils.isEmpty(userKey)) {
            this.userTag = userKey.trim();
        }
    }

    public Map<String, String> getExtraValues() {
        Map<String, String> map;
        synchronized (this.extraLock) {
            map = this.extraValues.size() > 0 ? new HashMap<>(this.extraValues) : null;
        }
        return map;
    }

    /**
     * The fallback literal is returned without being cached, so the next call checks
     * nativeProperties again.
     */
    public String getNativeProperties() {
        if (!TextUtils.isEmpty(this.nativeProperties)) {
            return this.nativeProperties;
        }
        String value = StringLookup._se_v1("").intern();
        return value;
    }

    public Map<String, String> getCustomValues() {
        Map<String, String> map;
        synchronized (this.customLock) {
            map = this.customValues.size() > 0 ? new HashMap<>(this.customValues) : null;
        }
        return map;
    }

    /**
     * The id is put into configValues even when it is null or empty, which HashMap allows; only a
     * non-empty id is passed to bi.c.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        if (!TextUtils.isEmpty(this.deviceId)) {
            bi.c(StringLookup._se_v1("").intern(), this.deviceId);
        }
        synchronized (this.configLock) {
            this.configValues.put(StringLookup._se_v1("").intern(), this.deviceId);
        }
    }

    /**
     * Shares userMarker with setUserMarker; the default is filled only while the field is null.
     */
    public String getBuildNumber() {
        if (this.userMarker == null) {
            this.userMarker = DeviceStatsUtil.getEmptyString();
        }
        return this.userMarker;
    }

    @Deprecated
    public String getLegacyValue() {
        return "";
    }

    public synchronized void setSessionValue(String sessionValue) {
        this.sessionName = LogFormatter.format("", sessionValue);
    }

    public synchronized String getSessionName() {
        return this.sessionName;
    }

    public String getDeviceModel() {
        if (this.deviceModel == null) {
            this.deviceModel = DeviceStatsUtil.getChannelId(this.appContext, true);
        }
        return this.deviceModel;
    }

    public synchronized void setPlatform(String plat) {
        this.platform = LogFormatter.format("", plat);
    }

    /**
     * Filled lazily from DeviceStatsUtil.isRooted. Calling setAnrState(null) makes the next call
     * query again.
     */
    public Boolean getAnrFlag() {
        if (this.anrFlag == null) {
            this.anrFlag = DeviceStatsUtil.isRooted();
        }
        return this.anrFlag;
    }

    /**
     * Returns plugInsBuffer itself after merging the remote map into it. Remote entries therefore
     * stay in the buffer and replace buffer entries with the same key.
     */
    public synchronized Map<String, PlugInBean> getAllPlugIns() {
        Map<String, PlugInBean> map = this.plugInsBuffer;
        Map<String, PlugInBean> remote = this.remotePlugInsMap;
        if (remote != null) {
            map.putAll(remote);
        }
        return map;
    }

    /**
     * Returns null when there are no plug-ins, otherwise a new map that callers may change freely.
     */
    public synchronized Map<String, PlugInBean> getPlugInsCopy() {
        if (this.plugInsMap != null) {
            int sizeCount = this.plugInsMap.size();
            if (sizeCount > 0) {
                HashMap<String, PlugInBean> copy = new HashMap<>(sizeCount);
                copy.putAll(this.plugInsMap);
                return copy;
            }
        }
        return null;
    }

    public synchronized String getPlatformName() {
        return this.platform;
    }

    /**
     * Concatenating with a string turns a null provider value into the text "null", so buildTag is
     * non-null after the first call and stays cached.
     */
    public String getAppBuild() {
        if (this.buildTag == null) {
            this.buildTag = EMPTY_STRING_A + DeviceStatsUtil.resolveProviderValue(this.appContext);
            LogHelper.info(StringLookup._se_v1("").intern(), this.buildTag);
        }
        return this.buildTag;
    }

    /**
     * Falls back in order: an explicit user tag, then the ABI-based tag set in the constructor,
     * then a fixed literal.
     */
    public String getUserTag() {
        if (!TextUtils.isEmpty(this.userTag)) {
            LogHelper.debug(StringLookup._se_v1("").intern(), this.userTag);
            return this.userTag;
        } else if (!TextUtils.isEmpty(this.fallbackUserTag)) {
            LogHelper.debug(StringLookup._se_v1("").intern(), this.fallbackUserTag);
            return this.fallbackUserTag;
        } else {
            String value = StringLookup._se_v1("").intern();
            return value;
        }
    }

    public String getPlatformTag() {
        return this.platformTag;
    }

    public void setSessionIdentifier(String sessionId) {
        synchronized (this.sessionLock) {
            this.sessionId = sessionId;
        }
    }

    /**
     * An empty resolved id is not cached or saved, so each later call tries to resolve it again
     * and returns EMPTY_STRING_B until one succeeds.
     */
    public String getDeviceIdentity() {
        if (!TextUtils.isEmpty(this.deviceId)) {
            return this.deviceId;
        }
        SharedPreferences prefs = SharedPreferencesManager.getInstance().getSharedPreferences(this.appContext, StringLookup._se_v1("").intern(), true);
        DeviceIdProvider idProvider = new DeviceIdProvider();
        this.deviceId = idProvider.resolveId(this.deviceId, prefs, this.primaryPrefs);
        if (!TextUtils.isEmpty(this.deviceId)) {
            idProvider.saveId(this.deviceId, prefs, this.primaryPrefs);
            return this.deviceId;
        }
        return EMPTY_STRING_B;
    }

    /**
     * A stored serial is cached. When none is stored and debugMode is off, a fixed literal is
     * returned and userSerial stays null, so the lookup repeats on the next call. In debug mode a
     * value from DeviceStatsUtil.getDeviceModel is cached and passed to bi.c.
     */
    public synchronized String getSerial() {
        if (!TextUtils.isEmpty(this.userSerial)) {
            return this.userSerial;
        }
        this.userSerial = bi.b(StringLookup._se_v1("").intern(), null);
        if (this.userSerial != null) {
            LogHelper.debug(StringLookup._se_v1("").intern(), this.userSerial);
            return this.userSerial;
        } else if (!this.debugMode) {
            LogHelper.debug(StringLookup._se_v1("").intern(), new Object[0]);
            return StringLookup._se_v1("").intern();
        } else {
            this.userSerial = DeviceStatsUtil.getDeviceModel();
            LogHelper.debug(StringLookup._se_v1("").intern(), this.userSerial);
            String value = this.userSerial;
            bi.c(StringLookup._se_v1("").intern(), value);
            return this.userSerial;
        }
    }

    /**
     * Logs the old and new serials. The field takes any value, including empty, but only a
     * non-empty value is passed to bi.c.
     */
    public void setUserAccount(String userSerial) {
        LogHelper.info(StringLookup._se_v1("").intern(), this.userSerial, userSerial);
        this.userSerial = userSerial;
        if (!TextUtils.isEmpty(userSerial)) {
            bi.c(StringLookup._se_v1("").intern(), this.userSerial);
        }
    }

    public void setBuildTag(String buildTag) {
        this.buildTag = buildTag;
    }

    /**
     * Reads the preference on every call, with 0 when it is absent, and mirrors the result into
     * storedVersion.
     */
    public int getStoredVersion() {
        int i = this.primaryPrefs.getInt(StringLookup._se_v1("").intern(), 0);
        this.storedVersion = i;
        return i;
    }

    /**
     * Looks the value up on every call, with an empty string as the default, and mirrors it into
     * storedCache.
     */
    public String getStoredCache() {
        String preference = bi.b(StringLookup._se_v1("").intern(), "");
        this.storedCache = preference;
        return preference;
    }
}
