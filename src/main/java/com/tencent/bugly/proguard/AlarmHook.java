/*
 * Keeps a static list of AlarmListener callbacks and feeds them the arguments of intercepted
 * calls. proxyHandler's two-argument a routes each call by method name to onSetAlarm or
 * onCancelAlarm, which parse the arguments into an AlarmInfo or a cancel target and call every
 * listener in list order. addListener, removeListener and clearListeners are synchronized and keep
 * registered in step with whether the list is empty: the first listener leads to proxy.a() and
 * emptying the list leads to proxy.b(). Dispatch walks the list without taking the class lock.
 */
package com.tencent.bugly.proguard;

import android.app.PendingIntent;

import apkmanager.stringen.v1.StringLookup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过Binder代理拦截方法调用，并将结果分发给已注册的监听器
 */
public final class AlarmHook {
    public static final String TAG = "";

    /**
     * Written by the synchronized mutators and read by the unsynchronized dispatch methods;
     * addListener rejects duplicates, so each listener hears an event once.
     */
    public static List<AlarmListener> listeners = new ArrayList<>();

    /**
     * True after proxy.a() has been called without a later proxy.b(); it stops either call from
     * repeating back to back.
     */
    public static boolean registered = false;

    /**
     * The three-argument a returns null for every call; only the two-argument a routes anything.
     */
    public static ug.b proxyHandler = new ug.b() {
        @Override
        public Object a(Object proxy, Method method, Object[] args) {
            return null;
        }

        @Override
        public void a(Method method, Object[] args) {
            // A name matching neither lookup is ignored; the set check runs first, so it wins if
            // both lookups give the same name.
            if (StringLookup._se_v1("").intern().equals(method.getName())) {
                onSetAlarm(args);
            } else if (StringLookup._se_v1("").intern().equals(method.getName())) {
                onCancelAlarm(args);
            }
        }
    };

    /**
     * Built once at class load with proxyHandler; registerPlugin calls its a and unregisterPlugin
     * calls its b.
     */
    public static ug proxy = new ug(StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern(), proxyHandler);

    /**
     * 注册一个监听器
     *
     * @param listener listener
     */
    public synchronized static void addListener(AlarmListener listener) {
        if (listener == null) {
            return;
        }

        // contains uses equals, so an equal listener counts as already registered and registration
        // is left as it is.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);

        // Runs after the add so that the non-empty check in registerPlugin passes for the first
        // listener.
        registerPlugin();
    }

    /**
     * 注销一个监听器
     *
     * @param listener listener
     */
    public synchronized static void removeListener(AlarmListener listener) {
        if (listener == null) {
            return;
        }

        // Removing an unknown listener changes nothing, and unregisterPlugin then acts only if the
        // list is now empty.
        listeners.remove(listener);

        unregisterPlugin();
    }

    /**
     * 取消所有监听器
     */
    public synchronized static void clearListeners() {
        listeners.clear();

        unregisterPlugin();
    }

    /**
     * Not synchronized itself; callers in this class hold the class lock. With an empty list it
     * leaves registered false, so the next add tries again.
     */
    public static void registerPlugin() {
        if (registered) {
            return;
        }

        if (!listeners.isEmpty()) {
            // proxy.a() is evaluated inside the array initializer, before the log call, and its
            // result is only logged.
            Object[] logArray = new Object[]{proxy.a()};
            LogUtil.info(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), logArray);

            registered = true;
        }
    }

    public static void unregisterPlugin() {
        if (!registered) {
            return;
        }

        // Does nothing while any listener remains, so registration lasts until the last listener
        // leaves.
        if (listeners.isEmpty()) {
            Object[] logArray = new Object[]{proxy.b()};
            LogUtil.info(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), logArray);

            registered = false;
        }
    }

    public static void onSetAlarm(Object[] args) {
        dispatchSet(args);
    }

    public static void onCancelAlarm(Object[] args) {
        dispatchCancel(args);
    }

    /**
     * 从参数中提取信息并通知监听器
     */
    public static void dispatchSet(Object[] args) {
        // Defaults of -1 and -1.0f reach listeners when no argument's class name matches or
        // reflection fails.
        AlarmInfo alarmInfo = new AlarmInfo();
        long triggerAtMillis = -1;
        float alpha = -1.0f;

        if (args != null) {
            // Every argument is scanned, so when several match, the values from the last
            // successful one win.
            for (Object arg : args) {
                if (arg == null) {
                    continue;
                }
                if (StringLookup._se_v1("").intern().equals(arg.getClass().getName())) {
                    try {
                        Method method = arg.getClass().getDeclaredMethod(StringLookup._se_v1("").intern(),
                                (Class<?>[]) null);
                        method.setAccessible(true);
                        // The casts unbox the reflective results; a failure in the second read
                        // leaves triggerAtMillis set and alpha at -1.0f, since the catch only
                        // logs.
                        triggerAtMillis = (long) method.invoke(arg, (Object[]) null);

                        Method methodTwo = arg.getClass().getDeclaredMethod(StringLookup._se_v1("").intern(),
                                (Class<?>[]) null);
                        methodTwo.setAccessible(true);
                        alpha = (float) methodTwo.invoke(arg, (Object[]) null);
                    } catch (Throwable t) {
                        Object[] logArray = new Object[0];
                        LogUtil.errorWithThrowable(StringLookup._se_v1("").intern(), t, "", logArray);
                    }
                }
            }
            if (args.length > 1) {
                if (args[1] != null) {
                    if (StringLookup._se_v1("").intern().equals(args[1].getClass().getName())) {
                        // A hashCode of 0 here cannot be told apart from no target, which matters
                        // for the check below.
                        alarmInfo.targetHash = args[1].hashCode();
                    }
                }
            }

            if (args.length > 2) {
                if (args[2] != null) {
                    if (StringLookup._se_v1("").intern().equals(args[2].getClass().getName())) {
                        alarmInfo.pendingIntent = (PendingIntent) args[2];
                    }
                }
            }
        }

        // Events with neither key are dropped; for example, null args or fewer than two arguments
        // leave both unset and no listener is called.
        if (alarmInfo.pendingIntent == null && alarmInfo.targetHash == 0) {
            return;
        }

        for (AlarmListener listener : listeners) {
            listener.onSet(alarmInfo, triggerAtMillis, alpha);
        }
    }

    /**
     * 从参数中提取取消的目标并通知监听器
     */
    public static void dispatchCancel(Object[] args) {
        // A non-null first argument wins and is reported by hashCode with a null PendingIntent;
        // only when it is null is position 1 checked and passed with hash 0.
        if (args == null || args.length < 1) {
            return;
        }

        if (args[0] != null) {
            for (AlarmListener listener : listeners) {
                listener.onCancel(args[0].hashCode(), null);
            }
        } else if (args.length > 1) {
            if (args[1] != null) {
                if (StringLookup._se_v1("").intern().equals(args[1].getClass().getName())) {
                    for (AlarmListener listener : listeners) {
                        listener.onCancel(0, (PendingIntent) args[1]);
                    }
                }
            }
        }
    }

    /**
     * 定时器事件回调
     */
    public interface AlarmListener {

        /**
         * 设置定时器回调
         *
         * @param alarmInfo       定时器信息
         * @param triggerAtMillis 反射获取的long值
         * @param alarmId         反射获取的float值
         */
        void onSet(AlarmInfo alarmInfo, long triggerAtMillis, float alarmId);

        /**
         * 取消定时器回调
         *
         * @param targetHash    取消目标的hashCode
         * @param pendingIntent 创建定时器的PendingIntent
         */
        void onCancel(int targetHash, PendingIntent pendingIntent);
    }
}
