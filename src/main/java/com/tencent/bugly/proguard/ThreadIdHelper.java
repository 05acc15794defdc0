/*
 * Looks up a thread's id by reading a field declared on Thread through reflection and caches each
 * result in a map with weak keys, so entries can drop once a thread is no longer otherwise
 * referenced. Errors are logged and reported as -1 rather than thrown.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Field;
import java.util.WeakHashMap;

public class ThreadIdHelper {

    public static final String EMPTY_TAG = "";

    public static WeakHashMap<Thread, Long> threadIdCache = new WeakHashMap<>();

    public static long getThreadId(Thread thread) {
        try {
            // 先尝试从缓存中获取线程ID
            Long cachedId=threadIdCache.get(thread);
            // A cached value of 0 is treated as a miss and read again.
            if (cachedId!=null && cachedId.intValue()!=0){
                return cachedId;
            }
            // A null field value is neither cached nor returned; the method ends with -1.
            Long threadId=(Long)getThreadField(thread,StringLookup._se_v1("").intern());
            if(threadId!=null){
                threadIdCache.put(thread,threadId);
                return threadId;
            }
        } catch (Throwable e) {
            String message = ExceptionFormatter.format(StringLookup._se_v1("").intern(),e);
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(), message);
        }
        // Returned when the field read failed, was null, or the cast threw.
        return -1L;
    }

    public static Object getThreadField(Object obj, String fieldName) {
        try {
            // The field is looked up on Thread itself, so obj must be a Thread; anything else
            // makes get throw, which is logged and yields null.
            Field field = Thread.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Throwable e) {
            String message = ExceptionFormatter.format(StringLookup._se_v1("").intern(),e);
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(), message);
        }
        return null;
    }

    public static void clearCache() {
        // Forces every later call to read the field again.
        threadIdCache.clear();
    }


}
