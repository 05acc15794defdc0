/*
 * Swaps the Instrumentation held by a reflectively obtained object for a ProxyInstrumentation so
 * that activity destruction can be intercepted, and puts the original back on unhook. The
 * reflection state and the saved original live in static fields shared by all instances, while the
 * hooked flag belongs to each instance. hookInstrumentation resolves the reflection lazily, then
 * installs the proxy through setInstrumentation. The proxy forwards each destroy call to the saved
 * original before handing the activity on. initReflection saves nothing unless the current
 * instrumentation is exactly the base Instrumentation class.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.app.Instrumentation;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InstrumentationHook extends v0
{
    public static final String EMPTY_STRING = "";
    /**
     * This is the original instrumentation that both unhook and the proxy forward to.
     * initReflection stores it before instrumentationField, so the proxy can only be installed
     * once it is set.
     */
    public static Instrumentation instrumentation = null;
    public static Object activityThread = null;
    public static Field instrumentationField = null;
    public boolean hooked = false;

    public static Instrumentation getInstrumentation()
    {
        return instrumentation;
    }

    public InstrumentationHook(final LeakWatcher leakWatcher)
    {
        super(leakWatcher);
    }

    @Override
    public boolean isHookRequired()
    {
        // tryHook does not consult this check, but unhook restores the original only when it
        // returns true.
        return !AndroidVersion.isOverIceScreamSandwich();
    }

    public final boolean setInstrumentation(final Instrumentation newInstrumentation)
    {
        try
        {
            // Returns false without writing when reflection has not resolved both the target
            // object and the field, for example after initReflection failed.
            if (InstrumentationHook.instrumentationField != null && InstrumentationHook.activityThread != null)
            {
                InstrumentationHook.instrumentationField.set(InstrumentationHook.activityThread, newInstrumentation);
                return true;
            }
        }
        catch (final IllegalAccessException ex)
        {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), ex);
        }
        return false;
    }

    @Override
    public boolean tryHook()
    {
        return this.hookInstrumentation();
    }

    @Override
    public void unhook()
    {
        if (InstrumentationHook.instrumentation != null && this.isHookRequired())
        {
            this.setInstrumentation(InstrumentationHook.instrumentation);
            this.hooked = false;
        }
    }

    // Looks up the holder object and its instrumentation field by reflection and keeps the original instrumentation.
    public final void initReflection()
    {
        final String fieldName = StringLookup._se_v1("").intern();
        try
        {
            final Method method = Class.forName(StringLookup._se_v1("").intern()).getDeclaredMethod(StringLookup._se_v1("").intern(), (Class<?>[])new Class[0]);
            method.setAccessible(true);
            InstrumentationHook.activityThread = method.invoke(null, new Object[0]);
            // A null holder, a null instrumentation or a non-base instrumentation class each
            // throws here. The catch below logs it and leaves instrumentation and
            // instrumentationField unset, so a later hook attempt runs the reflection again.
            if (InstrumentationHook.activityThread == null)
            {
                throw new IllegalStateException(StringLookup._se_v1("").intern());
            }
            final Field declaredField = InstrumentationHook.activityThread.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            final Instrumentation instrumentation = (Instrumentation)declaredField.get(InstrumentationHook.activityThread);
            if (instrumentation == null)
            {
                throw new IllegalStateException(StringLookup._se_v1("").intern());
            }
            if (!instrumentation.getClass().equals(Instrumentation.class))
            {
                throw new IllegalStateException(StringLookup._se_v1("").intern());
            }
            if (instrumentation.getClass().equals(ProxyInstrumentation.class))
            {
                throw new RuntimeException(StringLookup._se_v1("").intern());
            }
            InstrumentationHook.instrumentation = instrumentation;
            (InstrumentationHook.instrumentationField = InstrumentationHook.activityThread.getClass().getDeclaredField(fieldName)).setAccessible(true);
        }
        catch (final Exception ex)
        {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), ex);
        }
    }

    public final boolean hookInstrumentation()
    {
        // A second call on the same instance returns false without reinstalling, so a true result
        // means this call installed the proxy.
        if (this.hooked)
        {
            return false;
        }
        if (InstrumentationHook.instrumentationField == null || InstrumentationHook.activityThread == null)
        {
            this.initReflection();
        }
        if (this.setInstrumentation(new ProxyInstrumentation()))
        {
            this.hooked = true;
            return true;
        }
        return false;
    }

    // Forwards destruction to the original instrumentation, then lets the watcher handle the activity.
    public class ProxyInstrumentation extends Instrumentation
    {
        @Override
        public void callActivityOnDestroy(final Activity activity)
        {
            // Calls the saved original rather than super, so the original's destroy handling runs
            // first.
            getInstrumentation().callActivityOnDestroy(activity);
            InstrumentationHook.this.a(activity);
        }
    }
}
