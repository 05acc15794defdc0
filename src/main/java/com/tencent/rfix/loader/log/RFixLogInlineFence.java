/*
 * Prints log records handed to a main-looper Handler and, in debug mode, keeps them so they can be
 * printed again later. A record arrives as a Message whose what is 2 to 6 and whose obj is a
 * five-element array: level, epoch millis, tag, message and Throwable. It is printed at once
 * through RFixLog.getLogImpl(), and when RFixLog.isDebug() is true it is also added to
 * pendingLogs. A message with what 240 replays the cached records with a formatted time in front:
 * a TaskExecutor thread walks the cache, posts each print back to the main looper, and then
 * empties the list.
 */
package com.tencent.rfix.loader.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.thread.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class RFixLogInlineFence extends Handler {

    /**
     * Replays of cached records are posted here, so they print on the main thread and not on the
     * TaskExecutor thread that walks the cache.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The list is filled on the main thread and drained on a TaskExecutor thread, so every read
     * and write locks on the list itself.
     */
    private final List<Object[]> pendingLogs = new ArrayList<>();

    private void checkClassState() {
        // 该条件恒为false，不会抛出异常
        if (RFixLogInlineFence.class.isPrimitive()) {
            throw new RuntimeException();
        }
    }

    /**
     * A record is usable only with a non-null sink and exactly five elements, which is the count
     * printLogEntry reads by index.
     */
    private boolean isValidLogEntry(IRFixLog log, Object[] entry) {
        return log != null && entry != null && entry.length == 5;
    }

    /**
     * The finally block runs handleLogMessage even if checkClassState throws; such an exception
     * still propagates afterwards.
     */
    private void handleMessageSafely(Message message) {
        try {
            checkClassState();
        } finally {
            handleLogMessage(message);
        }
    }

    private void flushPendingLogs(final IRFixLog log) {
        synchronized (pendingLogs) {
            // With no sink or nothing cached, this returns under the lock and no task is
            // scheduled.
            if (log == null) {
                return;
            }
            if (pendingLogs.isEmpty()) {
                return;
            }
        }
        // The check above and this task take the lock separately, so records added in between are
        // replayed too. clear() runs under the same lock as the loop, so no record can slip in
        // between posting and clearing.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingLogs) {
                    for (final Object[] items : pendingLogs) {
                        // Each posted Runnable holds its own array, so clearing the list
                        // afterwards does not affect prints still queued on the main looper.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                printLogEntry(log, items, true);
                            }
                        });
                    }
                    pendingLogs.clear();
                }
            }
        });
    }

    private void handleLogMessage(Message message) {
        IRFixLog log = RFixLog.getLogImpl();
        boolean isDebug = RFixLog.isDebug();
        switch (message.what) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                // The same array is printed now and cached, so a later replay shows the original
                // tag, text and timestamp.
                Object[] items = (Object[]) message.obj;
                printLogEntry(log, items, false);
                // 缓存待发送日志.
                if (isDebug) {
                    synchronized (pendingLogs) {
                        pendingLogs.add(items);
                    }
                }
                break;
            }
            // 输出缓存的日志
            case 240: {
                flushPendingLogs(log);
                break;
            }
        }
    }

    private void printLogEntry(IRFixLog log, Object[] obj, boolean appendTimeFormat) {
        String prefix = H7f96fc5e._se_v1("").intern();
        if (isValidLogEntry(log, obj)) {
            try {
                // These casts unbox the stored Integer and Long. A wrong type, or null in slot 0
                // or 1, throws, and the catch below skips the record without output.
                int level = (int) obj[0];
                long millis = (long) obj[1];
                String tag = (String) obj[2];
                String msg = (String) obj[3];
                Throwable tr = (Throwable) obj[4];
                // Only replays get the formatted time of obj[1] in front of the message;
                // first-time prints pass the message unchanged.
                if (appendTimeFormat) {
                    String pattern = H7f96fc5e._se_v1("").intern();
                    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
                    String timeFormat = dateFormat.format(new Date(millis));
                    msg = prefix + timeFormat + H7f96fc5e._se_v1("").intern() + msg;
                }
                // Levels map 2 to v, 3 to d, 4 to i, 5 to w and 6 to e, and any other level prints
                // nothing. For example, {5, t, "T", "m", null} goes to logWarning and ends in
                // log.w("T", "m").
                switch (level) {
                    case 2:
                        log.v(tag, msg);
                        break;
                    case 3:
                        log.d(tag, msg);
                        break;
                    case 4:
                        log.i(tag, msg);
                        break;
                    case 5:
                        logWarning(log, tag, msg, tr);
                        break;
                    case 6:
                        logError(log, tag, msg, tr);
                        break;
                }
            } catch (Exception valueException) {
            }
        }
    }

    /**
     * Uses the two-argument overload when there is no Throwable and the three-argument one
     * otherwise; logError below makes the same choice for errors.
     */
    private void logWarning(IRFixLog log, String tag, String msg, Throwable tr) {
        if (tr == null) {
            log.w(tag, msg);
        } else {
            log.w(tag, msg, tr);
        }
    }

    private void logError(IRFixLog log, String tag, String msg, Throwable tr) {
        if (tr == null) {
            log.e(tag, msg);
        } else {
            log.e(tag, msg, tr);
        }
    }

    @Override
    public void handleMessage(Message message) {
        handleMessageSafely(message);
    }

    /**
     * Binding to the main looper means every incoming record is handled, printed and cached on the
     * main thread.
     */
    public RFixLogInlineFence() {
        super(Looper.getMainLooper());
    }
}
