/*
 * Reads private fields of Android framework objects such as Looper, MessageQueue, Message and
 * Choreographer by reflection, and returns them as typed values or null. Each typed getter passes
 * a fixed field name to readFieldValue with caching on, and readFieldValue then asks findField for
 * the Field. findField keeps a shared map keyed by class and field name, and each FieldCacheEntry
 * keeps its resolved Field for reuse. Every failure is logged and turned into null, so callers
 * must check for null instead of catching exceptions.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Printer;
import android.view.Choreographer;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ReflectionUtil {
    public static final String EMPTY_STRING = "";
    /**
     * findField reads and writes this map only inside a block synchronized on the map itself.
     */
    public static final HashMap<String, FieldCacheEntry> fieldCache = new HashMap<>(5);

    // Resolves a declared field once and remembers the result, including a failed lookup.
    public static class FieldCacheEntry {
        public Field cachedField = null;
        public final String fieldName;
        public final Class<?> ownerClass;
        /**
         * Set after the first lookup attempt even when it failed, so a missing field is not looked
         * up again and getField keeps returning null.
         */
        public boolean resolved = false;

        public Field getField() {
            if (this.cachedField == null && !this.resolved) {
                try {
                    this.cachedField = this.ownerClass.getDeclaredField(this.fieldName);
                    Field field = this.cachedField;
                    // Without setAccessible, reading a private field through field.get would throw
                    // IllegalAccessException.
                    field.setAccessible(true);
                } catch (Throwable t) {
                    // On failure cachedField stays null and only the field name and message are
                    // logged.
                    Logger.INSTANCE.e(H7f96fc5e._se_v1("").intern(), this.fieldName, t.getMessage());
                }
                this.resolved = true;
            }
            return this.cachedField;
        }

        public FieldCacheEntry(Class<?> cls, String str) {
            this.ownerClass = cls;
            this.fieldName = str;
        }
    }

    public static MessageQueue getLooperMessageQueue(Looper looper) {
        Object ret = readFieldValue(looper, H7f96fc5e._se_v1("").intern(), true);
        // The instanceof check also rejects null, so a null looper or a missing field gives null.
        if (ret instanceof MessageQueue) {
            return (MessageQueue) ret;
        }
        return null;
    }

    /**
     * Uncached variant: each call repeats the getDeclaredField lookup.
     */
    public static Object readField(Object target, String name) {
        return readFieldValue(target, name, false);
    }

    /**
     * Returns the value of a field declared directly on the object's runtime class, so superclass
     * fields are not found. It returns null when the object is null, the field is missing or the
     * read fails, and logs any Throwable without rethrowing it.
     */
    public static Object readFieldValue(Object object, String fieldName, boolean useCache) {
        Field field;
        try {
            if (object == null) {
                field = null;
            } else if (useCache) {
                field = findField(object.getClass(), fieldName);
            } else {
                Field field2 = object.getClass().getDeclaredField(fieldName);
                field2.setAccessible(true);
                field = field2;
            }
            if (field != null) {
                return field.get(object);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), t);
        }
        return null;
    }

    public static Field findField(Class<?> cls, String str) {
        // The key combines the class's simple name with the field name.
        String cacheHashKey = String.format(H7f96fc5e._se_v1("").intern(), cls.getSimpleName(), str);
        FieldCacheEntry fieldCacheEntry;
        // Holding the lock across get and put makes the check-then-insert atomic, so concurrent
        // callers with the same key share one entry.
        synchronized (fieldCache) {
            fieldCacheEntry = fieldCache.get(cacheHashKey);
            if (fieldCacheEntry == null) {
                fieldCacheEntry = new FieldCacheEntry(cls, str);
                fieldCache.put(cacheHashKey, fieldCacheEntry);
            }
        }
        // getField runs outside the lock, so one reflective lookup does not block callers of other
        // keys.
        return fieldCacheEntry.getField();
    }

    public static Message getQueueMessage(MessageQueue queue) {
        Object messageObj = readFieldValue(queue, H7f96fc5e._se_v1("").intern(), true);
        if (messageObj instanceof Message) {
            return (Message) messageObj;
        }
        return null;
    }

    public static Handler getChoreographerHandler(Choreographer choreographer) {
        Object handlerObj = readFieldValue(choreographer, H7f96fc5e._se_v1("").intern(), true);
        if (handlerObj instanceof Handler) {
            return (Handler) handlerObj;
        }
        return null;
    }

    public static Message getNextMessage(Message message) {
        // Reads another Message held in a field of the given message and returns null when that
        // field holds no Message.
        Object nextObj = readFieldValue(message, H7f96fc5e._se_v1("").intern(), true);
        if (nextObj instanceof Message) {
            return (Message) nextObj;
        }
        return null;
    }

    public static Printer getLooperPrinter(Looper looper) {
        Object printerObj = readFieldValue(looper, H7f96fc5e._se_v1("").intern(), true);
        if (printerObj instanceof Printer) {
            return (Printer) printerObj;
        }
        return null;
    }
}
