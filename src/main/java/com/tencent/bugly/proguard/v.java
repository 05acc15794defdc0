/*
 * Decides whether the current process is hung or failing from three signals: the ActivityManager's
 * list of processes in error state, a reflective look at the head message of the main looper's
 * queue, and AppInfoHelper2's report of whether the process is running. a(ActivityManager) finds
 * this pid's entry. a(ActivityManager, long) polls for that entry until a timeout and may build a
 * synthetic entry through a(String). a() measures how overdue the queue's head message is.
 * b(ActivityManager) combines these checks, and the static flag c selects both the combination and
 * what a timed-out poll returns.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.LogState;

import java.lang.reflect.Field;
import java.util.List;

public class v {
    // Interval between two polls of the process error state, in ms
    public static final long a = 500L;
    // A pending main-thread message older than this counts as blocked, in ms
    public static final long b = 5000L;
    // Selects the extended check in b(ActivityManager)
    public static boolean c = false;

    /**
     * Entries are matched by pid against Process.myPid(), so only this process's entry is
     * returned; a null list, an empty list and a list without this pid all give null.
     */
    public static ProcessErrorStateInfo a(ActivityManager activityManager) {
        List<ProcessErrorStateInfo> processesInErrorState = activityManager.getProcessesInErrorState();
        if (processesInErrorState == null || processesInErrorState.isEmpty()) {
            x4.a(StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        }
        int myPid = Process.myPid();
        for (ProcessErrorStateInfo processErrorStateInfo : processesInErrorState) {
            if (processErrorStateInfo.pid == myPid) {
                x4.a(StringLookup._se_v1("").intern(), new Object[0]);
                return processErrorStateInfo;
            }
        }
        x4.a(StringLookup._se_v1("").intern(), new Object[0]);
        return null;
    }

    // Polls the error state of this process every a ms until the timeout has passed
    public static ProcessErrorStateInfo a(ActivityManager activityManager, long timeoutMs) {
        if (activityManager == null) {
            x4.a(StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        }
        x4.a(StringLookup._se_v1("").intern(), new Object[]{timeoutMs});
        int attempt = 0;
        // Integer division sets the number of extra polls: 21000 ms gives 42, so up to 43 polls
        // with 42 waits between them; 0 ms gives a single poll and no wait.
        long maxAttempts = timeoutMs / a;
        while (true) {
            // Condition 1 is ProcessErrorStateInfo.CRASHED and ends polling with null, and 2 is
            // NOT_RESPONDING and returns the entry; no entry or any other condition falls through
            // to another attempt.
            ProcessErrorStateInfo processErrorState = a(activityManager);
            if (processErrorState == null) {
                x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[0]);
            } else if (processErrorState.condition == 1) {
                x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[0]);
                return null;
            } else if (processErrorState.condition == 2) {
                x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[]{processErrorState.processName});
                return processErrorState;
            }
            int nextAttempt = attempt + 1;
            if (attempt >= maxAttempts) {
                // On timeout with c false, a synthetic entry for this process is returned, so
                // callers get a non-null result although the system listed no error; with c true
                // the result is null.
                return c ? null : a(StringLookup._se_v1("").intern());
            }
            x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[]{nextAttempt});
            bi.c(a);
            attempt = nextAttempt;
        }
    }

    /**
     * Only pid, processName and shortMsg are set; condition keeps its default, so the entry is
     * neither CRASHED nor NOT_RESPONDING.
     */
    public static ProcessErrorStateInfo a(String str) {
        ProcessErrorStateInfo processErrorStateInfo = new ProcessErrorStateInfo();
        processErrorStateInfo.pid = Process.myPid();
        processErrorStateInfo.processName = AppInfoHelper2.readProcessFile(processErrorStateInfo.pid);
        processErrorStateInfo.shortMsg = str;
        return processErrorStateInfo;
    }

    // Reads the head message of the main looper's queue to tell whether the main thread is stuck
    public static boolean a() {
        String logPrefix = StringLookup._se_v1("").intern();
        try {
            // Returns false without inspecting the queue when either precondition check fails.
            if (!l2.s().K()) {
                x4.d(StringLookup._se_v1("").intern());
                return false;
            }
            if (!DeviceStatsUtil.hasChannelKeyValue(d3.c())) {
                x4.d(StringLookup._se_v1("").intern());
                return false;
            }
            if (AndroidVersion.isOverM()) {
                MessageQueue queue = Looper.getMainLooper().getQueue();
                // The declared field named by the looked-up string is made accessible and read as
                // the head Message; a missing field or an access failure throws and is caught
                // below.
                Field declaredField = queue.getClass().getDeclaredField(StringLookup._se_v1("").intern());
                declaredField.setAccessible(true);
                Message message = (Message) declaredField.get(queue);
                if (message != null) {
                    long when = message.getWhen();
                    // A when of 0 is treated as not blocked instead of being measured against
                    // uptime.
                    if (when == 0) {
                        x4.d(StringLookup._se_v1("").intern());
                        return false;
                    }
                    // Compares in the uptimeMillis clock that Message.getWhen() uses; for example
                    // uptime 20000 and when 14000 give 6000 > 5000, so the result is true.
                    boolean mFieldValue = SystemClock.uptimeMillis() - when > b;
                    x4.d(logPrefix + mFieldValue);
                    return mFieldValue;
                }
            }
        } catch (Throwable t) {
            x4.a(t);
        }
        // Reached when the version check fails, the head message is null or an exception was
        // caught, and each of these reports not blocked.
        x4.d(StringLookup._se_v1("").intern(), new Object[0]);
        return false;
    }

    public static boolean a(Context context) {
        boolean result = false;
        // True when either DeviceStatsUtil check on the context holds.
        if (DeviceStatsUtil.hasProcessKeyValue(context) || DeviceStatsUtil.hasChannelKeyValue(context)) {
            result = true;
        }
        x4.a(StringLookup._se_v1("").intern(), new Object[]{result});
        return result;
    }

    public static boolean b(ActivityManager activityManager) {
        x4.d(StringLookup._se_v1("").intern() + c);
        if (c) {
            // Short-circuits so the queue check and the running check come first, and the polling
            // wait of up to 21000 ms runs only when both report the process as fine.
            return a() || !AppInfoHelper2.isCurrentProcessRunning(activityManager) || a(activityManager, 21000L) != null;
        } else if (AppInfoHelper2.isCurrentProcessRunning(activityManager)) {
            return false;
        } else {
            // Here c is false, so the single poll is non-null unless this process's entry reports
            // a crash; the result is true whenever the process is not running and has not crashed.
            return a(activityManager, 0L) != null;
        }
    }
}
