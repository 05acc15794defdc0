/*
 * Replaces a service's binder, kept in a static map reached by reflection, with a dynamic proxy so
 * that a callback can watch, and optionally answer, calls made through that service's interface.
 * The constructor takes a service name, an interface class name and a callback. a() builds the
 * nested handler, which fetches the real binder through a static lookup method and wraps it into a
 * typed interface proxy. It then puts a binder proxy into the map under the service name. b() puts
 * the real binder back and only works after a successful a().
 */
package com.tencent.bugly.proguard;

import android.os.IBinder;
import android.os.IInterface;

import apkmanager.stringen.v1.StringLookup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ug {

    public static final String f = "";

    /**
     * Service name, used both as the lookup argument and as the key in the static map.
     */
    public final String a_3;
    public final String b;
    /**
     * May be null, in which case every interface call goes straight to the wrapped object.
     */
    public final b c;

    /**
     * Real binder saved by a() and written back into the map by b().
     */
    public IBinder d;
    /**
     * Proxy binder installed by a(); b() compares it with the current lookup result before
     * restoring.
     */
    public IBinder e;

    /**
     * The interface proxy calls the void overload first, then the other one with the wrapped
     * interface object; a non-null return replaces the real call, and null lets the call go
     * through.
     */
    public interface b {
        void a(Method method, Object[] args);

        Object a(Object target, Method method, Object[] args) throws Throwable;
    }

    public ug(String serviceName, String className, b callback) {
        this.a_3 = serviceName;
        this.b = className;
        this.c = callback;
    }

    /**
     * On any failure this logs the message and returns false, leaving d and e unset. The handler
     * is fully built before the map is touched, so a failed lookup or wrap leaves the map
     * unchanged.
     */
    public boolean a() {
        Object[] args = new Object[]{this.a_3, this.b};
        String tag = StringLookup._se_v1("").intern();
        pb.c(tag, StringLookup._se_v1("").intern(), args);

        try {
            a handler = new a(this.a_3, this.b, this.c);
            IBinder binderProxy = handler.a();
            Class owner = Class.forName(StringLookup._se_v1("").intern());
            Field mapField = owner.getDeclaredField(StringLookup._se_v1("").intern());
            mapField.setAccessible(true);
            // Put the proxy binder into the static map under the service name
            Map binderMap = (Map)mapField.get((Object)null);
            binderMap.put(this.a_3, binderProxy);
            this.e = binderProxy;
            // handler.a is the binder returned by the lookup method, not the map's previous entry;
            // b() restores this one.
            this.d = handler.a;
            return true;
        } catch (Throwable t) {
            pb.b(tag, new StringBuilder(StringLookup._se_v1("").intern()).append(t.getLocalizedMessage()).toString());
            return false;
        }
    }

    /**
     * Checks both saved binders first, so calling this before a successful a() only logs and
     * returns false.
     */
    public boolean b() {
        String tag = StringLookup._se_v1("").intern();
        if (this.d == null) {
            pb.e(tag, StringLookup._se_v1("").intern(), new Object[0]);
            return false;
        } else if (this.e == null) {
            pb.e(tag, StringLookup._se_v1("").intern(), new Object[0]);
            return false;
        } else {
            try {
                // Reads the current binder through the same lookup method a() used. If anything
                // other than our proxy is now registered, restoring would overwrite it, so the
                // method refuses.
                IBinder current = a.a(this.a_3);
                // Only restore when the registered binder is still the proxy
                if (this.e != current) {
                    pb.e(tag, StringLookup._se_v1("").intern());
                    return false;
                } else {
                    Class owner = Class.forName(StringLookup._se_v1("").intern());
                    Field mapField = owner.getDeclaredField(StringLookup._se_v1("").intern());
                    mapField.setAccessible(true);
                    Map binderMap = (Map)mapField.get((Object)null);
                    // d and e stay set after restoring, so a second call compares the proxy with
                    // the restored binder and returns false.
                    binderMap.put(this.a_3, this.d);
                    return true;
                }
            } catch (Throwable t) {
                pb.b(tag, new StringBuilder(StringLookup._se_v1("").intern()).append(t.getLocalizedMessage()).toString());
                return false;
            }
        }
    }

    /**
     * Invocation handler behind the binder proxy; it holds the real binder in a and the typed
     * interface proxy built around it in b.
     */
    public static final class a implements InvocationHandler {
        public final IBinder a;
        public final Object b;

        public a(String serviceName, String className, final b callback) throws Exception {
            // Order matters: a must be set before b, because the interface proxy wraps that
            // binder.
            this.a = a(serviceName);
            this.b = a(className, this.a, callback);
        }

        /**
         * Invokes a static String-argument method on a class named by a looked-up string and casts
         * the result to IBinder; reflection failures propagate to the caller.
         */
        public static IBinder a(String serviceName) throws Exception {
            Class owner = Class.forName(StringLookup._se_v1("").intern());
            Class[] paramTypes = new Class[]{String.class};
            Method lookupMethod = owner.getDeclaredMethod(StringLookup._se_v1("").intern(), paramTypes);
            return (IBinder)lookupMethod.invoke((Object)null, new Object[]{serviceName});
        }

        public static Object a(String className, IBinder binder, final b callback) throws Exception {
            Class iface = Class.forName(className);
            // The wrapper class name is the interface name plus a looked-up suffix; its static
            // method taking an IBinder turns the real binder into the typed object.
            Class wrapperClass = Class.forName(className + StringLookup._se_v1("").intern());
            ClassLoader loader = wrapperClass.getClassLoader();
            // A null loader is rejected with IllegalStateException before any wrapping happens.
            if (loader == null) {
                throw new IllegalStateException(StringLookup._se_v1("").intern());
            } else {
                Class[] paramTypes = new Class[]{IBinder.class};
                Method wrapMethod = wrapperClass.getDeclaredMethod(StringLookup._se_v1("").intern(), paramTypes);
                Object[] wrapArgs = new Object[]{binder};
                final Object wrapped = wrapMethod.invoke((Object)null, wrapArgs);
                // Implementing IBinder, IInterface and the service interface lets the proxy stand
                // where either a binder or the typed interface is expected.
                Class[] interfaces = new Class[]{IBinder.class, IInterface.class, iface};
                InvocationHandler handler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Let the callback observe the call and optionally supply the result
                        if (callback != null) {
                            callback.a(method, args);
                            Object result = callback.a(wrapped, method, args);
                            if (result != null) {
                                return result;
                            }
                        }

                        try {
                            // With no callback, or when the callback answers null, the call
                            // reaches the wrapped object.
                            return method.invoke(wrapped, args);
                        } catch (InvocationTargetException e) {
                            // Callers get the service's own exception, as from the unwrapped interface
                            throw e.getTargetException();
                        }
                    }
                };
                return Proxy.newProxyInstance(loader, interfaces, handler);
            }
        }

        /**
         * The binder proxy is created in the class loader of a class named by a looked-up string
         * and routes every call to invoke below.
         */
        public IBinder a() throws Exception {
            Class owner = Class.forName(StringLookup._se_v1("").intern());
            ClassLoader loader = owner.getClassLoader();
            if (loader == null) {
                throw new IllegalStateException(StringLookup._se_v1("").intern() + owner.getName());
            } else {
                Class[] interfaces = new Class[]{IBinder.class};
                return (IBinder)Proxy.newProxyInstance(loader, interfaces, this);
            }
        }

        public IBinder b() {
            return this.a;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            // One method name is answered with the interface proxy, the rest go to the real binder
            try {
                return StringLookup._se_v1("").intern().equals(name) ? this.b : method.invoke(this.a, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
    }
}
