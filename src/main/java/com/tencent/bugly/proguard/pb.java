/*
 * Routes tagged, printf-style log calls to a replaceable logger held in a static field. The
 * default logger runs String.format only when arguments are given and writes the result to
 * android.util.Log. The static methods read the current logger once and forward to it, doing
 * nothing when it is null. The static names differ from the interface names: a goes to debug, b to
 * error, c to info, d to verbose and e to warn.
 */
package com.tencent.bugly.proguard;

import android.util.Log;

import apkmanager.stringen.v1.StringLookup;

public class pb {

    /**
     * Both fields start as the same default logger; a(b) later replaces only b, so a keeps the
     * default instance.
     */
    public static b a;
    public static b b = a = (new b() {

        @Override
        public void d(String tag, String message, Object... values) {
            String formatted = message;

            // With no arguments the message is used as is and never passes through String.format.
            if (values != null && values.length != 0) {
                formatted = String.format(message, values);
            }

            Log.v(tag, formatted);
        }

        @Override
        public void b(String tag, String message, Object... values) {
            String formatted = message;

            if (values != null && values.length != 0) {
                formatted = String.format(message, values);
            }

            Log.w(tag, formatted);
        }

        @Override
        public void a(String tag, Throwable throwable, String message, Object... values) {
            String formatted = message;

            if (values != null && values.length != 0) {
                formatted = String.format(message, values);
            }

            // Without this, a null message would be concatenated as the text null.
            if (formatted == null) {
                formatted = "";
            }

            // The entry is the message, then a looked-up separator string, then the full stack
            // trace of the throwable.
            Log.e(tag, formatted + StringLookup._se_v1("").intern() + Log.getStackTraceString(throwable));
        }

        @Override
        public void e(String tag, String message, Object... values) {
            String formatted = message;

            if (values != null && values.length != 0) {
                formatted = String.format(message, values);
            }

            Log.i(tag, formatted);
        }

        @Override
        public void c(String tag, String message, Object... values) {
            String formatted = message;

            if (values != null && values.length != 0) {
                formatted = String.format(message, values);
            }

            Log.e(tag, formatted);
        }

        @Override
        public void a(String tag, String message, Object... values) {
            String formatted = message;

            if (values != null && values.length != 0) {
                formatted = String.format(message, values);
            }

            Log.d(tag, formatted);
        }
    });

    public pb() {
    }

    public static b a() {
        return b;
    }

    /**
     * Passing null turns off all logging through the static methods, since each one skips a null
     * logger.
     */
    public static void a(b logger) {
        pb.b = logger;
    }

    public static void a(String tag, String message, Object... values) {
        // The field is read once into a local, so the null check and the call use the same logger
        // even if a(b) replaces it in between.
        b logger = pb.b;

        if (logger != null) {
            logger.a(tag, message, values);
        }
    }

    public static void a(String tag, Throwable throwable, String message, Object... values) {
        b logger = pb.b;

        if (logger != null) {
            logger.a(tag, throwable, message, values);
        }
    }

    public static void b(String tag, String message, Object... values) {
        b logger = pb.b;

        if (logger != null) {
            logger.c(tag, message, values);
        }

    }

    public static void c(String tag, String message, Object... values) {
        b logger = pb.b;

        if (logger != null) {
            logger.e(tag, message, values);
        }

    }

    public static void d(String tag, String message, Object... values) {
        b logger = pb.b;

        if (logger != null) {
            logger.d(tag, message, values);
        }

    }

    public static void e(String tag, String message, Object... values) {
        b logger = pb.b;

        if (logger != null) {
            logger.b(tag, message, values);
        }

    }

    /**
     * Each method takes a tag, a format string and optional arguments. The default logger maps a,
     * b, c, d and e to debug, warn, error, verbose and info, and maps the Throwable variant of a
     * to error with a stack trace.
     */
    public interface b {
        void a(String tag, String message, Object... values);

        void a(String tag, Throwable throwable, String message, Object... values);

        void b(String tag, String message, Object... values);

        void c(String tag, String message, Object... values);

        void d(String tag, String message, Object... values);

        void e(String tag, String message, Object... values);
    }
}
