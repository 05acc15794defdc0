/*
 * Base for a component that supplies SQL statements through a() and runs them against an
 * SQLiteDatabase, followed by an overridable a(database) hook; a strategy hook is also offered,
 * with a no-op default.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

public abstract class c1 {
    public String d;
    public int a;
    public String b_3;
    public String c_2;

    public abstract void a(Context context, boolean flag, b2 info);

    public abstract String[] a();

    public void a(StrategyBean strategyBean) {
    }

    public void a(SQLiteDatabase database) {
    }

    /**
     * oldVersion and newVersion are ignored. Each statement from a() gets a looked-up prefix and
     * runs in array order, then the hook runs; a null array skips both.
     */
    public void a(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            // a() is called twice, so it must return the same statements on both calls.
            if (a() != null) {
                for (String statement : a()) {
                    database.execSQL(StringLookup._se_v1("").intern() + statement);
                }
                a(database);
            }
        } catch (Throwable th) {
            // A failing statement skips the remaining statements and the hook; the throwable is
            // logged or printed, not rethrown.
            if (!x4.a(th)) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Same steps as the method above, with its own looked-up prefix.
     */
    public void b(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            if (a() != null) {
                for (String statement : a()) {
                    database.execSQL(StringLookup._se_v1("").intern() + statement);
                }
                a(database);
            }
        } catch (Throwable th) {
            if (!x4.a(th)) {
                th.printStackTrace();
            }
        }
    }
}
