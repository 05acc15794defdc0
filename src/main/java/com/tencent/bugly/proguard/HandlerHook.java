/*
 * Reads a handler object out of a statically held instance by reflection, replaces that handler's
 * callback field with a proxy, and has the proxy sort each incoming message into launch, resume or
 * pause before passing it on to the callback that was there before. installHook runs
 * getMainHandler and then hook, and sets hooked only if both succeed. The proxy reads its owner's
 * hooked flag on every message, so after uninstallHook any proxy still in place only delegates.
 * State changes go through updateState, which drops repeats before telling the listener.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class HandlerHook {

    public static final String EMPTY_TAG = "";
    /**
     * May be null; updateState checks for that before notifying.
     */
    public final StateListener listener;
    /**
     * Set only after installHook completes without throwing, and cleared by uninstallHook even
     * when unhooking failed.
     */
    public boolean hooked = false;
    /**
     * Uptime in milliseconds from SystemClock.uptimeMillis of the last message classified as a
     * launch; stays 0 until the first one.
     */
    public long lastEventTime = 0L;
    /**
     * The proxy installed by the most recent hook call; unhook compares against it by identity.
     */
    public HandlerCallbackProxy hookCallback = null;

    public interface StateListener {
        void onStateChanged(ActivityState state);
    }

    public HandlerHook(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Changed only through updateState.
     */
    public ActivityState state = ActivityState.INITIAL;
    /**
     * Loads a class by name, reads one of its fields with the class as the target (Field.get
     * ignores the target for static fields), then reads a second field from that value; any
     * missing class or field throws to the caller.
     */
    public Object getMainHandler() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class<?> activityThreadClass = Class.forName(StringLookup._se_v1("").intern());
        Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField(StringLookup._se_v1("").intern());
        sCurrentActivityThreadField.setAccessible(true);
        Object sCurrentActivityThread = sCurrentActivityThreadField.get(activityThreadClass);

        Field mHField = activityThreadClass.getDeclaredField(StringLookup._se_v1("").intern());
        mHField.setAccessible(true);
        return mHField.get(sCurrentActivityThread);
    }
    public final Field getHandlerCallbackField(Object handler) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared on the class itself, so for a subclass the
        // lookup moves up exactly one level and the field must be declared there, or
        // NoSuchFieldException follows.
        Class<?> handlerClass = (handler.getClass() == Handler.class) ? handler.getClass() : handler.getClass().getSuperclass();
        Field mCallbackField = handlerClass.getDeclaredField(StringLookup._se_v1("").intern());
        mCallbackField.setAccessible(true);
        return mCallbackField;
    }

    public final void updateState(ActivityState newState) {
        // Repeated messages that map to the current state cause no callback.
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public void hook(Object handler) throws NoSuchFieldException, IllegalAccessException {
        Field handlerCallbackField = getHandlerCallbackField(handler);
        // May be null when the handler had no callback; the proxy then returns false after its own
        // work.
        final Handler.Callback originCallback = (Handler.Callback) handlerCallbackField.get(handler);
        // Assigns hookCallback and installs it in one step; calling hook a second time would wrap
        // the earlier proxy as the new delegate.
        handlerCallbackField.set(handler, hookCallback = new HandlerCallbackProxy(originCallback, this));
        final String message = StringLookup._se_v1("").intern() + originCallback + StringLookup._se_v1("").intern() + hookCallback;
        final String TAG = StringLookup._se_v1("").intern();
        Logger.INSTANCE.w(TAG, message);
    }

    public void unhook(Object handler) throws NoSuchFieldException, IllegalAccessException {
        Field handlerCallbackField = getHandlerCallbackField(handler);
        Handler.Callback handlerCallback = (Handler.Callback) handlerCallbackField.get(handler);
        final String TAG = StringLookup._se_v1("").intern();
        // Restores the saved delegate only while the field still holds our proxy, so a callback
        // installed by someone else afterwards is left in place.
        if (hookCallback != null && hookCallback == handlerCallback) {
            handlerCallbackField.set(handler, hookCallback.getDelegate());
            Logger.INSTANCE.w(TAG,StringLookup._se_v1("").intern());
        } else {
            // no need to unHook
            Logger.INSTANCE.w(TAG, StringLookup._se_v1("").intern());
        }
    }

    public boolean isHooked() {
        return hooked;
    }

    public void installHook() {
        final String TAG = StringLookup._se_v1("").intern();
        try {
            Object mH = getMainHandler();
            hook(mH);
            // Reached only if both lookup and hook succeeded; on any throw the catch logs and
            // hooked stays false.
            hooked = true;
            Logger.INSTANCE.w(TAG, StringLookup._se_v1("").intern());
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG,StringLookup._se_v1("").intern(), t);
        }
    }

    public void uninstallHook() {
        // Nothing to undo if installHook never succeeded.
        if (!isHooked()) {
            return;
        }
        final String METHOD_TAG = StringLookup._se_v1("").intern();
        final String TAG = StringLookup._se_v1("").intern();
        Logger.INSTANCE.w(TAG, METHOD_TAG);
        try {
            Object mH = getMainHandler();
            unhook(mH);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG, StringLookup._se_v1("").intern(), t);
        }
        // Reset regardless of the outcome above, which makes any proxy still installed behave as a
        // plain pass-through.
        hooked = false;
        hookCallback = null;
    }

    public static final class HandlerCallbackProxy implements Handler.Callback {

        public static final int MSG_EXECUTE_TRANSACTION = 159;
        public static final int MSG_LAUNCH = 100;
        public static final int MSG_PAUSE = 113;
        public static final int MSG_RESUME = 114;

        public final Handler.Callback delegate;
        public final HandlerHook owner;

        /**
         * Static, so the ten log lines are shared across every proxy instance rather than per
         * hook.
         */
        public static int logBudget = 10;

        // 反射缓存
        public boolean reflectionFailed = false;      // 反射失败后不再重试
        /**
         * Cached after the first successful lookup; together with reflectionFailed this means the
         * lookup runs at most until it first succeeds or fails.
         */
        public Method transactionsMethod = null;      // 反射方法缓存

        public HandlerCallbackProxy(Handler.Callback delegate, HandlerHook owner) {
            this.delegate = delegate;
            this.owner = owner;
        }

        public Handler.Callback getDelegate() {
            return this.delegate;
        }

        /**
         * Launch wins over resume, and resume over pause; for example isLaunch false, isResume
         * true, isPause true yields RESUME. With no flag set the owner is not touched.
         */
        public final void updateStateFromFlags(boolean isLaunch, boolean isResume, boolean isPause) {
            if (!(isLaunch || isResume || isPause)) {
                return;
            }
            ActivityState newState = isLaunch
                    ? ActivityState.LAUNCH
                    : isResume ? ActivityState.RESUME
                    : isPause ? ActivityState.PAUSE
                    : ActivityState.OTHER;
            owner.updateState(newState);
        }

        // Android P 前仅 LAUNCH；P 及之后额外检查 EXECUTE_TRANSACTION 消息
        public final boolean isExecuteTransactionMsg(Message msg) {
            // The transaction path needs the OS check, message code 159, a non-null obj and a
            // matching first item; code 100 counts on its own at any version.
            boolean fromExecuteTx = AndroidVersion.isOverP()
                    && msg.what == MSG_EXECUTE_TRANSACTION
                    && msg.obj != null
                    && hasTransactionItem(msg);
            boolean fromLaunch = (msg.what == MSG_LAUNCH);
            return fromExecuteTx || fromLaunch;
        }

        /**
         * 惰性解析反射方法；失败后不再重试。
         */
        public final void resolveMethod() {
            // Returns at once on repeat calls, whether the method was cached or the lookup already
            // failed.
            if (transactionsMethod != null || reflectionFailed) return;
            try {
                Class<?> targetClass = Class.forName(StringLookup._se_v1("").intern());
                Method m = targetClass.getDeclaredMethod(StringLookup._se_v1("").intern());
                transactionsMethod = m;
                m.setAccessible(true);
            } catch (Throwable t) {
                reflectionFailed = true;
            }
        }

        public final boolean hasTransactionItem(Message msg) {
            resolveMethod();
            Method m = transactionsMethod;
            if (m != null) {
                try {
                    Object obj = msg.obj;
                    // Invokes a no-argument method on msg.obj and expects a List back; a wrong
                    // target or result type ends in the catch and false.
                    List<?> list = (List<?>) m.invoke(obj);
                    // A null or empty list skips the check and falls through to false.
                    if (list != null && !list.isEmpty()) {
                        String name = list.get(0).getClass().getName();
                        // 按类名后缀判断首个元素类型
                        return name.endsWith(StringLookup._se_v1("").intern());
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
                }
            }
            // 反射失败或列表为空时返回false
            return false;
        }

        public final boolean isPauseMsg(Message msg) {
            return msg.what == MSG_PAUSE;
        }

        public final boolean isResumeMsg(Message msg) {
            return msg.what == MSG_RESUME;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // While unhooked, messages go straight to the delegate with no inspection or logging.
            if (!owner.hooked) {
                return delegate != null && delegate.handleMessage(msg);
            }
            boolean isLaunch = isExecuteTransactionMsg(msg);
            boolean isResume = isResumeMsg(msg);
            boolean isPause = isPauseMsg(msg);

            // Logs only while budget remains, decrementing it on each logged message.
            if (logBudget > 0) {
                logBudget--;
                Logger.INSTANCE.w(StringLookup._se_v1("").intern(),
                        StringLookup._se_v1("").intern(), String.valueOf(msg.what),
                        StringLookup._se_v1("").intern(), String.valueOf(isLaunch),
                        StringLookup._se_v1("").intern(), String.valueOf(isResume),
                        StringLookup._se_v1("").intern(), String.valueOf(isPause));
            }

            if (isLaunch) {
                // Only launch-classified messages update the timestamp.
                owner.lastEventTime = SystemClock.uptimeMillis();
            }

            updateStateFromFlags(isLaunch, isResume, isPause);

            // With no delegate this returns false; under Android's Handler rules a false result
            // lets the handler go on to its own handleMessage.
            return delegate != null && delegate.handleMessage(msg);
        }
    }
}
