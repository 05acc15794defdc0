/*
 * Closes a Closeable when it is non-null and logs any IOException from close, with the exception's
 * message, instead of throwing it; other exceptions still propagate.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                String sb = StringLookup._se_v1("").intern() + e.getMessage();
                BuglyLog.log(StringLookup._se_v1("").intern(), sb);
            }
        }
    }

    public static final String EMPTY = "";
}
