/*
 * Static helpers that check a message against Logger's current level, format it and pass it to the
 * Logger method that matches the LogState. Each helper returns true only when the message was
 * passed on. The WithClass variants first join the class's simple name and the message with
 * String.format, then format that result again with args.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.LogState;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.Locale;

public class LevelLogger {

    /**
     * Every call here logs under this one shared tag.
     */
    public static String TAG = "";

    public static boolean logWithState(LogState logState, String message, Object... args) {
        // A message passes only when Logger's level value is at least the state's value. Otherwise
        // nothing is formatted, so filtered calls skip the String.format work.
        if (Logger.INSTANCE.getLogLevel().getValue() < logState.getValue()) {
            return false;
        }

        String formattedMessage = formatMessage(message, args);

        switch (logState) {
            case INFO:
                Logger.INSTANCE.i(TAG, formattedMessage);
                return true;
            case DEBUG:
                Logger.INSTANCE.d(TAG, formattedMessage);
                return true;
            case WARN:
                Logger.INSTANCE.w(TAG, formattedMessage);
                return true;
            case ERROR:
                Logger.INSTANCE.e(TAG, formattedMessage);
                return true;
            // Any LogState other than the four handled here is not logged and returns false, even
            // when it passed the level check.
            default:
                return false;
        }
    }

    public static boolean logThrowableWithState(LogState logState, Throwable th) {
        if (Logger.INSTANCE.getLogLevel().getValue() < logState.getValue()) {
            return false;
        }
        // The level is checked before the stack trace string is built. The trace is passed with no
        // args, so formatMessage returns it verbatim and percent signs in it are not read as
        // format codes.
        return logWithState(logState, ThrowableUtil.getStackTraceString(th));
    }

    /**
     * 以类名为前缀输出调试日志
     */
    public static boolean debugWithClass(Class<?> aClass, String message, Object... args) {
        // The class name and message are joined first, so a percent sign in message becomes part
        // of the second pattern and is read as a format code whenever args are given.
        return logWithState(LogState.DEBUG, String.format(Locale.US, H7f96fc5e._se_v1("").intern(), aClass.getSimpleName(), message), args);
    }

    public static boolean debug(String message, Object... args) {
        return logWithState(LogState.DEBUG, message, args);
    }

    public static boolean info2(String message, Object... args) {
        return logWithState(LogState.INFO, message, args);
    }

    public static boolean logError(Throwable th) {
        return logThrowableWithState(LogState.ERROR, th);
    }

    public static boolean errorWithClass(Class<?> aClass, String message, Object... args) {
        return logWithState(LogState.ERROR, String.format(Locale.US, H7f96fc5e._se_v1("").intern(), aClass.getSimpleName(), message), args);
    }

    public static boolean error(String message, Object... args) {
        return logWithState(LogState.ERROR, message, args);
    }

    public static boolean warnThrowable(Throwable th) {
        return logThrowableWithState(LogState.WARN, th);
    }

    /**
     * A null message returns a fixed string, and no args returns the message unchanged. Otherwise
     * String.format runs with Locale.US; it throws an IllegalFormatException when the pattern does
     * not fit the args, and that exception reaches the caller.
     */
    public static String formatMessage(String message, Object... args) {
        if (message == null) {
            return H7f96fc5e._se_v1("").intern();
        }
        return (args == null || args.length == 0) ? message : String.format(Locale.US, message, args);
    }


    public static boolean infoWithClass(Class aClass, String message, Object... args) {
        return logWithState(LogState.INFO,
                String.format(Locale.US, H7f96fc5e._se_v1("").intern(), aClass.getSimpleName(), message),
                args);
    }

    public static boolean warn(String message, Object... args) {
        return logWithState(LogState.WARN, message, args);
    }

    public static boolean warnWithClass(Class<?> aClass, String msg, Object... args) {
        return logWithState(LogState.WARN, String.format(Locale.US, H7f96fc5e._se_v1("").intern(), aClass.getSimpleName(), msg), args);
    }

    public static boolean info(String msg, Object... args) {
        return logWithState(LogState.INFO, msg, args);
    }
}
