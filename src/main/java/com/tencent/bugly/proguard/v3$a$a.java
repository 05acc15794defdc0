/*
 * Handles the result callbacks for one crash report's upload, using the bean, flags and file list
 * held by the owning v3$a instance. onSuccess and onFailure follow the same path: they pass the
 * report key to x4.d and stop early if l2.s().z0 is set. Otherwise they time the upload from
 * val$i, wrap the single bean in a list and hand it to v3's two static a overloads, which record a
 * stat entry and update the bean. They then notify the optional listener on val$j. onBlocked and
 * onCached only call x4.d with the key and touch no counters.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.ArrayList;
import java.util.List;

public class v3$a$a implements IReporter.ReportCallback {

    public final v3$a this$0;
    public final TaskManager val$j;
    /**
     * Start time in milliseconds, used to compute the cost of the upload; for example, a start of
     * 1000 and a callback at 1350 give a cost of 350.
     */
    public final long val$i;

    /**
     * The parameters are in a different order from the fields: time goes to val$i and manager goes
     * to val$j.
     */
    public v3$a$a(v3$a task, long time, TaskManager manager) {
        this$0 = task;
        val$i = time;
        val$j = manager;
    }

    @Override
    public void onSuccess(int statusCode, int responseSize) {
        String key = this$0.val$b.w;
        String msg = StringLookup._se_v1("").intern();
        x4.d(xh.a(new StringBuilder(), key, msg));

        l2 store = l2.s();
        // When this flag is set, the callback records no stats, leaves the bean's counters and
        // success flag unchanged, and skips the listener.
        if (store.z0) {
            return;
        }

        long elapsed = System.currentTimeMillis() - val$i;
        // The v3 helpers take lists, so the one bean is wrapped in a new single-item list.
        ArrayList<CrashDetailBean> items = new ArrayList<CrashDetailBean>();
        items.add(this$0.val$b);

        List<CrashDetailBean> list = items;
        long cost = elapsed;
        String mode = null;
        if (this$0.val$e) {
            mode = "";
        } else {
            mode = "";
        }
        String extra = StringLookup._se_v1("").intern();
        v3.a(list, true, cost, mode, extra);
        // Increments the bean's upload count u, sets its flag g to true and passes it to k3.l().a.
        v3.a(true, items);

        // Follow-up processing runs only when val$e is false and the crash type is 0, 1 or 3; a
        // type-2 report, for example, skips it.
        if (!this$0.val$e) {
            int type = this$0.val$b.c;
            boolean needCleanup = false;
            if (type == 0 || type == 1 || type == 3) {
                needCleanup = true;
            }
            if (needCleanup) {
                CrashFileManager fileManager = CrashFileManager.getInstance();
                fileManager.processPendingReports(this$0.val$f, this$0.val$b.e);
            }
        }

        TaskManager manager = val$j;
        // The manager and its listener are both optional, so either being null silently skips the
        // notification.
        if (manager != null) {
            qh callback = manager.listener;
            if (callback != null) {
                int crashType = this$0.val$b.c;
                CrashDetailBean bean = this$0.val$b;
                String crashKey = bean.w;
                long timestamp = bean.A;
                String resultMsg = StringLookup._se_v1("").intern();
                // Passes the crash type first, responseSize in the third slot, 0 in the fourth,
                // true as the success flag, and the bean's w and A as the last two values.
                callback.a(crashType, null, responseSize, 0L,
                        true, resultMsg, crashKey, timestamp);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String message, int requestSize, int retryCount) {
        String key = this$0.val$b.w;
        String status = StringLookup._se_v1("").intern();
        String sep = StringLookup._se_v1("").intern();
        // The text passed to x4.d is the lookup string, the status code, a separator and the
        // server message, joined in that order.
        String text = status + statusCode + sep + message;
        x4.d(key + text);

        l2 store = l2.s();
        if (store.z0) {
            return;
        }

        long elapsed = System.currentTimeMillis() - val$i;
        ArrayList<CrashDetailBean> items = new ArrayList<CrashDetailBean>();
        items.add(this$0.val$b);

        List<CrashDetailBean> list = items;
        long cost = elapsed;
        String mode = null;
        if (this$0.val$e) {
            mode = StringLookup._se_v1("").intern();
        } else {
            mode = StringLookup._se_v1("").intern();
        }
        // On failure the raw server message becomes the stat message, and the second call sets the
        // bean's g flag to false while still incrementing u.
        v3.a(list, false, cost, mode, message);
        v3.a(false, items);

        TaskManager manager = val$j;
        if (manager != null) {
            qh callback = manager.listener;
            if (callback != null) {
                int crashType = this$0.val$b.c;
                String errorCode = StringLookup._se_v1("").intern();
                String errorMsg = "";
                // The listener gets a text made from the lookup prefix, the status code and the
                // message; both byte counts are zero because nothing completed.
                String failText = errorCode + statusCode + errorMsg + message;
                CrashDetailBean bean = this$0.val$b;
                String crashKey = bean.w;
                long timestamp = bean.A;
                long zero = 0L;
                callback.a(crashType, null, zero, zero,
                        false, failText, crashKey, timestamp);
            }
        }
    }

    @Override
    public void onBlocked(int reason) {
        // A blocked upload only calls x4.d with the key; the bean, the stats and the listener are
        // not touched.
        String key = this$0.val$b.w;
        String msg = StringLookup._se_v1("").intern();
        x4.d(xh.a(new StringBuilder(), key, msg));
    }

    @Override
    public void onCached() {
        // A cached result likewise only calls x4.d with the key and records no outcome.
        String key = this$0.val$b.w;
        String msg = StringLookup._se_v1("").intern();
        x4.d(xh.a(new StringBuilder(), key, msg));
    }
}
