/*
 * Static entry point for a crash-reporting SDK. Most methods first check
 * CrashSdkBootstrap.enabled, and many also check CrashReportModule.getInstance().isStarted(); if a
 * check fails they log a warning or error and return a default. Setters write into the object from
 * l2.a(context) and, when NativeCrashHandler.getInstance() is non-null, copy the same value to the
 * native side so both hold it. The static appContext is shared state: the init methods and
 * setContext assign it, and the no-argument getters, setUserId(String) and refreshState read it,
 * so one of those must run first.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.common.logger.LogState;

import java.net.InetAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CrashReportFacade {
    /**
     * Null until initContext, initWithOptions, initWithUserDataOptions or setContext runs with a
     * non-null context; the no-argument getters hand it straight to l2.a without a null check.
     */
    public static Context appContext;
    public static final int MAX_STRING_LENGTH = 100;

    public static class CrashCallback extends b2.a {
    }

    /**
     * Overrides the b2 accessors so that a(int)/e() and b(boolean)/f() store and read the
     * inherited fields t and u. They are synchronized on the instance, so a value set on one
     * thread is seen by a getter on another.
     */
    public static class CrashOptions extends b2 {
        public CrashCallback callback;

        /**
         * The context argument is neither stored nor used.
         */
        public CrashOptions(Context context) {
        }

        public synchronized void setCallback(CrashCallback callback) {
            this.callback = callback;
        }

        @Override
        public synchronized void b(boolean flag) {
            this.u = flag;
        }

        @Override
        public synchronized void a(int time) {
            this.t = time;
        }

        /**
         * Returns whatever setCallback stored, or null if it was never called.
         */
        @Override
        public synchronized CrashCallback g() {
            return this.callback;
        }

        @Override
        public synchronized boolean f() {
            return this.u;
        }

        @Override
        public synchronized int e() {
            return this.t;
        }
    }

    /**
     * Lets bindWebViewHostFull work on any host; bindWebViewFull adapts a platform WebView to it.
     */
    public interface WebViewHost {
        void addJsInterface(p7 jsInterface, String name);

        CharSequence getDescription();

        String getUrl();

        void loadUrl(String url);

        void enableJavaScript(boolean enable);
    }

    /**
     * Flips the global flag that the guarded methods test; while false they only log and return
     * their defaults.
     */
    public static void setEnabled(boolean enabled) {
        CrashSdkBootstrap.enabled = enabled;
    }

    /**
     * Not gated on the enabled flag; both booleans go unchanged to l2.a(context).a.
     */
    public static void setSessionFlags(Context context, boolean crashEnabled, boolean anrEnabled) {
        l2.a(context).a(crashEnabled, anrEnabled);
    }

    /**
     * Shows the two-stage guard used throughout: disabled logs a warning, not started logs an
     * error, and only when both pass is the call forwarded to k3.l().
     */
    public static void checkPendingCrashes() {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            k3.l().f();
        }
    }

    /**
     * enableAll calls this with (true, true, false); the flags reach k3.l().a in the same order.
     */
    public static void setUploadFlags(boolean upload1, boolean upload2, boolean upload3) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            Object[] objArr = new Object[0];
            x4.d(StringLookup._se_v1("").intern(), objArr);
            k3.l().a(upload1, upload2, upload3);
        }
    }

    /**
     * Only the enabled flag is checked, not isStarted, so this can run before init; the value
     * lands in the static f4.B after it is logged.
     */
    public static void setLogTag(String logTag) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return;
        }
        String tag = x4.a_3;
        StringBuilder message = new StringBuilder();
        message.append(StringLookup._se_v1("").intern());
        message.append(logTag);
        Log.i(tag, message.toString());
        f4.B = logTag;
    }

    /**
     * Same shape as setLogTag, but stores into the static k3.P.
     */
    public static void setCrashTag(String crashTag) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return;
        }
        String tag = x4.a_3;
        StringBuilder message = new StringBuilder();
        message.append(StringLookup._se_v1("").intern());
        message.append(crashTag);
        Log.i(tag, message.toString());
        k3.P = crashTag;
    }

    /**
     * Same shape again, storing into the static k3.Q.
     */
    public static void setNativeTag(String nativeTag) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return;
        }
        String tag = x4.a_3;
        StringBuilder message = new StringBuilder();
        message.append(StringLookup._se_v1("").intern());
        message.append(nativeTag);
        Log.i(tag, message.toString());
        k3.Q = nativeTag;
    }

    /**
     * Values longer than 200 characters are cut before any store. A key already in
     * l2.a(context).b() is updated without any limit check. A new key is refused once G() reaches
     * 50, and is cut to 50 characters if longer. Each accepted pair goes to native first and then
     * to l2.a(context).c.
     */
    public static void putKeyValue(Context context, String key, String value) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (key == null) {
            Object[] objArr = new Object[0];
            x4.f(StringLookup._se_v1("").intern(), objArr);
        } else if (value == null) {
            Object[] objArr2 = new Object[0];
            x4.f(StringLookup._se_v1("").intern(), objArr2);
        } else {
            // Example: a 250-character value keeps characters 0 to 199, and x4.f logs the limit
            // 200.
            if (value.length() > 200) {
                Object[] objArr3 = {200};
                x4.f(StringLookup._se_v1("").intern(), objArr3);
                value = value.substring(0, 200);
            }
            l2 userMetaStore = l2.a(context);
            // This membership test uses the key as passed, before the 50-character cut further
            // down, so an existing key can still be updated when the limit is reached.
            if (userMetaStore.b().contains(key)) {
                NativeCrashHandler nativeCrashHandler = NativeCrashHandler.getInstance();
                if (nativeCrashHandler != null) {
                    nativeCrashHandler.putKeyValueToNative(key, value);
                }
                l2.a(context).c(key, value);
                Object[] objArr4 = {key, value};
                x4.a(StringLookup._se_v1("").intern(), objArr4);
                return;
            }
            // Only new keys reach this point; when G() reports 50 or more the pair is logged and
            // dropped, and nothing is written to native or Java.
            if (userMetaStore.G() >= 50) {
                Object[] objArr5 = {50};
                x4.f(StringLookup._se_v1("").intern(), objArr5);
                return;
            }
            // Example: a 60-character new key is stored as its first 50 characters, and the log
            // gets both the limit and the original key.
            if (key.length() > 50) {
                Object[] objArr6 = {50, key};
                x4.f(StringLookup._se_v1("").intern(), objArr6);
                key = key.substring(0, 50);
            }
            NativeCrashHandler nativeCrashHandler2 = NativeCrashHandler.getInstance();
            if (nativeCrashHandler2 != null) {
                nativeCrashHandler2.putKeyValueToNative(key, value);
            }
            l2.a(context).c(key, value);
            Object[] objArr7 = {key, value};
            x4.e(StringLookup._se_v1("").intern(), objArr7);
        }
    }

    /**
     * Null or empty ids go to the final branch and are only logged. Unlike setUserId(String), this
     * overload does not require isStarted; it checks isStarted only to decide whether to call
     * sa.p().
     */
    public static void setUserId(Context context, String userId) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context == null) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
        } else if (!TextUtils.isEmpty(userId)) {
            // Example: a 130-character id is logged with the limit 100 and its first 100
            // characters, and those 100 characters are used from then on.
            if (userId.length() > 100) {
                Object[] args = new Object[3];
                args[0] = userId;
                String truncated = userId.substring(0, 100);
                args[1] = 100;
                args[2] = truncated;
                x4.f(StringLookup._se_v1("").intern(), args);
                userId = truncated;
            }
            // When the id matches what F() already returns, nothing is written and sa.p() is not
            // called, so repeated calls with the same id are cheap.
            if (!userId.equals(l2.a(context).F())) {
                l2.a(context).n(userId);
                x4.e(StringLookup._se_v1("").intern(), new Object[]{userId});
                NativeCrashHandler handler = NativeCrashHandler.getInstance();
                if (handler != null) {
                    handler.setNativeUserId(userId);
                }
                if (CrashReportModule.getInstance().isStarted()) {
                    sa.p();
                }
            }
        } else {
            Object[] objArr = new Object[0];
            x4.f(StringLookup._se_v1("").intern(), objArr);
        }
    }

    /**
     * Only null is rejected, so an empty channel is still stored and sent to native.
     */
    public static void setAppChannel(Context context, String channel) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (channel == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            l2.a(context).d(channel);
            NativeCrashHandler handlerInstance = NativeCrashHandler.getInstance();
            if (handlerInstance != null) {
                handlerInstance.setNativeAppChannel(channel);
            }
        }
    }

    /**
     * Writes the public field F directly; the no-argument getAppVersion() returns that same field.
     */
    public static void setAppVersion(Context context, String versionName) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (versionName == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            l2.a(context).F = versionName;
            NativeCrashHandler nativeCrashHandler = NativeCrashHandler.getInstance();
            if (nativeCrashHandler != null) {
                nativeCrashHandler.setNativeAppVersion(versionName);
            }
        }
    }

    /**
     * Assigns the public field e of the l2 instance, then mirrors the value to native when a
     * handler exists.
     */
    public static void setAppPackage(Context context, String packageName) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (packageName == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            l2.a(context).e = packageName;
            NativeCrashHandler handlerInstance = NativeCrashHandler.getInstance();
            if (handlerInstance != null) {
                handlerInstance.setNativeAppPackage(packageName);
            }
        }
    }

    /**
     * No enabled check; a null context or empty id is ignored silently, with no log.
     */
    public static void setDeviceId(Context context, String deviceId) {
        if (context != null && !TextUtils.isEmpty(deviceId)) {
            l2.a(context).i(deviceId);
            NativeCrashHandler nativeCrashHandler = NativeCrashHandler.getInstance();
            if (nativeCrashHandler != null) {
                nativeCrashHandler.setNativeDeviceId(deviceId);
            }
        }
    }

    /**
     * Same silent-ignore rules as setDeviceId, applied to the model string.
     */
    public static void setDeviceModel(Context context, String model) {
        if (context != null && !TextUtils.isEmpty(model)) {
            l2.a(context).j(model);
            NativeCrashHandler nativeCrashHandler = NativeCrashHandler.getInstance();
            if (nativeCrashHandler != null) {
                nativeCrashHandler.setNativeDeviceModel(model);
            }
        }
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Only assigns the field; unlike the init methods it neither registers the module nor calls
     * rc.a.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Has no guard at all; the context goes straight to l2.a, including when it is null.
     */
    public static String getChannel(Context context) {
        return l2.a(context).n();
    }

    /**
     * Returns -1 when disabled or when context is null; otherwise returns the int from G().
     */
    public static int getAppId(Context context) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return -1;
        } else if (context != null) {
            return l2.a(context).G();
        } else {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return -1;
        }
    }

    /**
     * Needs isStarted because it reads through appContext; on either failure it returns the
     * looked-up default string, not null.
     */
    public static String getAppId() {
        String id = StringLookup._se_v1("").intern();
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return id;
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return id;
        } else {
            return l2.a(appContext).d();
        }
    }

    /**
     * Same guard and -1 results as getAppId(Context), but reads H().
     */
    public static int getAppVersion(Context context) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return -1;
        } else if (context != null) {
            return l2.a(context).H();
        } else {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return -1;
        }
    }

    /**
     * Returns the field F that setAppVersion writes, or the default string when a guard fails.
     */
    public static String getAppVersion() {
        String id = StringLookup._se_v1("").intern();
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return id;
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return id;
        } else {
            return l2.a(appContext).F;
        }
    }

    /**
     * Reads e() through appContext once started; on failure it returns the default string.
     */
    public static String getAppProfile() {
        String id = StringLookup._se_v1("").intern();
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return id;
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return id;
        } else {
            return l2.a(appContext).e();
        }
    }

    /**
     * Returns what F() holds, the same value setUserId compares against and updates.
     */
    public static String getUserId() {
        String id = StringLookup._se_v1("").intern();
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return id;
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return id;
        } else {
            return l2.a(appContext).F();
        }
    }

    /**
     * Has two kinds of failure result: the default string when disabled or context is null, and
     * null when bi.c(key) is true, so callers must handle both.
     */
    public static String getUserData(Context context, String key) {
        boolean valid = CrashSdkBootstrap.enabled;
        String empty = StringLookup._se_v1("").intern();
        if (!valid) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return empty;
        } else if (context == null) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return empty;
        } else if (bi.c(key)) {
            return null;
        } else {
            return l2.a(context).a(key);
        }
    }

    /**
     * Same failure results as getUserData; on success it logs the key and reads with c(key) rather
     * than a(key).
     */
    public static String getUserDataValue(Context context, String key) {
        boolean valid = CrashSdkBootstrap.enabled;
        String empty = StringLookup._se_v1("").intern();
        if (!valid) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return empty;
        } else if (context == null) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return empty;
        } else if (bi.c(key)) {
            return null;
        } else {
            x4.e(StringLookup._se_v1("").intern(), new Object[]{key});
            return l2.a(context).c(key);
        }
    }

    /**
     * Skips the enabled check; a null context is logged and answered with the default string.
     */
    public static String getUserDataBase(Context context) {
        if (context == null) {
            Object[] objArr = new Object[0];
            x4.f(StringLookup._se_v1("").intern(), objArr);
            return StringLookup._se_v1("").intern();
        }
        return l2.a(context).z();
    }

    /**
     * Failure results differ by cause: an empty HashMap when disabled, null when not started. On
     * success it returns the j0 field itself, without making a copy here.
     */
    public static Map<String, String> getUserDataAll() {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return new HashMap<>();
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return null;
        } else {
            return l2.a(appContext).j0;
        }
    }

    /**
     * Like getUserDataAll, but with an explicit context; a null context yields null after an x4.f
     * log.
     */
    public static Map<String, String> getUserDataMap(Context context) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return new HashMap<>();
        } else if (context == null) {
            Object[] objArr = new Object[0];
            x4.f(StringLookup._se_v1("").intern(), objArr);
            return null;
        } else {
            return l2.a(context).j0;
        }
    }

    /**
     * Both failure cases return a new empty HashSet, never null.
     */
    public static Set<String> getUserDataKeys(Context context) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return new HashSet<>();
        } else if (context != null) {
            return l2.a(context).b();
        } else {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return new HashSet<>();
        }
    }

    /**
     * Adds the isStarted requirement, then delegates to setUserId(Context, String) using
     * appContext.
     */
    public static void setUserId(String userId) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            setUserId(appContext, userId);
        }
    }

    /**
     * Invalid input is dropped with no log, except when disabled; valid pairs go to d(key, value).
     */
    public static void putUserInfo(Context context, String key, String value) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context != null && !bi.c(key) && !bi.c(value)) {
            l2.a(context).d(key, value);
        }
    }

    /**
     * No enabled check. Each occurrence of the looked-up substring is removed from the key before
     * the length checks. The length that triggers a cut differs from the length kept: keys over
     * 100 keep 50 characters, and values over 500 keep 200. Example: a 120-character key becomes
     * 50 characters, while an 80-character key is stored whole.
     */
    public static void putUserData(Context context, String key, String value) {
        if (context != null && !bi.c(key) && !bi.c(value)) {
            String key2 = key.replace(StringLookup._se_v1("").intern(), "");
            if (key2.length() > 100) {
                String tag = x4.a_3;
                Object[] formatArgs = new Object[1];
                formatArgs[0] = 50;
                Log.w(tag, String.format(StringLookup._se_v1("").intern(), formatArgs));
                key2 = key2.substring(0, 50);
            }
            if (value.length() > 500) {
                String tag2 = x4.a_3;
                Object[] formatArgs2 = new Object[1];
                formatArgs2[0] = 200;
                Log.w(tag2, String.format(StringLookup._se_v1("").intern(), formatArgs2));
                value = value.substring(0, 200);
            }
            l2.a(context).b(key2, value);
            x4.e(String.format(StringLookup._se_v1("").intern(), new Object[]{key2, value}));
        }
    }

    /**
     * Returns the static y7.a as it is; the two setters below pass their arguments to y7.a
     * overloads.
     */
    public static Proxy getProxy() {
        return y7.a;
    }

    public static void setProxyAddress(InetAddress address, int port) {
        y7.a(address, port);
    }

    public static void setProxyPort(String host, int port) {
        y7.a(host, port);
    }

    /**
     * Has exactly the same guards and effect as setLogEnabled.
     */
    public static void setDebugMode(Context context, boolean isDebug) {
        setLogEnabled(context, isDebug);
    }

    /**
     * Calls the static NativeCrashHandler.setDumpFilePath, so it applies whether or not a handler
     * instance exists yet.
     */
    public static void setDumpFilePath(Context context, String dumpFilePath) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (dumpFilePath == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            Log.i(x4.a_3, StringLookup._se_v1("").intern().concat(dumpFilePath));
            NativeCrashHandler.setDumpFilePath(dumpFilePath);
        }
    }

    /**
     * The debug flag is logged and then passed to l2.a(context).b(boolean).
     */
    public static void setLogEnabled(Context context, boolean debug) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            Log.i(x4.a_3, new StringBuilder(StringLookup._se_v1("").intern()).append(debug).toString());
            l2.a(context).b(debug);
        }
    }

    /**
     * Returns false when disabled or when there is no native handler instance; otherwise returns
     * what setNativeEnableSubProcess reports. isStarted is not checked.
     */
    public static boolean setNativeSubProcess(boolean subProcess) {
        if (CrashSdkBootstrap.enabled) {
            NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null) {
                StringBuilder message = new StringBuilder();
                message.append(StringLookup._se_v1("").intern());
                message.append(subProcess);
                x4.d(message.toString());
                return instance.setNativeEnableSubProcess(subProcess);
            }
            return false;
        }
        Object[] objArr = new Object[0];
        x4.f(StringLookup._se_v1("").intern(), objArr);
        return false;
    }

    /**
     * Reads the static field sa.p, which stays null until something assigns it; in that case it
     * only warns.
     */
    public static void refreshSession() {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return;
        }
        v1 userInfoUploader = sa.p;
        if (userInfoUploader == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            userInfoUploader.c(false);
        }
    }

    /**
     * No enabled check. Input is rejected when bi.c is true or bi.e is false; accepted input goes
     * to pg.a and is written to both StrategyBean.w and StrategyBean.x.
     */
    public static void setStrategyUrl(String domainTag) {
        if (bi.c(domainTag) || !bi.e(domainTag)) {
            Log.i(x4.a_3, StringLookup._se_v1("").intern());
            return;
        }
        pg.a(domainTag);
        StrategyBean.w = domainTag;
        StrategyBean.x = domainTag;
    }

    /**
     * Only the enabled flag is checked; the delay goes unchanged to sa.d.
     */
    public static void setCrashDelay(long delay) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            sa.d(delay);
        }
    }

    /**
     * The arguments keep their order into n5.c, and reportCustomError relies on that order by
     * passing its level, tag, message, stacktrace and extra map into these positions.
     */
    public static void reportToThread(Thread thread, int category, String log, String title, String extra, Map<String, String> lazyData) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return;
        }
        if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            n5.c(thread, category, log, title, extra, lazyData);
        }
    }

    /**
     * The timestamp is taken before any setup, so the time rc.a receives includes registration. A
     * null context makes the whole call a no-op and leaves appContext unchanged. The module is
     * registered before rc.a runs, and rc.a runs while holding the rc.class monitor.
     */
    public static void initContext(Context context) {
        long initStartTime = SystemClock.uptimeMillis();
        if (context != null) {
            appContext = context;
            CrashSdkBootstrap.registerPlugin(CrashReportModule.getInstance());
            synchronized (rc.class) {
                rc.a(context, null, initStartTime);
            }
        }
    }

    /**
     * Same sequence as initContext, passing the options object to rc.a, and without taking the
     * rc.class monitor here.
     */
    public static void initWithOptions(Context context, CrashOptions options) {
        long fallbackTime = SystemClock.uptimeMillis();
        if (context != null) {
            appContext = context;
            CrashSdkBootstrap.registerPlugin(CrashReportModule.getInstance());
            rc.a(context, options, fallbackTime);
        }
    }

    public static void reportCustomError(int level, String tag, String message, String stacktrace, Map<String, String> extraInfo) {
        reportToThread(Thread.currentThread(), level, tag, message, stacktrace, extraInfo);
    }

    /**
     * Passes true to the first two upload flags and false to the third.
     */
    public static void enableAll() {
        setUploadFlags(true, true, false);
    }

    /**
     * After the guards, a null appContext ends the call silently. Otherwise the steps run in
     * order: start ProcessRecorder if present, flushCrashes (which checks the guards again), sa.b,
     * then b() on the m0.c() instance if it is non-null.
     */
    public static void refreshState() {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (appContext != null) {
            ProcessRecorder processRecorder = ProcessRecorder.getInstance();
            if (processRecorder != null) {
                processRecorder.start(appContext);
            }
            flushCrashes();
            sa.b(appContext);
            m0 threadPool = m0.c();
            if (threadPool != null) {
                threadPool.b();
            }
        }
    }

    /**
     * Forwards to k3.l().w(); stopCrashMonitor uses the same guards and forwards to C().
     */
    public static void startCrashMonitor() {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            k3.l().w();
        }
    }

    /**
     * A non-positive count is logged but still passed on. Example: maxCount 0 logs a warning and
     * then calls b(0).
     */
    public static void setUserDataMaxCount(Context context, int maxCount) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context == null) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            if (maxCount <= 0) {
                Object[] objArr = new Object[0];
                x4.f(StringLookup._se_v1("").intern(), objArr);
            }
            l2.a(context).b(maxCount);
            x4.e(StringLookup._se_v1("").intern(), new Object[]{maxCount});
        }
    }

    public static void stopCrashMonitor() {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            Object[] objArr = new Object[0];
            x4.d(StringLookup._se_v1("").intern(), objArr);
            k3.l().C();
        }
    }

    /**
     * It returns normally only when a guard fails; otherwise it passes 24096 to a(int) on l2.s()
     * when that is non-null, then throws on the caller's thread.
     */
    public static void testJavaCrash() {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return;
        }
        if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return;
        }
        l2 userMetaStore = l2.s();
        if (userMetaStore != null) {
            userMetaStore.a(24096);
        }
        // deliberately crashes the calling thread
        throw new RuntimeException(StringLookup._se_v1("").intern());
    }

    /**
     * Same as initWithUserDataOptions with null options.
     */
    public static void initWithUserDataFlag(Context context, String initValue, boolean initFlag) {
        initWithUserDataOptions(context, initValue, initFlag, null);
    }

    /**
     * A null thread is replaced by the current thread, and a null exception is logged and ignored.
     * The boolean flag ends up in the sixth argument of k3.l().a, between the two nulls and the
     * trailing true.
     */
    public static void reportExceptionFull(Throwable exception, Thread thread, boolean action) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
        } else if (exception == null) {
            Object[] objArr = new Object[0];
            x4.f(StringLookup._se_v1("").intern(), objArr);
        } else {
            if (thread == null) {
                thread = Thread.currentThread();
            }
            k3.l().a(thread, exception, false, null, null, action, true);
        }
    }

    /**
     * Saving passwords and file access are turned off before binding, and they stay off even if
     * bindWebViewHostFull later returns false. This method's second argument becomes the host
     * method's load-URL switch.
     */
    public static boolean bindWebViewFull(WebView webView, boolean useJavaScript, boolean nativeCallback) {
        if (webView == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return false;
        }
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        return bindWebViewHostFull(new WebViewHost() {
            @Override
            public void addJsInterface(p7 object, String name) {
                webView.addJavascriptInterface(object, name);
            }

            @Override
            public CharSequence getDescription() {
                return webView.getContentDescription();
            }

            @Override
            public String getUrl() {
                return webView.getUrl();
            }

            @Override
            public void loadUrl(String url) {
                webView.loadUrl(url);
            }

            // Ignores its argument: it can only turn JavaScript on and never turns it off.
            @Override
            public void enableJavaScript(boolean enable) {
                WebSettings settings = webView.getSettings();
                if (!settings.getJavaScriptEnabled()) {
                    settings.setJavaScriptEnabled(true);
                }
            }
        }, useJavaScript, nativeCallback);
    }

    /**
     * The checks run in this order: null host, isStarted, then the enabled flag, which here comes
     * after the started check. JavaScript is turned on before p7.a(webView) builds the interface,
     * and the interface is registered only when that result is non-null. When the second argument
     * is true and ga.b() returns null, the method returns false, but the interface is already
     * installed at that point.
     */
    public static boolean bindWebViewHostFull(WebViewHost webView, boolean options, boolean useJavaScript) {
        if (webView == null) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return false;
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Object[] objArr = new Object[0];
            x4.b(StringLookup._se_v1("").intern(), objArr);
            return false;
        } else {
            Object[] objArr2 = new Object[0];
            x4.d(StringLookup._se_v1("").intern(), objArr2);
            if (!CrashSdkBootstrap.enabled) {
                Log.w(x4.a_3, StringLookup._se_v1("").intern());
                return false;
            }
            x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[]{webView.getUrl()});
            LogState state = LogState.INFO;
            x4.a(state, StringLookup._se_v1("").intern(), new Object[0]);
            webView.enableJavaScript(true);
            p7 jsExceptionReporter = p7.a(webView);
            if (jsExceptionReporter != null) {
                x4.a(state, StringLookup._se_v1("").intern());
                webView.addJsInterface(jsExceptionReporter, StringLookup._se_v1("").intern());
            }
            if (options) {
                x4.a(state, StringLookup._se_v1("").intern(), new Object[]{ga.c()});
                String urlText = ga.b();
                if (urlText == null) {
                    x4.a(LogState.ERROR, StringLookup._se_v1("").intern(), new Object[]{ga.a});
                    return false;
                }
                webView.loadUrl(StringLookup._se_v1("").intern().concat(urlText));
            }
            return true;
        }
    }

    /**
     * Delegates with the third argument false.
     */
    public static boolean bindWebView(WebView webView, boolean useJavaScript) {
        return bindWebViewFull(webView, useJavaScript, false);
    }

    /**
     * Adds the d3.a(context) call before registration, then passes the string, flag and options to
     * the longer rc.a overload.
     */
    public static void initWithUserDataOptions(Context context, String initValue, boolean initFlag, CrashOptions crashOptions) {
        long startTime = SystemClock.uptimeMillis();
        if (context != null) {
            appContext = context;
            d3.a(context);
            CrashSdkBootstrap.registerPlugin(CrashReportModule.getInstance());
            rc.a(context, initValue, initFlag, crashOptions, startTime);
        }
    }

    /**
     * Forwards to k3.l().c(); refreshState also calls this.
     */
    public static void flushCrashes() {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (!CrashReportModule.getInstance().isStarted()) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else {
            k3.l().c();
        }
    }

    /**
     * Reports on the current thread; reportExceptionOnThread instead passes a caller-given thread,
     * which may be null and is then replaced in reportExceptionFull.
     */
    public static void reportException(Throwable exception) {
        reportExceptionFull(exception, Thread.currentThread(), false);
    }

    public static void reportExceptionOnThread(Throwable exception, Thread thread) {
        reportExceptionFull(exception, thread, false);
    }

    /**
     * The boolean becomes the second argument of bindWebViewHostFull, the one that decides whether
     * a URL is loaded.
     */
    public static boolean bindWebViewHost(WebViewHost webView, boolean useJavaScript) {
        return bindWebViewHostFull(webView, useJavaScript, false);
    }

    /**
     * Returns false whenever a guard fails; otherwise returns k3.l().o().
     */
    public static boolean isInForeground() {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return false;
        } else if (CrashReportModule.getInstance().isStarted()) {
            return k3.l().o();
        } else {
            Log.e(x4.a_3, StringLookup._se_v1("").intern());
            return false;
        }
    }

    /**
     * The two branches log different messages; both then store the flag in the field h0. isStarted
     * is not checked.
     */
    public static void setRunInForeground(Context context, boolean enabled) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
        } else if (context == null) {
            Object[] objArr = new Object[0];
            x4.f(StringLookup._se_v1("").intern(), objArr);
        } else {
            if (enabled) {
                Object[] objArr2 = new Object[0];
                x4.a(StringLookup._se_v1("").intern(), objArr2);
            } else {
                Object[] objArr3 = new Object[0];
                x4.a(StringLookup._se_v1("").intern(), objArr3);
            }
            l2.a(context).h0 = enabled;
        }
    }

    /**
     * Calls the static NativeCrashHandler setter, so it works without a handler instance; only the
     * enabled flag is checked.
     */
    public static void setHandleInJava(boolean handleInJava) {
        if (!CrashSdkBootstrap.enabled) {
            Log.w(x4.a_3, StringLookup._se_v1("").intern());
            return;
        }
        String tag = x4.a_3;
        StringBuilder message = new StringBuilder();
        message.append(StringLookup._se_v1("").intern());
        message.append(handleInJava);
        Log.i(tag, message.toString());
        NativeCrashHandler.setShouldHandleInJava(handleInJava);
    }
}
