/*
 * Stand-in for com.king.logx.LogX (the logx library, not served on Maven Central), which the served zxing-lite and
 * camera-scan call to log. It formats the message and writes it to android.util.Log.
 */
package com.king.logx;

import android.util.Log;

public final class LogX {
    private static final String TAG = "LogX";

    private LogX() {
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void w(Throwable t) {
        Log.w(TAG, t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void e(Throwable t, String msg, Object... args) {
        Log.e(TAG, format(msg, args), t);
    }

    private static String format(String msg, Object... args) {
        return msg == null || args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
