/*
 * Static device helpers. getTotalMemory scans a text file for one line and parses a total memory
 * figure from it. getAbiSuffix maps the app's native library directory to a suffix string. The
 * permission checks ask PackageManager and remember each answer in a shared static cache.
 * getTotalMemory and hasAllPermissions catch any Throwable, log it, and return 0 or false instead
 * of throwing.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public class DeviceUtil {
    public static final String EMPTY_TEXT_A = "";
    public static final String EMPTY_TEXT_C = "";
    /**
     * Maps a permission name to its granted result for the life of the process. Entries are only
     * added here, so once a result is cached a later grant or revocation is not seen. The key
     * ignores the Context, so all callers share one answer per permission name.
     */
    public static final HashMap<String, Boolean> permissionCache = new HashMap<>();

    /**
     * Returns 0 when the file is absent or unreadable, when no line matches, or on any parse or
     * read failure.
     */
    public static long getTotalMemory() {
        String tag = StringLookup._se_v1("").intern();
        BufferedReader reader = null;

        long totalBytes;
        long result;
        try {
            File file = new File(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            // A missing or unreadable file returns 0 without logging.
            if (!file.exists() || !file.canRead()) {
                result = 0L;
                return result;
            }

            reader = new BufferedReader(new FileReader(file));

            String line;
            // Reads until a line starts with the wanted prefix. Reaching end of file first returns
            // 0.
            do {
                line = reader.readLine();
                if (line == null) {
                    return 0L;
                }
            } while(!line.startsWith(StringLookup._se_v1("").intern()));

            // Takes the second token after splitting. A line with fewer tokens, or a token that is
            // not a whole number, throws, and the catch turns that into 0.
            line = line.split(StringLookup._se_v1("").intern())[1];
            totalBytes = Long.parseLong(line);
            // The parsed number is scaled by 1024, e.g. 3,900,000 becomes 3,993,600,000.
            totalBytes *= 1024L;
            return totalBytes;
        } catch (Throwable e) {
            Logger.INSTANCE.exception(tag, e);
            result = 0L;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    Logger.INSTANCE.exception(tag, e);
                }
            }

        }

        return result;
    }

    /**
     * Checks four suffixes in a fixed order and returns on the first match, so if one suffix also
     * ends another, the earlier check wins. The first two checks return a separate string rather
     * than the matched suffix itself.
     */
    public static String getAbiSuffix(Context context) {
        if (context != null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                String nativeLibraryDir = applicationInfo.nativeLibraryDir;
                if (!TextUtils.isEmpty(nativeLibraryDir)) {
                    if (nativeLibraryDir.endsWith(StringLookup._se_v1("").intern())) {
                        return StringLookup._se_v1("").intern();
                    }

                    if (nativeLibraryDir.endsWith(StringLookup._se_v1("").intern())) {
                        return StringLookup._se_v1("").intern();
                    }

                    String suffix = StringLookup._se_v1("").intern();
                    if (nativeLibraryDir.endsWith(suffix)) {
                        return suffix;
                    }

                    String otherSuffix = StringLookup._se_v1("").intern();
                    if (nativeLibraryDir.endsWith(otherSuffix)) {
                        return otherSuffix;
                    }
                }
            }
        }

        // A null context, a null ApplicationInfo, an empty directory or no matching suffix all
        // fall through to this default.
        return StringLookup._se_v1("").intern();
    }

    public static boolean hasPermission(Context context, String permission) {
        // Wraps the single permission in an array, so it uses the same cache as hasAllPermissions.
        return hasAllPermissions(context, new String[]{permission});
    }

    /**
     * Stops at the first denied permission, whether the answer comes from the cache or from
     * PackageManager. An empty array returns true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return false;
                } else {
                    String[] names = permissions;
                    int length = permissions.length;

                    for(int i = 0; i < length; ++i) {
                        String permission = names[i];
                        Boolean granted = permissionCache.get(permission);
                        if (granted != null) {
                            if (!granted) {
                                return false;
                            }
                        } else {
                            // A checkPermission result of 0 is PackageManager.PERMISSION_GRANTED.
                            granted = packageManager.checkPermission(permission, context.getPackageName()) == 0;
                            // Both granted and denied results are cached before returning.
                            permissionCache.put(permission, granted);
                            if (!granted) {
                                return false;
                            }
                        }
                    }

                    return true;
                }
            } catch (Throwable e) {
                Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), e);
                return false;
            }
        }
    }
}
