/*
 * Reads one runtime statistic through Debug.getRuntimeStat and returns it as a long. Two negative
 * sentinel values let callers tell failure apart from a valid non-negative reading.
 */
package com.tencent.bugly.proguard;

import android.os.Debug;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;

public class RuntimeMemoryUtil {

    public static final String TAG = "";
    public static final long ERROR_VALUE = -1000;
    public static final long UNSUPPORTED_VALUE = -2000;

    public static long getRuntimeStat() {
        try {

            // Below the version check, or when the parsed value is negative, UNSUPPORTED_VALUE
            // (-2000) is returned. A null or non-numeric string makes parseLong throw, which
            // yields ERROR_VALUE (-1000).
            if (AndroidVersion.isOverM()) {
                String valueString = Debug.getRuntimeStat(StringLookup._se_v1("").intern());

                long value = Long.parseLong(valueString);
                if (value >= 0) {
                    return value;
                }
            }
            return UNSUPPORTED_VALUE;
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), t);
            return ERROR_VALUE;
        }
    }
}
