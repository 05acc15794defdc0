/*
 * Supplies device and OS details through DeviceInfoProvider, mostly read straight from
 * android.os.Build. Product, manufacturer and model go through a small cache instead: each getter
 * looks up a stored string in the SharedPreferences that SharedPreferencesManager returns for the
 * app context, and on a miss reads Build and writes the value back. The three cached getters are
 * synchronized, so each load-then-save pair runs for one caller at a time. Without an app context
 * they return a fixed fallback string without touching the cache or Build. hasSystemProperty
 * probes a string property by reflection.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

public class AndroidDeviceInfo implements DeviceInfoProvider {
    public static final String LOG_TAG = "";
    public static final String KEY_MANUFACTURER = "";
    public static final String KEY_MODEL = "";
    public static final String KEY_PRODUCT = "";
    public static final String DEFAULT_VALUE = "";

    /**
     * An empty key or value is never stored. The log line is written even when no
     * SharedPreferences could be obtained and nothing was saved.
     */
    public final void saveCachedValue(String key, String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences prefs = SharedPreferencesManager.getInstance().getPreferences(AppContextHolder.getContext());
        if (prefs != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following loadCachedValue already sees the value.
            prefs.edit().putString(key, value).apply();
        }
        Logger logger = Logger.INSTANCE;
        String tag = StringLookup._se_v1("").intern();
        String msg = new StringBuilder(StringLookup._se_v1("").intern()).append(key).append(StringLookup._se_v1("").intern()).append(value).toString();
        logger.d(tag, msg);
    }

    /**
     * Returns null when no preferences are available or the key is absent; the getters treat null
     * and empty alike through TextUtils.isEmpty.
     */
    public final String loadCachedValue(String key) {
        SharedPreferences prefs = SharedPreferencesManager.getInstance().getPreferences(AppContextHolder.getContext());
        String value = prefs != null ? prefs.getString(key, null) : null;
        Logger logger = Logger.INSTANCE;
        String tag = StringLookup._se_v1("").intern();
        String msg = new StringBuilder(StringLookup._se_v1("").intern()).append(key).append(StringLookup._se_v1("").intern()).append(value).toString();
        logger.d(tag, msg);
        return value;
    }

    public final boolean hasContext() {
        return AppContextHolder.getContext() != null;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public synchronized String getProduct() {
        if (!hasContext()) {
            return StringLookup._se_v1("").intern();
        }
        String value = loadCachedValue(StringLookup._se_v1("").intern());
        // If Build.PRODUCT is itself empty, saveCachedValue skips the write and the empty value is
        // returned, so the next call reads Build again.
        if (TextUtils.isEmpty(value)) {
            value = Build.PRODUCT;
            saveCachedValue(StringLookup._se_v1("").intern(), value);
        }
        return value;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public synchronized String getManufacturer() {
        if (!hasContext()) {
            return StringLookup._se_v1("").intern();
        }
        // Same cache-or-Build path as getProduct, backed by Build.MANUFACTURER.
        String value = loadCachedValue(StringLookup._se_v1("").intern());
        if (TextUtils.isEmpty(value)) {
            value = Build.MANUFACTURER;
            saveCachedValue(StringLookup._se_v1("").intern(), value);
        }
        return value;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public synchronized String getModel() {
        if (!hasContext()) {
            return StringLookup._se_v1("").intern();
        }
        // Same cache-or-Build path as getProduct, backed by Build.MODEL.
        String value = loadCachedValue(StringLookup._se_v1("").intern());
        if (TextUtils.isEmpty(value)) {
            value = Build.MODEL;
            saveCachedValue(StringLookup._se_v1("").intern(), value);
        }
        return value;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public String getCpuAbi() {
        return Build.CPU_ABI;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public String getCpuAbi2() {
        return Build.CPU_ABI2;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public String[] getSupportedAbis() {
        String[] abis = Build.SUPPORTED_ABIS;
        // Falls back to the interface's default array when the field is null, so callers never
        // receive null from this method.
        return abis != null ? abis : DeviceInfoProvider.DEFAULT_ABIS;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public String getHardware() {
        return Build.HARDWARE;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override // com.tencent.bugly.proguard.DeviceInfoProvider
    public boolean hasSystemProperty() {
        // A class is loaded by name and a static two-String method is invoked with a property name
        // and an empty default. The result is true only when it is a String containing the marker.
        // Any failure, such as a missing class or method or a thrown exception, is swallowed and
        // reported as false.
        try {
            Class<?> cls = Class.forName(StringLookup._se_v1("").intern());
            Object result = cls.getMethod(StringLookup._se_v1("").intern(), String.class, String.class).invoke(cls, StringLookup._se_v1("").intern(), "");
            if (result instanceof String) {
                String value = (String) result;
                if (value.contains(StringLookup._se_v1("").intern())) {
                    return true;
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }
}
