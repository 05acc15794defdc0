/*
 * Logs an uncaught exception with the thread it came from, reports it through LoadReporter, then
 * forwards it to the default handler that was in place when this object was built.
 */
package com.tencent.rfix.loader.precheck;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.log.RFixLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        // Captured once here, so a default handler installed later is not chained.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        RFixLog.e(StringLookup._se_v1("").intern(), String.format(StringLookup._se_v1("").intern(),
                thread), ex);
        LoadReporter.onCrash(context, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
