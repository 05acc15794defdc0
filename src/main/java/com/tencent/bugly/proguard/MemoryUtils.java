/*
 * Helpers for heap usage, a fixed root directory under FileUtil's root path, and zipping a list of
 * files into a time-stamped archive in that directory.
 */
package com.tencent.bugly.proguard;

import android.util.Pair;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MemoryUtils {

    public final static String TAG = "RMonitor_MemoryUtils";

    public final static String rootDir = FileUtil.getRootPath() + StringLookup._se_v1("").intern();


    public static String getRootDir() {
        return rootDir;
    }

    public static long getUsedMemory() {
        // Bytes in use within the heap currently allocated, not measured against the maximum heap
        // size.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }


    /**
     * Returns the success flag together with the target path, so callers get the path even when
     * zipping fails.
     */
    public static Pair<Boolean, String> zipLogs(List<String> collections, String extraTag) {
        String date = formatTime(System.currentTimeMillis(), StringLookup._se_v1("").intern());
        String zipPath = PathJoiner.join(new StringBuilder(rootDir)
                .append(StringLookup._se_v1("").intern())
                .append(extraTag).append(""), date, ".zip");
        boolean result = FileUtil.zipFiles(collections, zipPath, false);
        return new Pair<>(result, zipPath);
    }

    public static String formatTime(long time, String format) {
        // A zero or negative time gives null; zipLogs passes the current time, so its date part is
        // set.
        if (time <= 0) {
            return null;
        }
        Date date = new Date(time);
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // Locale.US keeps the output independent of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        return sdf.format(date);
    }

}
