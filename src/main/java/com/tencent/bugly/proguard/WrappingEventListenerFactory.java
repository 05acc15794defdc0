/*
 * Builds OkHttp event listeners by asking a delegate factory first. It wraps the result in a
 * ListenerWrapper when the result's class name starts with a given prefix or cannot be read, and
 * other listeners pass through unchanged.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import okhttp3.Call;
import okhttp3.EventListener;

public class WrappingEventListenerFactory implements EventListener.Factory {
    public static final String TAG = "";

    public final EventListener.Factory delegate;

    public WrappingEventListenerFactory(EventListener.Factory factory) {
        this.delegate = factory;
    }

    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        EventListener l = null;
        EventListener.Factory fact = this.delegate;
        if (fact != null) {
            l = fact.create(call);
        }
        if (l == null) {
            return new ListenerWrapper();
        }

        try {
            String className = l.getClass().getName();
            if (!className.startsWith(StringLookup._se_v1("").intern())) {
                return l;
            }
        } catch (Throwable th2) {
            Logger logger2 = Logger.INSTANCE;
            String msg = ExceptionFormatter.format(StringLookup._se_v1("").intern(), th2);
            String prefix2 = StringLookup._se_v1("").intern();
            String[] args1 = {prefix2, msg};
            logger2.w(args1);
        }
        return new ListenerWrapper(l);
    }
}
