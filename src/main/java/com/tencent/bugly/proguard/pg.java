/*
 * Keeps the crash-reporting strategy in one shared instance created by a(Context, List). A
 * StrategyBean comes either from the local cache or from a server response. The cache is loaded by
 * a background task that a(long) schedules. A response passed to a(bg) is built into a new bean,
 * saved as a category 2 cache record and made current in d. Each change is pushed to
 * SessionMonitor and to every listener through a(StrategyBean, boolean). Until d exists, c()
 * returns the fallback bean c. A value set through a(String) replaces o and p on the fallback bean
 * and on a loaded cached bean.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.List;
import java.util.Map;

public class pg {

    public static final String h = "";
    /**
     * Set by a(String) and null until then; it is read through a() wherever o and p may be
     * replaced.
     */
    public static String r;
    public static final String i = "";

    /**
     * Fallback bean returned by c() while d, the strategy in use, is still null.
     */
    public final StrategyBean c;
    public Context e;
    public final List<c1> a;
    public StrategyBean d;
    /**
     * Runs the loading task built by a(long) after its delay.
     */
    public final m0 b;

    /**
     * Passed as the first argument of loadBytesMapAsync when the cache is loaded.
     */
    public static int f = 1000;
    public static final long j = 2097152L;
    public static final long k = 2097152L;
    public static long l = 259200000L;
    public static final int m = 50;
    public static final int n = 50;
    public static final int o = 200;
    public static final int p = 100;
    public static final int q = 500;

    /**
     * Shared instance, created by the first call to a(Context, List) and returned by b().
     */
    public static pg g;

    public pg(Context context, List<c1> listeners) {
        super();

        this.d = null;
        this.e = context;
        this.c = new StrategyBean();
        this.a = listeners;
        this.b = m0.c();
    }

    /**
     * Returns null before a(Context, List) has run.
     */
    public static synchronized pg b() {
        return g;
    }

    /**
     * requestCloudControl is true when called from a(bg) and false when called from the cache
     * loader.
     */
    public void a(StrategyBean strategyBean, boolean requestCloudControl) {
        String message = StringLookup._se_v1("").intern();

        Object[] args_1 = {
                SessionMonitor.class.getName(),
        };
        x4.a(message, args_1);

        SessionMonitor.applyStrategy(strategyBean, requestCloudControl);

        // Each listener is called in its own try block, so one that throws does not stop the rest.
        // Its stack trace is printed only when x4.a(LogState.WARN, throwable) returns false.
        for (c1 listener : this.a) {
            try {
                Object[] args_2 = {listener.getClass().getName()};
                x4.a(LogState.DEBUG, message, args_2);

                listener.a(strategyBean);
            } catch (Throwable throwable) {
                if (!x4.a(LogState.WARN, throwable)) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads category 2 records, the category a(bg) writes, and decodes the data of the first one
     * with StrategyBean.CREATOR; returns null when nothing is stored.
     */
    public StrategyBean e() {
        List<CacheRecord> records = DatabaseManager.getInstance().takeRecords(2);

        if (records != null && records.size() > 0) {
            byte[] blob = records.get(0).data;

            if (blob != null) {
                return bi.a(blob, StrategyBean.CREATOR);
            }
        }

        return null;
    }

    public static void b(StrategyBean bean, bg response) {
        String override = pg.a();

        // The response's t and u are taken only when r fails the test that c() uses to apply it,
        // so an applicable r wins over the server values.
        if (bi.c(override) || !bi.e(override)) {
            if (bi.e(response.t)) {
                Object[] args = {response.t};
                x4.a(StringLookup._se_v1("").intern(), args);

                bean.o = response.t;
            }

            if (bi.e(response.u)) {
                Object[] args = {response.u};
                x4.a(StringLookup._se_v1("").intern(), args);

                bean.p = response.u;
            }
        }
    }

    public static void c(StrategyBean bean, bg response) {
        if (bean != null) {
            if (response != null) {
                String value;
                String expected;

                // A missing or empty map leaves every field this method sets at the new bean's
                // defaults.
                if ((response.w != null) && (response.w.size() > 0)) {
                    bean.r = response.w;

                    value = response.w.get(StringLookup._se_v1("").intern());
                    expected = StringLookup._se_v1("").intern();

                    // g, and i below, become true only when their entry equals the same looked-up
                    // expected string; a missing entry gives false.
                    if (value == null) {
                        bean.g = false;
                    } else if (value.equals(expected)) {
                        bean.g = true;
                    } else {
                        bean.g = false;
                    }

                    value = response.w.get(StringLookup._se_v1("").intern());

                    if (value != null) {
                        // Long.parseLong is not guarded here, so a non-numeric value throws out of
                        // a(bg) before the bean is stored.
                        bean.u = Long.parseLong(value);
                    }

                    bean.n = response.B;
                    bean.t = response.B;

                    value = response.w.get(StringLookup._se_v1("").intern());

                    if (value != null) {
                        if (value.length() > 0) {
                            try {
                                int maxRetries = Integer.parseInt(value);

                                // Only a positive count replaces s; zero, negatives and unparsable
                                // text keep the previous value.
                                if (maxRetries > 0) {
                                    bean.s = maxRetries;
                                }
                            } catch (Exception e) {
                                if (!x4.b(e))
                                    e.printStackTrace();
                            }
                        }
                    }

                    value = response.w.get(StringLookup._se_v1("").intern());

                    if (value != null && value.equals(expected)) {
                        bean.i = true;
                    } else {
                        bean.i = false;
                    }
                }
            }
        }
    }

    public static void a(StrategyBean bean, bg response) {
        ag serverConfig = response.v;

        // Without v, or when bi.c returns true for its q, the bean's q is left as it was.
        if (serverConfig != null) {
            if (!bi.c(serverConfig.q)) {
                bean.q = response.v.q;
            }
        }
    }

    public StrategyBean c() {
        // When bi.e rejects o or p of the current strategy, that field is filled with the
        // StrategyBean default. This changes d itself before it is returned.
        if (this.d != null) {
            if (!bi.e(this.d.o)) {
                this.d.o = StrategyBean.w;
            }
            if (!bi.e(this.d.p)) {
                this.d.p = StrategyBean.x;
            }

            return this.d;
        }

        // With no current strategy, r replaces o and p on the fallback bean when bi.c(r) is false
        // and bi.e(r) is true, the same test used by a(String).
        if (!bi.c(pg.a()) &&
                bi.e(pg.a())) {

            this.c.o = pg.a();
            this.c.p = pg.a();
        }

        return this.c;
    }

    /**
     * Accessors used by the loading task to read e and to read and write d on the outer instance.
     */
    public static Context a(pg manager) {
        return manager.e;
    }

    public static StrategyBean a(pg manager, StrategyBean strategyBean) {
        manager.d = strategyBean;

        return strategyBean;
    }

    public static StrategyBean b(pg manager) {
        return manager.d;
    }

    /**
     * Later calls return the existing instance and ignore their arguments.
     */
    public static synchronized pg a(Context context, List<c1> list) {
        if (g == null) {
            g = new pg(context, list);
        }

        return g;
    }

    public synchronized boolean d() {
        return this.d != null;
    }

    public void a(long delay) {
        // The thread is not started here; it is handed, together with the delay, to the scheduler
        // in b.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Two byte entries from the loaded map, when present, are turned into strings
                    // with the platform default charset and passed to the l2 instance for this
                    // context.
                    Map<?, ?> records = DatabaseManager.getInstance().loadBytesMapAsync(pg.f, null, true);

                    if (records != null) {
                        byte[] config = (byte[]) records.get(StringLookup._se_v1("").intern());
                        byte[] secondConfig = (byte[]) records.get(StringLookup._se_v1("").intern());

                        if (config != null) {
                            l2.a(pg.a(pg.this)).l(new String(config));
                        }

                        if (secondConfig != null) {
                            l2.a(pg.a(pg.this)).k(new String(secondConfig));
                        }
                    }

                    // d is replaced by the cached bean even when none is found, in which case d
                    // becomes null.
                    pg.a(pg.this, pg.this.e());

                    if (pg.b(pg.this) != null) {
                        String override = pg.a();

                        // A cached bean takes r for o and p when r passes the same test as in c();
                        // otherwise both fields are reset to the StrategyBean defaults.
                        if (!bi.c(override) && bi.e(pg.a())) {
                            pg.b(pg.this).o = pg.a();
                            pg.b(pg.this).p = pg.a();
                        } else {
                            pg.b(pg.this).o = StrategyBean.w;
                            pg.b(pg.this).p = StrategyBean.x;
                        }
                    }
                } catch (Throwable th) {
                    if (!x4.b(th)) {
                        th.printStackTrace();
                    }
                }

                // This runs after the try block, so SessionMonitor and the listeners are notified
                // even after a failure, and with null when no cached bean exists.
                pg manager = pg.this;
                manager.a(pg.b(manager), false);
            }
        };

        this.b.a(thread, delay);
    }

    public void a(bg response) {
        // A response is ignored when its x equals m of the current strategy, so a response with
        // the same timestamp is not applied twice.
        if (response != null && (this.d == null || response.x != this.d.m)) {
            StrategyBean bean = new StrategyBean();
            bean.d = response.q;
            bean.f = response.s;
            bean.e = response.r;

            pg.b(bean, response);
            pg.a(bean, response);

            long timestamp = response.x;

            // A zero timestamp leaves m at the new bean's default.
            if (timestamp != 0) {
                bean.m = timestamp;
            }

            pg.c(bean, response);

            Object[] args_1 = {
                    bean.d,
                    bean.f,
                    bean.e,
                    bean.g,
                    bean.h,
                    bean.k,
                    bean.l,
                    bean.n,
                    bean.i,
                    bean.m,
            };
            x4.d(StringLookup._se_v1("").intern(), args_1);

            this.d = bean;

            // When bi.e rejects t or u, the matching field o or p of the new strategy is set to
            // the empty string instead.
            if (!bi.e(response.t)) {
                String message = StringLookup._se_v1("").intern();
                Object[] args_2 = {};

                x4.a(LogState.DEBUG, message, args_2);
                this.d.o = "";
            }

            if (!bi.e(response.u)) {
                Object[] args_3 = {};

                x4.a(LogState.DEBUG, "", args_3);
                this.d.p = "";
            }

            // Called with 2, the category written below and read by e(), before the new record is
            // saved.
            DatabaseManager.getInstance().deleteById(2);

            CacheRecord cacheRecord = new CacheRecord();

            cacheRecord.category = 2;
            cacheRecord.id = bean.b;
            cacheRecord.timestamp = bean.c;
            // The data is the serialized bean that e() decodes with StrategyBean.CREATOR.
            cacheRecord.data = bi.a(bean);

            DatabaseManager store;
            // The store instance is read under the DatabaseManager class lock before the record is
            // replaced.
            synchronized (DatabaseManager.class) {
                store = DatabaseManager.instance;
            }
            store.replaceRecord(cacheRecord);

            // Listeners get the new bean with requestCloudControl true, unlike the cache loader,
            // which passes false.
            this.a(bean, true);
        }
    }

    /**
     * A value that fails the test is logged and ignored, so r keeps its previous value.
     */
    public static void a(String value) {
        boolean blank = bi.c(value);

        if (!blank && bi.e(value)) {
            r = value;

            return;
        }

        Object[] args = {};
        x4.f(StringLookup._se_v1("").intern(), args);
    }

    public static String a() {
        return r;
    }
}
