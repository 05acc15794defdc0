/*
 * Gathers application and process facts on Android: the app label, package name and info,
 * requested permissions, selected manifest meta-data, low-memory state, whether the current pid is
 * among the running processes, and a channel id. Most methods catch Throwable and return a
 * fallback such as null, false, emptyConstI or the pid, printing the stack trace only when
 * LevelLogger.warnThrowable returns false. Channel resolution is layered: getChannelId tries
 * readChannelFromAssets first and falls back to getMetaDataChannel. isLowMemory keeps the
 * ActivityManager it obtains in the shared static field activityManager, and getPackageInfo2
 * depends on getPackageName.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AppInfoHelper2 {
    /**
     * Filled once by the static initializer, which splits a looked-up string on a looked-up
     * separator; splitTokensAlt uses the same separator on a different string.
     */
    public static final String[] splitTokens;
    public static final String[] splitTokensAlt;
    public static final String emptyConstA = "";
    public static final String emptyConstB = "";
    public static final String emptyConstC = "";
    public static final String emptyConstD = "";
    public static final String emptyConstE = "";
    public static final String emptyConstF = "";
    public static final String emptyConstG = "";
    public static final String emptyConstH = "";
    public static final String emptyConstI = "";
    /**
     * Cached by isLowMemory on its first call with a non-null context and reused by later calls,
     * whatever context they pass.
     */
    public static ActivityManager activityManager;

    // Reads NUL-terminated text from a per-process file; falls back to the pid on failure.
    public static String readProcessFile(int pid) {
        Reader fileReader = null;
        String str = StringLookup._se_v1("").intern();
        try {
            // The path is built from a looked-up prefix, the decimal pid and a looked-up suffix.
            fileReader = new FileReader(str + pid + StringLookup._se_v1("").intern());
            // A new char array is zero-filled, so when the file is shorter than 512 chars the
            // slots after the read data stay 0 and end the scan below.
            char[] buffer = new char[512];
            fileReader.read(buffer);
            int idx = 0;
            // Finds the first NUL. For example, five chars followed by a 0 give idx 5 and a
            // five-char result; with no NUL in 512 chars idx stops at 512 and the whole buffer is
            // returned.
            while (idx < 512) {
                if (buffer[idx] == 0) {
                    break;
                }
                idx++;
            }
            return new String(buffer).substring(0, idx);
        } catch (Throwable t2) {
            if (!LevelLogger.warnThrowable(t2)) {
                t2.printStackTrace();
            }
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Throwable tt) {
                }
            }
        }
        // Reached only when reading failed, because the try block returns on success.
        return String.valueOf(pid);
    }

    /**
     * Returns the label PackageManager resolves for this app's ApplicationInfo, or null when the
     * context, manager, info or label is missing or any call throws.
     */
    public static String getAppName(Context context) {
        String str = null;
        if (context == null) {
            return str;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (packageManager == null || applicationInfo == null) {
                return str;
            }
            CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
            return applicationLabel != null ? applicationLabel.toString() : str;
        } catch (Throwable t) {
            if (LevelLogger.warnThrowable(t)) {
                return str;
            }
            t.printStackTrace();
            return str;
        }
    }

    public static List<String> parseListValue(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        try {
            // Reads a single looked-up key; a missing or zero-length value returns null, not an
            // empty list.
            String obj = map.get(StringLookup._se_v1("").intern());
            if (obj == null || obj.length() == 0) {
                return null;
            }
            String[] parts = obj.split(StringLookup._se_v1("").intern());
            for (int idx = 0; idx < parts.length; idx++) {
                // Trims each piece in place, so pieces " x" and "y " become "x" and "y"; empty
                // pieces from adjacent separators are kept.
                parts[idx] = parts[idx].trim();
            }
            // Arrays.asList wraps the array, so the returned list is fixed-size and cannot be
            // added to.
            return Arrays.asList(parts);
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    public static boolean isCurrentProcessRunning(ActivityManager activityManager2) {
        // With no manager to ask, the process is assumed to be running.
        if (activityManager2 == null) {
            LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> list = activityManager2.getRunningAppProcesses();
        // A null process list is treated as not running, which is the opposite of the null-manager
        // case.
        if (list == null) {
            LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
            return false;
        }
        int myPid = android.os.Process.myPid();
        // Only the pid is compared, so a match means this very process appears in the manager's
        // running list.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
            if (runningAppProcessInfo.pid == myPid) {
                LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
                return true;
            }
        }
        LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
        return false;
    }

    public static boolean hasPermission(Context context, String str) {
        // Null, empty or whitespace-only permission names skip the lookup and return false.
        if (context != null && str != null && str.trim().length() > 0) {
            try {
                // GET_PERMISSIONS fills requestedPermissions with the permissions declared in the
                // manifest, so this checks declaration, not whether the user granted it.
                String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requestedPermissions != null) {
                    for (String permission : requestedPermissions) {
                        if (str.equals(permission)) {
                            return true;
                        }
                    }
                }
            } catch (Throwable t) {
                if (!LevelLogger.warnThrowable(t)) {
                    t.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Copies up to seven looked-up meta-data keys into a new map, skipping absent keys and storing
     * every present value through toString, so numeric or boolean entries become strings.
     */
    public static Map<String, String> getMetaData(Context context) {
        String str = StringLookup._se_v1("").intern();
        String str2 = StringLookup._se_v1("").intern();
        String str3 = StringLookup._se_v1("").intern();
        String str4 = StringLookup._se_v1("").intern();
        String str5 = StringLookup._se_v1("").intern();
        String str6 = StringLookup._se_v1("").intern();
        String str7 = StringLookup._se_v1("").intern();
        if (context == null) {
            return null;
        }
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it the metaData bundle is not
            // populated.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo.metaData == null) {
                // No bundle gives null, while a bundle that lacks all seven keys gives an empty
                // map.
                return null;
            }
            Map<String, String> hashMap = new HashMap<>();
            Object obj = applicationInfo.metaData.get(str7);
            if (obj != null) {
                hashMap.put(str7, obj.toString());
            }
            obj = applicationInfo.metaData.get(str6);
            if (obj != null) {
                hashMap.put(str6, obj.toString());
            }
            obj = applicationInfo.metaData.get(str5);
            if (obj != null) {
                hashMap.put(str5, obj.toString());
            }
            obj = applicationInfo.metaData.get(str4);
            if (obj != null) {
                hashMap.put(str4, obj.toString());
            }
            obj = applicationInfo.metaData.get(str3);
            if (obj != null) {
                hashMap.put(str3, obj.toString());
            }
            obj = applicationInfo.metaData.get(str2);
            if (obj != null) {
                hashMap.put(str2, obj.toString());
            }
            obj = applicationInfo.metaData.get(str);
            if (obj != null) {
                hashMap.put(str, obj.toString());
            }
            return hashMap;
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    public static PackageInfo getPackageInfo2(Context context) {
        try {
            // A null context makes getPackageName return null, and the resulting failure is caught
            // here, so the result is null.
            return context.getPackageManager().getPackageInfo(getPackageName(context), 0);
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return null;
        }
        // The package name comes back null only for a null context; when getPackageName throws, a
        // looked-up fixed string is returned instead.
        try {
            return context.getPackageName();
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return StringLookup._se_v1("").intern();
        }
    }

    public static boolean isLowMemory(Context context) {
        if (context == null) {
            return false;
        }
        // Lazy initialisation of the shared field; it is not synchronised, so concurrent first
        // calls may each fetch a manager.
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(StringLookup._se_v1("").intern());
        }
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Reports the system's lowMemory flag from MemoryInfo and logs only when it is set.
            if (!memoryInfo.lowMemory) {
                return false;
            }
            LevelLogger.info(StringLookup._se_v1("").intern());
            return true;
        } catch (Throwable t) {
            if (!LevelLogger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the asset-based channel when bi.c returns false for it, otherwise the manifest
     * meta-data channel; a null context returns emptyConstI.
     */
    public static String getChannelId(Context appContext) {
        if (appContext == null) {
            return emptyConstI;
        }
        String str = readChannelFromAssets(appContext);
        if (!bi.c(str)) {
            return str;
        }
        return getMetaDataChannel(appContext);
    }

    public static String readChannelFromAssets(Context appContext) {
        String str = StringLookup._se_v1("").intern();
        String str3 = StringLookup._se_v1("").intern();
        String str2 = emptyConstI;
        // The asset file name is read from the SharedPreferences that bi.a returns for a looked-up
        // name.
        SharedPreferences preferences = bi.a(StringLookup._se_v1("").intern(), appContext);
        InputStream open = null;
        try {
            String str4 = preferences.getString(StringLookup._se_v1("").intern(), emptyConstI);
            // When bi.c returns true for the stored name, a fixed looked-up name replaces it.
            if (bi.c(str4)) {
                str4 = StringLookup._se_v1("").intern();
            }
            LevelLogger.debug(str3 + str4);
            // The asset is opened only when the resolved name differs from emptyConstI; otherwise
            // emptyConstI is returned.
            if (!str4.equals(emptyConstI)) {
                open = appContext.getAssets().open(str4);
                Properties properties = new Properties();
                properties.load(open);
                // The asset is parsed as a Properties file and one looked-up property is read,
                // defaulting to emptyConstI.
                str2 = properties.getProperty(StringLookup._se_v1("").intern(), emptyConstI);
                LevelLogger.logWithState(LogState.INFO, str + str2, new Object[0]);
            }
        } catch (Exception e) {
            LevelLogger.warn(StringLookup._se_v1("").intern());
        } catch (Throwable th) {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    LevelLogger.warnThrowable(e);
                }
            }
            throw th;
        }
        if (open != null) {
            try {
                open.close();
            } catch (IOException e) {
                LevelLogger.logThrowableWithState(LogState.WARN, e);
            }
        }
        return str2;
    }

    public static String getMetaDataChannel(Context appContext) {
        try {
            // A missing metaData bundle makes this expression throw, and the catch below then
            // returns emptyConstI like an absent key does.
            Object obj = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 128).metaData.get(StringLookup._se_v1("").intern());
            if (obj != null) {
                return obj.toString();
            }
        } catch (Throwable t) {
            LevelLogger.warn(StringLookup._se_v1("").intern(), new Object[0]);
        }
        return emptyConstI;
    }

    static {
        // Runs once when the class loads, so both token arrays are ready before any static method
        // is used.
        String str = StringLookup._se_v1("").intern();
        String str2 = StringLookup._se_v1("").intern();
        splitTokens = str.split(str2);
        splitTokensAlt = StringLookup._se_v1("").intern().split(str2);
    }
}
