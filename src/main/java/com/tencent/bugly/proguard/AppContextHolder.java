/*
 * Caches one process-wide Context in a static field and upgrades it to the application context
 * whenever one is available. setContext stores a caller's context. getContext fills the field on
 * first use by trying two reflective lookups in turn. Each lookup calls a no-argument static
 * method on a class named at runtime and casts the result to Application. Both lookups log success
 * or the formatted failure and return null instead of throwing.
 */
package com.tencent.bugly.proguard;

import android.app.Application;
import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Method;

/**
 * App 上下文Holder
 */
public class AppContextHolder {

    public static final String EMPTY_STRING = "";

    /**
     * Null until set or resolved; because it is public it can also be assigned directly, bypassing
     * the upgrade in setContext.
     */
    public static Context context;

    /**
     * 缓存 App 上下文
     *
     * @param ctx App 上下文
     */
    public static void setContext(Context ctx) {
        // Null input is ignored, so an earlier cached context stays in place.
        if (ctx == null) {
            return;
        }

        // An Application is already app-wide, so it is stored as is without calling
        // getApplicationContext.
        if (ctx instanceof Application) {
            context = ctx;
        } else {
            // Prefer the application context, keep the given context if application context was null
            Context appContext = ctx.getApplicationContext();
            context = appContext == null ? ctx : appContext;
        }
    }

    /**
     * 获取 App 上下文
     *
     * @return App 上下文
     */
    public static Context getContext() {

        // Lookup order is resolveApplicationFallback first, then resolveApplication only if that
        // gave null; if both fail the method returns null and the next call tries again.
        if (context == null) {
            context = resolveApplicationFallback();
            if (context == null) {
                context = resolveApplication();
            }
        } else {
            // Prefer the application context, keep old context if application context was null
            if (!(context instanceof Application)) {
                // Covers a non-Application context assigned straight to the field; it is replaced
                // in place so later calls skip this step.
                Context appContext = context.getApplicationContext();
                context = appContext == null ? context : appContext;
            }
        }

        return context;
    }

    /**
     * Returns null on any Throwable, including ClassNotFoundException, NoSuchMethodException or a
     * ClassCastException when the result is not an Application, after logging it.
     */
    public static Context resolveApplicationFallback() {
        String TAG = StringLookup._se_v1("").intern();
        String PREFIX_RESOLVE_APP_CONTEXT_SUCCESS = StringLookup._se_v1("").intern();
        Application ctx = null;
        try {
            Class<?> clazz = Class.forName(StringLookup._se_v1("").intern());
            // A null parameter-type array is treated as empty, so this looks up a method with no
            // parameters; setAccessible below lets it call a non-public one.
            Method method = clazz.getDeclaredMethod(StringLookup._se_v1("").intern(), null);
            method.setAccessible(true);
            // static 方法，因此 invoke 中的第一个参数应为 null
            ctx = (Application) method.invoke(null, null);

            Logger.INSTANCE.i(TAG, PREFIX_RESOLVE_APP_CONTEXT_SUCCESS + ctx);
        } catch (Throwable throwable) {
            Logger.INSTANCE.e(TAG, ExceptionFormatter.format(StringLookup._se_v1("").intern(), throwable));
        }
        return ctx;
    }


    /**
     * 通过反射获取 Android 系统中已经创建的 Application 对象
     *
     * @return 已经创建的 Application
     */
    public static Context resolveApplication() {
        // Second attempt, used by getContext only when resolveApplicationFallback returned null;
        // it follows the same load, invoke, cast and log steps and returns null on any failure.
        String TAG = StringLookup._se_v1("").intern();
        String PREFIX_RESOLVE_APP_CONTEXT_SUCCESS = StringLookup._se_v1("").intern();
        Application ctx = null;
        try {
            Class<?> clazz = Class.forName(StringLookup._se_v1("").intern());
            Method method = clazz.getDeclaredMethod(StringLookup._se_v1("").intern(), null);
            method.setAccessible(true);
            // static 方法，因此 invoke 中的第一个参数应为 null
            ctx = (Application) method.invoke(null, null);
            Logger.INSTANCE.i(TAG, PREFIX_RESOLVE_APP_CONTEXT_SUCCESS + ctx);
        } catch (Throwable throwable) {
            Logger.INSTANCE.e(TAG, ExceptionFormatter.format(StringLookup._se_v1("").intern(), throwable));
        }
        return ctx;
    }

}
