/*
 * Samples the device battery while the app is in the foreground and keeps a running report of the
 * results. A handler on the monitor thread, started by c() and stopped by d(), fires every p
 * minutes. On each tick it first credits the elapsed time to the foreground or background counter,
 * then reads the sticky battery intent and the current reading and appends a JSON sample. Each
 * accepted sample updates the averages in j and rewrites one ReportData object that e() builds
 * once. Lifecycle callbacks flush the time spent in the old state before switching state e.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import org.json.JSONObject;

public class m1 implements IActivityStateCallback {
    public static final String n = "";
    public static final int o = 1;
    public static final int q = 1;
    public static final int r = 2;
    /**
     * Sampling period in minutes. It is static, so each construction overwrites it from config,
     * and it is never below 1.
     */
    public static int p = o;
    public final l1 j;
    public final IntentFilter b;
    public final Handler m;
    /**
     * Current app state: o (1) in the foreground, r (2) in the background.
     */
    public int e;
    public BatteryManager c;
    /**
     * Timestamp up to which elapsed time has already been credited to g, h or i.
     */
    public long f;
    /**
     * True while the periodic message chain is running; guards c() and d().
     */
    public boolean d;
    public long g;
    public long h;
    public long i;
    public pf k;
    public ReportData l;

    public m1() {
        this.c = null;
        this.g = 0L;
        this.h = 0L;
        this.i = 0L;
        this.j = new l1();
        this.k = new pf();
        this.l = null;
        // Periodic sampling tick, rescheduled every p minutes
        this.m = new Handler(ThreadManager.getMonitorThreadLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == o) {
                    long now = System.currentTimeMillis();
                    // Time is credited before sampling, so the foreground total stored in the
                    // sample includes the interval that just ended.
                    m1.a(m1.this, now);
                    m1.b(m1.this, now);
                    // Reposts itself, so with p = 3 the next tick comes 180000 ms later; the chain
                    // ends only when d() removes the pending message.
                    this.sendMessageDelayed(this.obtainMessage(o), (long) m1.a() * 60000L);
                }
            }
        };
        this.b = new IntentFilter(StringLookup._se_v1("").intern());
        p = ConfigProxy.INSTANCE.getConfig().getCachedConfig(StringLookup._se_v1("").intern()).limit;
        // A configured limit below 1, such as 0, is raised to 1, so the tick is never shorter than
        // one minute.
        if (p < o) {
            p = o;
        }

        LifecycleCallback.register(this);
        // The initial state must match reality because b(long) credits the first interval, from f
        // onwards, to it.
        if (LifecycleCallback.INSTANCE.isCurrentForeground()) {
            this.e = o;
        } else {
            this.e = r;
        }

        this.f = System.currentTimeMillis();
        this.j.e = BaseInfo.userMeta.appVersion;
        this.j.d = ch.a(BaseInfo.app);
        this.j.c = ch.d();
        this.j.b = AppInfo.obtainProcessName(BaseInfo.app);
        this.j.j = p;
        this.j.i = 0;
        this.j.f = u7.c().a();
        this.j.h = w3.a().g();
    }

    public static int a() {
        return p;
    }

    public static void a(m1 monitor, long timestamp) {
        monitor.b(timestamp);
    }

    public static void b(m1 monitor, long timestamp) {
        monitor.a(timestamp);
    }

    /**
     * Returns 0 when AndroidVersion.isOverL() is false; otherwise it fetches the BatteryManager
     * once and reuses it for later readings.
     */
    public float a(Context context) {
        if (!AndroidVersion.isOverL()) {
            return 0.0F;
        } else {
            if (this.c == null) {
                this.c = (BatteryManager) context.getSystemService(StringLookup._se_v1("").intern());
            }

            return this.b();
        }
    }

    public final void a(long timestamp) {
        // Background ticks record nothing; they only keep time through b(long) in the handler.
        if (this.e != r) {
            // Passing a null receiver returns the current sticky broadcast for the filter without
            // subscribing, or null if there is none, in which case no sample is taken.
            Intent batteryIntent = d3.c().registerReceiver(null, this.b);
            if (batteryIntent != null) {
                int status = batteryIntent.getIntExtra(StringLookup._se_v1("").intern(), o);
                // Readings with status 2 or 5 are dropped, so neither the samples nor the averages
                // change on those ticks.
                if (status != 2 && status != 5) {
                    String tag = StringLookup._se_v1("").intern();
                    // The integer extra is divided by ten, so 315 becomes 31.5.
                    float scaledValue = (float) batteryIntent.getIntExtra(StringLookup._se_v1("").intern(), 0) / 10.0F;
                    float current = this.a(d3.c());
                    String statusPrefix = StringLookup._se_v1("").intern();
                    Logger.INSTANCE.d(tag, StringLookup._se_v1("").intern() + scaledValue + StringLookup._se_v1("").intern() + current + statusPrefix + status);

                    try {
                        JSONObject sample = new JSONObject();
                        sample.put(StringLookup._se_v1("").intern(), timestamp);
                        sample.put("", com.tencent.bugly.proguard.g.e());
                        sample.put("", this.i);
                        sample.put("", (double) current);
                        sample.put("", (double) scaledValue);
                        sample.put("", this.e == o);
                        // The array keeps every sample since construction, and e() writes the
                        // whole array into the report.
                        this.j.g.put(sample);
                    } catch (Throwable t) {
                        Logger.INSTANCE.exception(tag, t);
                    }

                    // Running averages over all samples taken so far
                    l1 stats = this.j;
                    // previousCount holds the count before this sample. With 2 samples averaging
                    // 100 and a new reading of 130, the count becomes 3 and k becomes
                    // (100*2+130)/3 = 110.
                    int previousCount = stats.i++;
                    stats.m = this.h;
                    stats.n = this.i;
                    stats.k = (stats.k * (float) previousCount + current) / (float) stats.i;
                    stats.l = (stats.l * (float) previousCount + scaledValue) / (float) stats.i;
                    // Runs even if building the JSON sample failed, so the report still gets the
                    // new averages.
                    this.e();
                }
            }
        }

    }

    // Reads BatteryManager property 2 (current now), scaled and signed depending on the device; -1 when out of range
    public final float b() {
        if (this.c == null) {
            return 0.0F;
        } else {
            float value = (float) this.c.getLongProperty(2);
            // Readings beyond ±1e7 give -1. Within range, when di.a() or di.c() is true the sign
            // is flipped and values below -10000 are divided by 1000, so -250000 becomes 250 and
            // -800 becomes 800. When only di.b() is true, values above 10000 are divided by 1000.
            // Otherwise every value is divided by 1000, so 500000 becomes 500.
            if (!(value < -1.0E7F) && !(value > 1.0E7F)) {
                if (!di.a() && !di.c()) {
                    return di.b() ? (value > 10000.0F ? value / 1000.0F : value) : value / 1000.0F;
                } else {
                    return -(value < -10000.0F ? value / 1000.0F : value);
                }
            } else {
                return -1.0F;
            }
        }
    }

    // Accumulates elapsed time into the background (g) or foreground (i) counter
    public final void b(long timestamp) {
        // h receives the same delta on both branches, so it always equals g plus i. With f = 1000,
        // a foreground call at 61000 adds 60000 to both i and h.
        if (this.e == r) {
            this.g = this.g + (timestamp - this.f);
            this.h += timestamp - this.f;
        } else {
            this.i += timestamp - this.f;
            this.h += timestamp - this.f;
        }

        // Moving f forward keeps the next call from counting the same interval again.
        this.f = timestamp;
    }

    public void c() {
        // Without this flag a second c() would start a parallel message chain and double the
        // sampling rate.
        if (!this.d) {
            this.m.sendEmptyMessage(o);
            this.d = true;
        }
    }

    public void d() {
        if (this.d) {
            // Removing the pending message ends the chain, because each tick schedules the next
            // one.
            this.m.removeMessages(o);
            this.d = false;
        }
    }

    public final void e() {
        Logger logger = Logger.INSTANCE;
        String errorTag = StringLookup._se_v1("").intern();
        try {
            String sectionKey = StringLookup._se_v1("").intern();
            // The ReportData and its fixed attributes are built and handed to k.d only once; later
            // calls reuse l.
            if (this.l == null) {
                Application app = BaseInfo.app;
                String type = StringLookup._se_v1("").intern();
                String text = StringLookup._se_v1("").intern();
                UserMeta userMeta = BaseInfo.userMeta;
                JSONObject newParams = nf.a(app, type, text, userMeta);
                String[] keys = new String[o];
                text = StringLookup._se_v1("").intern();
                keys[0] = text;
                JSONObject attributes = nf.a(keys);
                attributes.put(StringLookup._se_v1("").intern(), this.j.h);
                attributes.put(StringLookup._se_v1("").intern(), this.j.f);
                newParams.put(StringLookup._se_v1("").intern(), attributes);
                JSONObject appInfo = new JSONObject();
                appInfo.put(StringLookup._se_v1("").intern(), this.j.b);
                appInfo.put(StringLookup._se_v1("").intern(), this.j.d);
                appInfo.put(StringLookup._se_v1("").intern(), this.j.c);
                newParams.put(sectionKey, appInfo);
                this.l = new ReportData(userMeta.uin, o, StringLookup._se_v1("").intern(), newParams);
                this.k.d(this.l);
            }

            JSONObject params = this.l.getParams();
            // Reads the section stored under sectionKey at build time. If it were missing,
            // getJSONObject would throw, and the catch below would log it before any field is
            // updated.
            JSONObject section = params.getJSONObject(sectionKey);
            section.put(StringLookup._se_v1("").intern(), this.j.n);
            section.put(StringLookup._se_v1("").intern(), (double) this.j.l);
            section.put(StringLookup._se_v1("").intern(), (double) this.j.k);
            section.put(StringLookup._se_v1("").intern(), this.j.m);
            section.put(StringLookup._se_v1("").intern(), this.j.i);
            section.put(StringLookup._se_v1("").intern(), this.j.j);
            section.put(StringLookup._se_v1("").intern(), this.j.g);
            this.l.setParams(params);
            // Each refresh passes the same ReportData object to k.b with the latest averages,
            // durations, sample count, period and sample array.
            this.k.b(this.l);
        } catch (Throwable t) {
            logger.exception(errorTag, t);
        }

    }

    @Override
    public void onBackground() {
        // Flushing before switching credits the interval that just ended to the foreground, the
        // state it was spent in.
        this.b(System.currentTimeMillis());
        this.e = r;
    }

    @Override
    public void onForeground() {
        // Likewise credits the ended interval to background time before switching to foreground.
        this.b(System.currentTimeMillis());
        this.e = o;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPostCreate(Activity activity) {
    }

    /**
     * Holder class: the JVM creates the m1 instance on first access to b.a, and class
     * initialization ensures that creation happens once.
     */
    public static final class b {
        public static final m1 a = new m1();
    }
}
