/*
 * Tracks events delivered through the ge, AlarmHook and o callbacks and feeds them into three
 * trackers (b, c and d) and the counters in the g1 object g. b() registers the callbacks and
 * starts a Handler on the monitor thread that ticks once a minute. Each tick ages the trackers,
 * adds elapsed time to the foreground or background bucket and refreshes one shared ReportData.
 * Every ten minutes, when l is set, the tick also drains tracker records to k1. Lifecycle
 * callbacks switch the time bucket and, on activity stop, add a per-activity entry; c() undoes b()
 * only once both l and k are false.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.WorkSource;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class o1 implements IActivityStateCallback {
    public static final String s = "";
    public static final int t = 1;
    /**
     * Tick period in milliseconds: one minute between handler runs.
     */
    public static final long u = 60000;
    public static final int x = 2;
    public static final int w = 1;
    /**
     * Drain period in milliseconds: ten minutes between record drains in c(long).
     */
    public static final long v = 600000;
    /**
     * Current time bucket: 1 while in the foreground, 2 while in the background; f(long) reads it
     * to decide where elapsed time goes.
     */
    public int h;
    public final hi b;
    /**
     * Gates the ten-minute drain in c(long); together with k, it decides whether c() may stop the
     * monitor.
     */
    public boolean l = true;
    /**
     * Started flag, set by b() and cleared by c(); it stops b() from registering the listeners
     * twice.
     */
    public final AtomicBoolean n = new AtomicBoolean(false);
    /**
     * Bound to the monitor thread's looper, so every tick and the onStop runnable run on that one
     * thread, in queue order.
     */
    public final Handler o_2 = new Handler(ThreadManager.getMonitorThreadLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            if (message.what == 1) {
                long currentTimeMillis = System.currentTimeMillis();
                // Order matters: the trackers advance first, then elapsed time is credited before
                // d() writes the duration counters, then the drain check runs.
                o1.this.a(currentTimeMillis);
                o1.this.f(currentTimeMillis);
                o1.this.d();
                o1.this.c(currentTimeMillis);
                // Rescheduled only after the work above, so ticks drift by their own run time; c()
                // breaks the chain by removing what 1.
                sendMessageDelayed(obtainMessage(1), o1.u);
            }
        }
    };
    public pf e = new pf();
    /**
     * The single report, built by d() on first use; it stays null until a build succeeds.
     */
    public ReportData f_2 = null;
    /**
     * Time of the last duration accrual in f(long).
     */
    public long i = 0;
    /**
     * Time of the last drain in c(long); it starts at construction, so the first drain comes at
     * least ten minutes after the monitor is created.
     */
    public long m = 0;
    public final ge.d p = new ge.d() {
        @Override
        public void a(IBinder token, int flags) {
            Logger logger = Logger.INSTANCE;
            String tag = StringLookup._se_v1("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(StringLookup._se_v1("").intern());
            sb.append(token);
            logger.i(tag, sb.toString());
            // Only forwards the token to tracker b; this callback leaves the counters unchanged.
            o1.this.b.a(token);
        }

        @Override
        public void a(gi wakeLockInfo, String tagName, WorkSource workSource, String historyTag) {
            Logger logger = Logger.INSTANCE;
            String tag = StringLookup._se_v1("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(StringLookup._se_v1("").intern());
            sb.append(wakeLockInfo.k);
            sb.append(StringLookup._se_v1("").intern());
            sb.append(wakeLockInfo.e);
            sb.append(StringLookup._se_v1("").intern());
            sb.append(wakeLockInfo.l);
            logger.i(tag, sb.toString());
            o1.this.b.a(wakeLockInfo);
            // Counted once per callback, whatever b does with the info.
            o1.this.g.g++;
        }
    };
    public final AlarmHook.AlarmListener q = new AlarmHook.AlarmListener() {
        @Override
        public void onCancel(int code, PendingIntent pendingIntent) {
            Logger logger = Logger.INSTANCE;
            String tag = StringLookup._se_v1("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(StringLookup._se_v1("").intern());
            sb.append(code);
            sb.append(StringLookup._se_v1("").intern());
            sb.append(pendingIntent);
            logger.i(tag, sb.toString());
            // Cancels are forwarded to tracker c but are not counted.
            o1.this.c.a(code, pendingIntent);
        }

        @Override
        public void onSet(AlarmInfo request, long minTime, float minDistance) {
            Logger logger = Logger.INSTANCE;
            String tag = StringLookup._se_v1("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(StringLookup._se_v1("").intern());
            sb.append(request.targetHash);
            sb.append(StringLookup._se_v1("").intern());
            sb.append(request.pendingIntent);
            logger.i(tag, sb.toString());
            o1.this.c.a(request);
            // Counted once per set callback.
            o1.this.g.f++;
        }
    };
    public final o.d r = new o.d() {
        @Override
        public void a(n alarm, long triggerAt, long interval, int flags, AlarmManager.OnAlarmListener onAlarmListener) {
            Logger logger = Logger.INSTANCE;
            String tag = StringLookup._se_v1("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(StringLookup._se_v1("").intern());
            sb.append(alarm.m);
            logger.i(tag, sb.toString());
            o1.this.d.a(alarm);
            // Every set raises h, and exactly one of i or j rises below, so within this class h
            // equals i plus j.
            o1.this.g.h++;
            int type = alarm.j;
            // 0 and 2 are the wakeup alarm types
            if (type == 0 || type == 2) {
                o1.this.g.i++;
            } else {
                o1.this.g.j++;
            }
        }

        @Override
        public void a(PendingIntent pendingIntent, AlarmManager.OnAlarmListener onAlarmListener) {
            Logger logger = Logger.INSTANCE;
            String tag = StringLookup._se_v1("").intern();
            StringBuilder sb = new StringBuilder();
            sb.append(StringLookup._se_v1("").intern());
            sb.append(pendingIntent);
            logger.i(tag, sb.toString());
            // Removal is forwarded to tracker d with both the PendingIntent and the listener and
            // is not counted.
            o1.this.d.a(pendingIntent, onAlarmListener);
        }
    };
    public final g1 g = new g1();
    /**
     * Gates report building in d() and the onStop entry; together with l, it decides whether c()
     * may stop the monitor.
     */
    public boolean k = true;
    public final re j = new re(false);
    public final db c;
    public final p d;

    /**
     * Only stores the flag; a running monitor stops only when c() is called after both flags are
     * false.
     */
    public void b(boolean enabled) {
        this.k = enabled;
    }

    public void a(boolean enabled) {
        this.l = enabled;
    }

    /**
     * Class f is initialized on the first call, so the constructor (lifecycle registration and
     * config read) runs then, once.
     */
    public static o1 a() {
        return f.a;
    }

    // Lazily created singleton
    public static final class f {
        public static final o1 a = new o1();
    }

    public o1() {
        this.g.b = AppInfo.obtainProcessName(BaseInfo.app);
        this.g.c = ch.d();
        this.g.d = ch.a(d3.c());
        this.g.e = BaseInfo.userMeta.appVersion;
        g1 stats = this.g;
        // Duration totals start at zero; f(long) adds to them from time i onward.
        stats.k = 0L;
        stats.l = 0L;
        stats.m = 0L;
        this.g.n = u7.c().a();
        this.g.o = w3.a().g();
        LifecycleCallback.register(this);
        // Initial bucket comes from the current lifecycle state, because onForeground and
        // onBackground only report later changes.
        if (LifecycleCallback.INSTANCE.isCurrentForeground()) {
            this.h = 1;
        } else {
            this.h = 2;
        }
        this.i = System.currentTimeMillis();
        this.m = this.i;
        // The cached config is cast to j1; its fields become the constructor arguments of the
        // three trackers.
        j1 config = (j1) ConfigProxy.INSTANCE.getConfig().getCachedConfig(StringLookup._se_v1("").intern());
        this.b = new hi(config.q, config.s, config.r);
        this.c = new db(config.n, config.p, config.o);
        this.d = new p(config.t, config.u);
    }

    public void b() {
        if (this.n.get()) {
            return;
        }
        this.n.set(true);
        Logger logger = Logger.INSTANCE;
        String tag = StringLookup._se_v1("").intern();
        logger.i(tag, StringLookup._se_v1("").intern());
        ge.a(this.p);
        AlarmHook.addListener(this.q);
        o.a(this.r);
        // j is prepared here before the first onStop entry reads it.
        this.j.o();
        this.j.r();
        Message message = this.o_2.obtainMessage(1);
        // The first tick fires one minute after start, not immediately.
        this.o_2.sendMessageDelayed(message, u);
    }

    // Stops only when neither reporting nor collecting is enabled
    public void c() {
        if (this.n.get() && !this.l && !this.k) {
            Logger logger = Logger.INSTANCE;
            String tag = StringLookup._se_v1("").intern();
            logger.i(tag, StringLookup._se_v1("").intern());
            this.n.set(false);
            ge.b(this.p);
            AlarmHook.removeListener(this.q);
            o.b(this.r);
            this.o_2.removeMessages(1);
        }
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onCreate(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onDestroy(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onPause(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onPostCreate(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onResume(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onStart(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onForeground() {
        // Accrue time before switching h, so the elapsed span is credited to the state that just
        // ended.
        f(System.currentTimeMillis());
        this.h = 1;
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onBackground() {
        f(System.currentTimeMillis());
        this.h = 2;
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onStop(Activity activity) {
        // Entries are taken only while k is set.
        if (this.k) {
            final String localClassName = activity.getLocalClassName();
            // Posted at the front of the monitor thread's queue, so the entry is taken before any
            // pending tick; the class name is read now, on the calling thread.
            this.o_2.postAtFrontOfQueue(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    o1.this.j.r();
                    re.c record = o1.this.j.l();
                    // No record means no entry and no report refresh.
                    if (record == null) {
                        return;
                    }
                    // Adds an entry keyed by the activity class name with record.n and the sum
                    // record.r + record.q, then refreshes the report.
                    o1.this.g.a(localClassName, record.n, record.r + record.q);
                    o1.this.d();
                }
            });
        }
    }

    /**
     * Drains all three trackers when l is set and a full period has passed since m.
     */
    public final void c(long now) {
        // Example: with m = 0, a tick at 540000 is skipped, while a tick at 600000 drains and sets
        // m to 600000.
        if (this.l && now - this.m >= v) {
            // m is updated before draining, so the next drain waits a full period from now.
            this.m = now;
            e(now);
            d(now);
            b(now);
        }
    }

    /**
     * Takes two record lists from tracker d and skips k1 when both are empty; the second list is
     * passed first.
     */
    public final void b(long now) {
        ArrayList<w0> firstRecords = this.d.c(now);
        ArrayList<w0> secondRecords = this.d.b(now);
        if (firstRecords.isEmpty() && secondRecords.isEmpty()) {
            return;
        }
        k1.a(secondRecords, firstRecords, now);
    }

    /**
     * Takes three record lists from tracker c and hands them, with c.g, to k1 unless all three are
     * empty.
     */
    public final void d(long now) {
        ArrayList<w0> firstRecords = this.c.d(now);
        ArrayList<w0> secondRecords = this.c.e(now);
        ArrayList<w0> thirdRecords = this.c.c(now);
        if (firstRecords.isEmpty() && secondRecords.isEmpty() && thirdRecords.isEmpty()) {
            return;
        }
        k1.a(firstRecords, secondRecords, thirdRecords, now, this.c.g);
    }

    /**
     * Takes three record lists from tracker b and hands them, with b.g, to k1 unless all three are
     * empty.
     */
    public final void e(long now) {
        ArrayList<w0> firstRecords = this.b.d(now);
        ArrayList<w0> secondRecords = this.b.e(now);
        ArrayList<w0> thirdRecords = this.b.c(now);
        if (thirdRecords.isEmpty() && firstRecords.isEmpty() && secondRecords.isEmpty()) {
            return;
        }
        k1.b(firstRecords, secondRecords, thirdRecords, now, this.b.g);
    }

    /**
     * Credits the time since i to the current bucket and to the total.
     */
    public final void f(long now) {
        // Example: with i = 1000, now = 61000 and h = 2, m and k each grow by 60000, and i becomes
        // 61000.
        long elapsed = now - this.i;
        if (this.h == 2) {
            this.g.m += elapsed;
        } else {
            this.g.l += elapsed;
        }
        this.g.k += elapsed;
        this.i = now;
    }

    /**
     * Lets each tracker advance to the tick time before the report and drain read it.
     */
    public final void a(long now) {
        this.b.b(now);
        this.c.b(now);
        this.d.a(now);
    }

    // Creates the report on first use, then refreshes its counters
    public final void d() {
        String itemKey = StringLookup._se_v1("").intern();
        // When k is false, nothing is built or updated.
        if (this.k) {
            try {
                ReportData reportData = this.f_2;
                String bodyKey = StringLookup._se_v1("").intern();
                if (reportData == null) {
                    JSONObject processJson = new JSONObject();
                    processJson.put(StringLookup._se_v1("").intern(), this.g.b);
                    processJson.put(StringLookup._se_v1("").intern(), this.g.d);
                    processJson.put(StringLookup._se_v1("").intern(), this.g.c);
                    JSONObject extraJson = nf.a(nf.T);
                    extraJson.put(StringLookup._se_v1("").intern(), this.g.o);
                    extraJson.put(StringLookup._se_v1("").intern(), this.g.n);
                    JSONObject paramsJson = nf.a(BaseInfo.app, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), BaseInfo.userMeta);
                    paramsJson.put(StringLookup._se_v1("").intern(), extraJson);
                    paramsJson.put(bodyKey, processJson);
                    this.f_2 = new ReportData(BaseInfo.userMeta.uin, 1, StringLookup._se_v1("").intern(), paramsJson);
                    // e.d receives the report only once, when it is created; every later refresh
                    // goes to e.b.
                    this.e.d(this.f_2);
                }
                // Uses a fresh timestamp, not the tick time, for the tracker queries.
                long currentTimeMillis = System.currentTimeMillis();
                JSONObject wakeLockJson = new JSONObject();
                wakeLockJson.put(StringLookup._se_v1("").intern(), this.g.g);
                wakeLockJson.put(StringLookup._se_v1("").intern(), this.b.a(currentTimeMillis));
                wakeLockJson.put(itemKey, StringLookup._se_v1("").intern());
                JSONObject requestJson = new JSONObject();
                requestJson.put(StringLookup._se_v1("").intern(), this.g.f);
                requestJson.put(StringLookup._se_v1("").intern(), this.c.a(currentTimeMillis));
                requestJson.put(itemKey, StringLookup._se_v1("").intern());
                JSONObject alarmJson = new JSONObject();
                alarmJson.put(StringLookup._se_v1("").intern(), this.g.h);
                alarmJson.put(StringLookup._se_v1("").intern(), this.g.i);
                alarmJson.put(StringLookup._se_v1("").intern(), this.g.j);
                alarmJson.put(itemKey, StringLookup._se_v1("").intern());
                JSONObject durationJson = new JSONObject();
                durationJson.put(StringLookup._se_v1("").intern(), this.g.k);
                durationJson.put(StringLookup._se_v1("").intern(), this.g.l);
                durationJson.put(StringLookup._se_v1("").intern(), this.g.m);
                durationJson.put(itemKey, StringLookup._se_v1("").intern());
                // Array order is fixed: the three counter groups, then durations, then the
                // per-activity entries from g.a().
                JSONArray array = new JSONArray();
                array.put(wakeLockJson);
                array.put(requestJson);
                array.put(alarmJson);
                array.put(durationJson);
                array.put(this.g.a());
                JSONObject params = this.f_2.getParams();
                // Each successful call replaces the array inside the body object, so the report
                // holds the latest totals.
                params.getJSONObject(bodyKey).put(StringLookup._se_v1("").intern(), array);
                this.f_2.setParams(params);
                this.e.b(this.f_2);
            } catch (Throwable throwable) {
                Logger logger = Logger.INSTANCE;
                String tag = StringLookup._se_v1("").intern();
                logger.exception(tag, throwable);
            }
        }
    }
}
