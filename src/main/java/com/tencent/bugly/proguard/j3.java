/*
 * Builds, stores, merges and packages crash records. A CrashDetailBean enters through a(bean, int,
 * boolean), which marks processing states, gathers callback data through f(bean), drops it on a
 * k3.P substring or k3.Q pattern match, tries to merge it into stored rows with the same key, and
 * otherwise writes it with i(bean). Stored rows come back as light e3 records from a() and as full
 * beans from a(List<e3>), and b() prunes them before returning the beans due for upload. a(List,
 * boolean) turns beans into an i5 of h5 packets and encodes it, while the send methods pass beans
 * with b_3 to v3.a. The static tables and the rule list l are keyed by the crash type code in a
 * bean's c field, 0 to 7.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class j3 {
    /**
     * Fallback callback: the extra data methods use it only when e is null, and it receives the
     * type value mapped through m instead of a native flag.
     */
    public b2.a f;
    /**
     * Callback checked before f in the extra data methods; a(bean, isNative, flag) and g(bean) use
     * it alone and do nothing when it is null.
     */
    public zf e;

    /**
     * Required by the list send method, which returns without sending when it is null, and also
     * asked whether the k3.n interval has passed.
     */
    public final TaskManager b_3;
    public final DatabaseManager c_2;
    /**
     * Set from the config's report-with-JSON flag in the constructor; for crash types other than
     * 0, 1 and 3, a(bean) allows merging only while it is false.
     */
    public boolean g = false;
    public static final String i = "";
    /**
     * Strategy source for the list send path, which stops when the d flag of its current strategy
     * is false; b() reads pg.b() instead of this field.
     */
    public final pg d;

    /**
     * Maps each crash type 0 to 7 to a pair of names; d(bean) takes the first element for a bean
     * whose s flag is set and the second otherwise.
     */
    public static final Map<Integer, Pair<String, String>> k = new HashMap<Integer, Pair<String, String>>() {
        {
            put(3, new Pair<>(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()));
            put(7, new Pair<>(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()));
            put(0, new Pair<>(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()));
            put(1, new Pair<>(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()));
            put(2, new Pair<>(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()));
            put(4, new Pair<>(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()));
            put(6, new Pair<>(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()));
            put(5, new Pair<>(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()));
        }
    };
    /**
     * Crash types 0, 1 and 3; l(bean) writes its cache record only for these.
     */
    public static final List<Integer> j = new ArrayList<Integer>() {
        {
            add(0);
            add(1);
            add(3);
        }
    };
    /**
     * Process type from the latest constructor call; it is static, so a second instance overwrites
     * it for every instance. It is passed to v3.a on the path taken when l2.H0 is false.
     */
    public static int h;

    /**
     * Matches one crash type and tells whether extra data is collected for it.
     */
    public abstract static class g {
        /** The crash type this rule applies to. */
        public final int a;

        /**
         * Fixes the crash type code this rule matches; each subclass passes one code from 0 to 7.
         */
        public g(int type) {
            this.a = type;
        }

        /**
         * Static form of the type match for callers that hold only the rule.
         */
        public static boolean a(g rule, CrashDetailBean crashDetailBean) {
            return rule.a(crashDetailBean);
        }

        /**
         * @return True if handling is enabled for this crash type.
         */
        public abstract boolean a();

        /**
         * @return True if the type of the given crash is the type of this rule.
         */
        public final boolean a(CrashDetailBean crashDetailBean) {
            // Compares with the bean's c field, which holds the crash type code throughout this
            // class.
            return this.a == crashDetailBean.c;
        }
    }

    /**
     * All crash type rules.
     */
    public static final ArrayList<g> l = new ArrayList<g>() {
        {
            // k(bean) stops at the first rule whose type matches; each type 0 to 7 appears here
            // exactly once, so every type in that range has a rule.
            add(new h());
            add(new i());
            add(new j());
            add(new k());
            add(new n());
            add(new o());
            add(new l());
            add(new m());
        }
    };

    /**
     * Type 3 rule, enabled exactly when k3.l().r() returns true; g(bean) checks the same call for
     * type 3.
     */
    public static class h extends g {
        public h() {
            super(3);
        }

        @Override
        public boolean a() {
            return k3.l().r();
        }
    }

    /**
     * Type 7 rule, always enabled.
     */
    public static class i extends g {
        public i() {
            super(7);
        }

        @Override
        public boolean a() {
            return true;
        }
    }

    /**
     * Type 2 rule, always enabled.
     */
    public static class j extends g {
        public j() {
            super(2);
        }

        @Override
        public boolean a() {
            return true;
        }
    }

    /**
     * Type 0 rule, enabled when k3.l().s() returns true.
     */
    public static class k extends g {
        public k() {
            super(0);
        }

        @Override
        public boolean a() {
            return k3.l().s();
        }
    }

    /**
     * Type 1 rule, sharing k3.l().s() with type 0, so the two types are switched on and off
     * together.
     */
    public static class n extends g {
        public n() {
            super(1);
        }

        @Override
        public boolean a() {
            return k3.l().s();
        }
    }

    /**
     * Type 4 rule, gated by k3.l().v().
     */
    public static class o extends g {
        public o() {
            super(4);
        }

        @Override
        public boolean a() {
            return k3.l().v();
        }
    }

    /**
     * Type 5 rule, gated by k3.l().t().
     */
    public static class l extends g {
        public l() {
            super(5);
        }

        @Override
        public boolean a() {
            return k3.l().t();
        }
    }

    /**
     * Type 6 rule, gated by k3.l().u().
     */
    public static class m extends g {
        public m() {
            super(6);
        }

        @Override
        public boolean a() {
            return k3.l().u();
        }
    }

    /**
     * Maps each crash type to the type value handed to the extra data callbacks.
     */
    public static final Map<Integer, Integer> m = new HashMap<Integer, Integer>() {
        {
            // Only f(bean) reads this table, and a type missing from it ends collection for that
            // bean. Example: a type 3 bean hands 4 to the f callback and a type 1 bean hands 2,
            // while the e callback gets a native flag instead.
            put(3, 4);
            put(7, 7);
            put(2, 1);
            put(0, 0);
            put(1, 2);
            put(4, 3);
            put(5, 5);
            put(6, 6);
        }
    };

    /**
     * Event names for types 0, 1 and 3, used by h(bean) when a crash is stored; other types send
     * no event.
     */
    public static final Map<Integer, String> n = new HashMap<Integer, String>() {
        {
            put(3, StringLookup._se_v1("").intern());
            put(0, StringLookup._se_v1("").intern());
            put(1, StringLookup._se_v1("").intern());
        }
    };

    /**
     * Event names for types 0, 1 and 3, used by e(list) for records pruned as too old; beans of
     * other types are skipped.
     */
    public static final Map<Integer, String> o = new HashMap<Integer, String>() {
        {
            put(3, StringLookup._se_v1("").intern());
            put(0, StringLookup._se_v1("").intern());
            put(1, StringLookup._se_v1("").intern());
        }
    };

    /**
     * Application context, used for the cache directory, the external files directory and the
     * report wrapper in a(List, boolean).
     */
    public final Context a;

    /**
     * Stores the collaborators and reads one config entry; g stays false unless that entry is a
     * CrashReportConfig.
     */
    public j3(int processType, Context context, TaskManager taskManager, DatabaseManager databaseManager, pg strategyManager, b2.a crashCallback, zf handleCallback) {
        h = processType;
        this.a = context;
        this.b_3 = taskManager;
        this.c_2 = databaseManager;
        this.d = strategyManager;
        this.f = crashCallback;
        this.e = handleCallback;
        ConfigItem2 config = com.tencent.rmonitor.base.config.ConfigDispatcher.InstanceHolder.get().getConfig(StringLookup._se_v1("").intern());
        if (config instanceof CrashReportConfig) {
            this.g = ((CrashReportConfig) config).getReportWithJson();
        }
    }

    /**
     * Builds one h5 packet from a bean: names from d(bean), the plugin list from e(bean),
     * attachments without the map extras, and a field map with an id. Returns null when any
     * argument is null.
     */
    public static h5 a(Context context, CrashDetailBean crashDetailBean, l2 userMetaStore) {
        if (context == null || crashDetailBean == null || userMetaStore == null) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        }
        h5 packet = new h5();
        packet.q = d(crashDetailBean);
        packet.r = crashDetailBean.A;
        packet.s = crashDetailBean.w;
        packet.t = crashDetailBean.x;
        packet.u = crashDetailBean.y;
        packet.w = crashDetailBean.z;
        packet.x = crashDetailBean.I;
        packet.y = crashDetailBean.d;
        packet.z = null;
        packet.B = crashDetailBean.v;
        packet.C = crashDetailBean.i;
        packet.v = crashDetailBean.K;
        packet.D = null;
        packet.F = e(crashDetailBean);
        x4.a(StringLookup._se_v1("").intern(), new Object[]{packet.E});
        packet.G = a(crashDetailBean, userMetaStore, context, false);
        // The merge count C is sent only for merge targets, which b(merged, bean) marks by setting
        // s.
        if (crashDetailBean.s) {
            packet.A = crashDetailBean.C;
        }
        // withId true adds the id entry: bean.e for types 0, 1 and 3, a fresh random UUID for
        // every other type.
        packet.H = a(crashDetailBean, userMetaStore, true);
        packet.I = new HashMap<>();
        if (crashDetailBean.d0 != null && crashDetailBean.d0.size() > 0) {
            packet.I.putAll(crashDetailBean.d0);
            x4.a(LogState.INFO, StringLookup._se_v1("").intern(), new Object[]{packet.I.size()});
        }
        a(packet.I, crashDetailBean, userMetaStore);
        // The fourth value is (A − b0) / 1000 in integer division; example: A = 90,500 and b0 =
        // 30,000 give 60,500 / 1000 = 60.
        x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[]{crashDetailBean.w, crashDetailBean.d, userMetaStore.B(), (crashDetailBean.A - crashDetailBean.b0) / 1000L, crashDetailBean.t, crashDetailBean.c0, crashDetailBean.s, crashDetailBean.c == 1, crashDetailBean.C, crashDetailBean.B, crashDetailBean.g, packet.H.size()});
        return packet;
    }

    /**
     * Wraps one h5 per bean in list order; a null context, empty list or null store gives null,
     * which makes a(List, boolean) stop.
     */
    public static i5 a(Context context, List<CrashDetailBean> list, l2 userMetaStore) {
        if (context == null || list == null || list.size() == 0 || userMetaStore == null) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        }
        i5 crashPackage = new i5();
        crashPackage.q = new ArrayList<>();
        for (CrashDetailBean crashDetailBean : list) {
            crashPackage.q.add(a(context, crashDetailBean, userMetaStore));
        }
        return crashPackage;
    }

    /**
     * Writes a fixed sequence of entries at ERROR state through x4 for one crash, with the given
     * values placed between the bean's fields; nothing happens when l2.s() or the bean is null.
     */
    public static void a(String headerValue, String firstValue, String secondValue, String thirdValue, String extraLog, CrashDetailBean crashDetailBean) {
        l2 userMetaStore = l2.s();
        if (userMetaStore != null && crashDetailBean != null) {
            x4.b(StringLookup._se_v1("").intern(), new Object[0]);
            String format = StringLookup._se_v1("").intern();
            LogState state = LogState.ERROR;
            x4.a(state, format, new Object[]{userMetaStore.e});
            x4.a(state, StringLookup._se_v1("").intern(), crashDetailBean.l);
            x4.a(state, StringLookup._se_v1("").intern(), crashDetailBean.k);
            String timeFormat = StringLookup._se_v1("").intern();
            l2 current;
            // Reads l2.C0 under the l2 class lock, the same lock f(bean) takes for it; l2.s() is
            // read without the lock.
            synchronized (l2.class) {
                current = l2.C0;
            }
            long time = current.c;
            x4.a(state, timeFormat, bi.b(new Date(time)));
            x4.a(state, StringLookup._se_v1("").intern(), headerValue);
            x4.a(state, "", firstValue);
            x4.a(state, "", secondValue);
            x4.a(state, "", Boolean.valueOf(userMetaStore.K()));
            x4.a(state, "", thirdValue);
            x4.a(state, "", crashDetailBean.d);
            x4.a(state, "", crashDetailBean.j, userMetaStore.t().booleanValue() ? "" : "");
            x4.a(state, "", Long.valueOf(crashDetailBean.L), Long.valueOf(crashDetailBean.M),
                    Long.valueOf(crashDetailBean.N));
            x4.a(state, "", Long.valueOf(crashDetailBean.O), Long.valueOf(crashDetailBean.P),
                    Long.valueOf(crashDetailBean.Q));
            // Z and Y are written when bi.c(Z) is false; otherwise a type 3 bean writes one value
            // looked up in e0, or an empty string when e0 is null.
            if (!bi.c(crashDetailBean.Z)) {
                x4.a(state, "", crashDetailBean.Z, crashDetailBean.Y);
            } else if (crashDetailBean.c == 3) {
                x4.a(state, "",
                        crashDetailBean.e0 == null ? "" : "" + crashDetailBean.e0.get(""));
            }
            // The extra text passed in is written after the fixed entries unless bi.c rejects it.
            if (!bi.c(extraLog)) {
                x4.a(state, "");
                x4.a(state, extraLog);
            }
            x4.a(state, "");
        }
    }

    /**
     * Rebuilds a bean from a row: the blob column goes to bi.a with the Parcelable CREATOR and the
     * row id is copied into b. A null cursor, null blob or any thrown error gives null, which the
     * callers treat as an unreadable row to delete.
     */
    public CrashDetailBean b(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            byte[] blob = cursor.getBlob(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            if (blob == null) {
                return null;
            }
            long id = cursor.getLong(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            CrashDetailBean crashDetailBean = bi.a(blob, CrashDetailBean.CREATOR);
            if (crashDetailBean != null) {
                crashDetailBean.b = id;
            }
            return crashDetailBean;
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Turns the file at filePath into a type 2 attachment named after the cache file. bi.a(source,
     * cache, 5000) must return true first; the cache file is then read fully into memory.
     */
    public static s0 a(String fileName, Context context, String filePath) {
        String deleteLog = StringLookup._se_v1("").intern();
        if (filePath == null || context == null) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        }
        x4.a(StringLookup._se_v1("").intern(), new Object[]{filePath});
        File sourceFile = new File(filePath);
        File zipFile = new File(context.getCacheDir(), fileName);
        if (!bi.a(sourceFile, zipFile, 5000)) {
            x4.a(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fileInputStream = null;
        s0 attachment;
        try {
            fileInputStream = new FileInputStream(zipFile);
            // Reads in 4096-byte chunks until read returns 0 or −1; a 10,000-byte file takes reads
            // of 4096, 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
                byteArrayOutputStream.flush();
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();
            x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[]{bytes.length});
            attachment = new s0((byte) 2, zipFile.getName(), bytes);
        } catch (Throwable th) {
            if (!x4.a(LogState.WARN, th)) {
                th.printStackTrace();
            }
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    if (!x4.a(LogState.WARN, e)) {
                        e.printStackTrace();
                    }
                }
            }
            // The finally block also runs after the return in the catch, so the cache file is
            // deleted whether reading worked or failed.
            if (zipFile.exists()) {
                x4.a(LogState.DEBUG, deleteLog, new Object[0]);
                zipFile.delete();
            }
        }
        return attachment;
    }

    /**
     * Collects attachments in a fixed order: merge times, F, G, k0, H, the type 3 extras, the type
     * 1 file, p, then j0. Each helper skips a source that is absent, so the list may end up empty.
     */
    public static ArrayList<s0> a(CrashDetailBean crashDetailBean, l2 userMetaStore, Context context, boolean withExtras) {
        ArrayList<s0> arrayList = new ArrayList<>(20);
        a(arrayList, crashDetailBean);
        c(arrayList, crashDetailBean.F);
        b(arrayList, crashDetailBean.G);
        a(arrayList, crashDetailBean.k0);
        b(arrayList, crashDetailBean.H);
        a(arrayList, crashDetailBean, context);
        b(arrayList, crashDetailBean, context);
        a(arrayList, crashDetailBean.p);
        a(arrayList, crashDetailBean.j0);
        // With withExtras, d0 becomes one text attachment and h0 another with one line per entry;
        // a(Context, bean, store) passes false and puts both in the field map instead.
        if (withExtras) {
            if (crashDetailBean.d0 != null && crashDetailBean.d0.size() > 0) {
                a(arrayList, StringLookup._se_v1("").intern(), crashDetailBean.d0.toString());
            }
            if (crashDetailBean.h0 != null && crashDetailBean.h0.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : crashDetailBean.h0.entrySet()) {
                    sb.append(new StringBuilder(StringLookup._se_v1("").intern()).append(entry.getKey()).toString());
                    sb.append(StringLookup._se_v1("").intern());
                    sb.append(entry.getValue());
                    sb.append(StringLookup._se_v1("").intern());
                }
                a(arrayList, StringLookup._se_v1("").intern(), sb.toString());
            }
        }

        return arrayList;
    }

    /**
     * Builds the string field map for a packet; values are made with "" + value, so a null field
     * becomes the text null. Any exception, such as an unsupported encoding for W, is caught and
     * the partly filled map is returned without every key after the failure.
     */
    public static Map<String, String> a(CrashDetailBean bean,
                                        l2 userMetaStore, boolean withId) {
        HashMap<String, String> hashMap = new HashMap<>(30);
        try {
            hashMap.put(StringLookup._se_v1("").intern(), "" + bean.L);
            hashMap.put(StringLookup._se_v1("").intern(), "" + bean.M);
            hashMap.put(StringLookup._se_v1("").intern(), "" + bean.N);
            hashMap.put(StringLookup._se_v1("").intern(), "" + bean.l);
            hashMap.put(StringLookup._se_v1("").intern(), "");
            hashMap.put(StringLookup._se_v1("").intern(), "" + userMetaStore.k());
            hashMap.put(StringLookup._se_v1("").intern(), "" + userMetaStore.m());
            hashMap.put(StringLookup._se_v1("").intern(), "" + userMetaStore.n());
            hashMap.put(StringLookup._se_v1("").intern(), "" + bean.P);
            hashMap.put(StringLookup._se_v1("").intern(), "" + bean.O);
            hashMap.put(StringLookup._se_v1("").intern(), "" + userMetaStore.o);
            hashMap.put(StringLookup._se_v1("").intern(), "" + bean.Q);
            hashMap.put(StringLookup._se_v1("").intern(), "" + userMetaStore.n());
            hashMap.put(StringLookup._se_v1("").intern(), "" + userMetaStore.j());
            hashMap.put(StringLookup._se_v1("").intern(), "" + userMetaStore.t());
            hashMap.put(StringLookup._se_v1("").intern(), "" + bean.J);
            // With withId, types 0, 1 and 3 send their stored id e, so every packet built for the
            // same bean carries the same id, while other types get a new UUID on each call.
            if (withId) {
                int type = bean.c;
                String key = StringLookup._se_v1("").intern();
                if (type != 3 && type != 0 && type != 1) {
                    hashMap.put(key, UUID.randomUUID().toString());
                } else {
                    hashMap.put(key, bean.e);
                }
            }
            hashMap.put("", "" + bean.m);
            hashMap.put("", "" +
                    URLEncoder.encode(bean.W, StringLookup._se_v1("").intern()));
            // Z, Y and t are sent only for type 1 crashes.
            if (bean.c == 1) {
                hashMap.put("", "" + bean.Z);
                hashMap.put("", "" + bean.Y);
                hashMap.put("", "" + bean.t);
            }
            hashMap.put("", "" + bean.a0);
            hashMap.put("", "" + bean.b0);
            // The value sent is the negation of c0.
            hashMap.put("", "" + !bean.c0);
            hashMap.put("", "" +
                    userMetaStore.Z);
            hashMap.put("", "" +
                    userMetaStore.a0);
            hashMap.put("", "" +
                    userMetaStore.B());
            hashMap.put("", "" +
                    userMetaStore.b0);
            hashMap.put("", "" +
                    userMetaStore.Y);
            hashMap.put("", "" +
                    userMetaStore.e0);
            hashMap.put("", "" +
                    userMetaStore.f0);
            hashMap.put("", "" +
                    userMetaStore.c0);
            // f0, g0, h0 and i0 are added last, so their keys replace any earlier keys with the
            // same name.
            a(hashMap, bean);
        } catch (Exception e) {
            e.printStackTrace();
            x4.b(e);
        }
        return hashMap;
    }

    /**
     * Returns true when k3.P is set and occurs as a plain substring of str; a null or empty k3.P
     * never matches. The main method passes the bean's z and drops the crash on a match.
     */
    public static boolean a(String str) {
        if (!(k3.P == null || k3.P.isEmpty())) {
            x4.a(StringLookup._se_v1("").intern(), new Object[]{k3.P});
            if (str.contains(k3.P)) {
                x4.a(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the merge target: a target loaded from storage wins; otherwise the new bean becomes
     * the target, marked with s, with count C 0 and an empty time list B.
     */
    public static CrashDetailBean b(CrashDetailBean mergedBean, CrashDetailBean bean) {
        if (mergedBean != null) {
            return mergedBean;
        }
        bean.s = true;
        bean.C = 0;
        bean.B = "";
        return bean;
    }

    /**
     * Adds the time c of each record that has neither e nor f set and is not yet found inside B,
     * raising C once per time added. Example: B empty and two such records with times 10 and 20
     * add both and raise C by 2.
     */
    public static void b(CrashDetailBean bean, List<e3> list) {
        StringBuilder sb = new StringBuilder(64);
        for (e3 latestRecord : list) {
            if (!latestRecord.f && !latestRecord.e && !bean.B.contains("" + latestRecord.c)) {
                bean.C++;
                sb.append(latestRecord.c).append(StringLookup._se_v1("").intern());
            }
        }
        String str = bean.B;
        bean.B = new StringBuilder().append(str).append(sb.toString()).toString();
    }

    /**
     * Adds the new crash's time A to B with a newline when it differs from the target's own A and
     * is not yet in B, counting it in C; when the target is the new bean itself the times are
     * equal and nothing is added.
     */
    public static void a(CrashDetailBean bean, CrashDetailBean crashDetailBean) {
        if (bean.A != crashDetailBean.A && !bean.B.contains("" + crashDetailBean.A)) {
            bean.C++;
            bean.B = bean.B + crashDetailBean.A + "\n";
        }
    }

    /**
     * Adds the merge time list B as a text attachment, only for merge targets (s set) whose B is
     * non-empty.
     */
    public static void a(ArrayList<s0> list,
                         CrashDetailBean crashDetailBean) {
        if (crashDetailBean.s && crashDetailBean.B != null && crashDetailBean.B.length() > 0) {
            try {
                list.add(new s0((byte) 1,
                        StringLookup._se_v1("").intern(),
                        crashDetailBean.B.getBytes(StringLookup._se_v1("").intern())));
            } catch (Exception e) {
                e.printStackTrace();
                x4.b(e);
            }
        }
    }

    /**
     * Folds the time lists of the other loaded beans into the target, starting at index 1 because
     * index 0 is the target itself after sorting. Each part split from another bean's B that is
     * not yet in the target's B is appended with the separator and counted in C.
     */
    public static void a(CrashDetailBean crashDetailBean, List<CrashDetailBean> list) {
        StringBuilder sb = new StringBuilder(128);
        for (int index = 1; index < list.size(); index++) {
            String str = list.get(index).B;
            if (str != null) {
                String separator = StringLookup._se_v1("").intern();
                String[] split = str.split(separator);
                if (split != null) {
                    for (String part : split) {
                        if (!crashDetailBean.B.contains(part)) {
                            crashDetailBean.C++;
                            sb.append(part).append(separator);
                        }
                    }
                }
            }
        }
        String current = crashDetailBean.B;
        crashDetailBean.B = new StringBuilder().append(current).append(sb.toString()).toString();
    }

    /**
     * Type 3 only: the e0 entry under key becomes a text attachment when non-empty and is removed
     * from e0 whether or not it was empty; the file at E is then added through the file reader.
     */
    public static void a(ArrayList<s0> list, CrashDetailBean crashDetailBean, Context context) {
        String key = StringLookup._se_v1("").intern();
        if (crashDetailBean.c == 3) {
            x4.a(StringLookup._se_v1("").intern(), new Object[]{crashDetailBean.e0});
            try {
                if (crashDetailBean.e0 != null && crashDetailBean.e0.containsKey(key)) {
                    if (!TextUtils.isEmpty(crashDetailBean.e0.get(key))) {
                        list.add(new s0((byte) 1,
                                StringLookup._se_v1("").intern(),
                                crashDetailBean.e0.get(key).getBytes(StringLookup._se_v1("").intern())));
                        x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[0]);
                    }
                    crashDetailBean.e0.remove(key);
                }
                if (crashDetailBean.E != null) {
                    s0 attachment = a(StringLookup._se_v1("").intern(), context, crashDetailBean.E);
                    if (attachment != null) {
                        x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[0]);
                        list.add(attachment);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                x4.a(LogState.WARN, e);
            }
        }
    }

    /**
     * Adds str as a text attachment unless bi.c(str) returns true; an encoding error is caught and
     * leaves the list unchanged.
     */
    public static void a(ArrayList<s0> list, String str) {
        if (!bi.c(str)) {
            try {
                s0 attachment = new s0((byte) 1, StringLookup._se_v1("").intern(), str.getBytes(StringLookup._se_v1("").intern()));
                x4.a(StringLookup._se_v1("").intern());
                list.add(attachment);
            } catch (Exception e) {
                e.printStackTrace();
                x4.b(e);
            }
        }
    }

    /**
     * Type 1 only: reads the file at E into an attachment; a null result from the reader adds
     * nothing.
     */
    public static void b(ArrayList<s0> list, CrashDetailBean crashDetailBean, Context context) {
        if (crashDetailBean.c == 1 && crashDetailBean.E != null) {
            try {
                s0 attachment = a(StringLookup._se_v1("").intern(), context, crashDetailBean.E);
                if (attachment != null) {
                    x4.a(StringLookup._se_v1("").intern());
                    list.add(attachment);
                }
            } catch (Exception e) {
                x4.b(e);
            }
        }
    }

    /**
     * Adds str as a text attachment whenever it is non-null, empty strings included, unlike
     * a(list, String), which first checks bi.c.
     */
    public static void c(ArrayList<s0> arrayList, String str) {
        if (str != null) {
            try {
                arrayList.add(new s0((byte) 1,
                        StringLookup._se_v1("").intern(),
                        str.getBytes(StringLookup._se_v1("").intern())));
            } catch (Exception e) {
                e.printStackTrace();
                x4.b(e);
            }
        }
    }

    /**
     * Reads the file at path str into an attachment; a null path or a null result from the reader
     * adds nothing.
     */
    public static void a(ArrayList<s0> list, String str, Context context) {
        if (str != null) {
            try {
                s0 attachment = a(
                        StringLookup._se_v1("").intern(), context, str);
                if (attachment != null) {
                    x4.a(StringLookup._se_v1("").intern());
                    list.add(attachment);
                }
            } catch (Exception e) {
                x4.b(e);
            }
        }
    }

    /**
     * Adds content as text under the given name; any Throwable, such as an unsupported encoding,
     * is caught and the entry is skipped.
     */
    public static void a(ArrayList<s0> list, String name, String content) {
        if (content != null) {
            try {
                list.add(new s0((byte) 1, name, content.getBytes(StringLookup._se_v1("").intern())));
            } catch (Throwable th) {
                x4.a(th);
            }
        }
    }

    /**
     * Joins all lines with no separator into one text attachment; nothing is added for a null or
     * empty list.
     */
    public static void a(ArrayList<s0> list, List<String> lines) {
        if (lines != null && !lines.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                sb.append(line);
            }
            try {
                list.add(new s0((byte) 1,
                        StringLookup._se_v1("").intern(),
                        sb.toString().getBytes(StringLookup._se_v1("").intern())));
                x4.a(StringLookup._se_v1("").intern());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds non-empty raw bytes as a type 1 attachment; a(bean, store, context, withExtras) uses it
     * for k0 and for j0, which a(bean, byte[]) has already capped at 100000 bytes.
     */
    public static void a(ArrayList<s0> list, byte[] bArr) {
        if (bArr != null && bArr.length > 0) {
            try {
                list.add(new s0((byte) 1, StringLookup._se_v1("").intern(), bArr));
                x4.a(StringLookup._se_v1("").intern());
            } catch (Exception e) {
                x4.b(e);
            }
        }
    }

    /**
     * Adds non-empty raw bytes as a type 2 attachment, the same type the file reader produces.
     */
    public static void b(ArrayList<s0> list, byte[] bArr) {
        if (bArr != null && bArr.length > 0) {
            try {
                s0 attachment = new s0((byte) 2, StringLookup._se_v1("").intern(), bArr);
                x4.a(StringLookup._se_v1("").intern());
                list.add(attachment);
            } catch (Exception e) {
                x4.b(e);
            }
        }
    }

    /**
     * Adds str as a type 1 text attachment whenever it is non-null, empty strings included.
     */
    public static void b(ArrayList<s0> list, String str) {
        if (str != null) {
            try {
                list.add(new s0((byte) 1, StringLookup._se_v1("").intern(), str.getBytes(StringLookup._se_v1("").intern())));
            } catch (Exception e) {
                e.printStackTrace();
                x4.b(e);
            }
        }
    }

    /**
     * Copies f0 and g0 only when they are zero or more, so negative values stay out of the map;
     * each entry of h0 and of i0 is added with a prefix put before its key.
     */
    public static void a(Map<String, String> map, CrashDetailBean crashDetailBean) {
        if (crashDetailBean.f0 >= 0) {
            map.put(StringLookup._se_v1("").intern(), "" + crashDetailBean.f0);
        }
        if (crashDetailBean.g0 >= 0) {
            map.put(StringLookup._se_v1("").intern(), "" + crashDetailBean.g0);
        }
        if (crashDetailBean.h0 != null && crashDetailBean.h0.size() > 0) {
            for (Map.Entry<String, String> entry : crashDetailBean.h0.entrySet()) {
                map.put(new StringBuilder(StringLookup._se_v1("").intern()).append(entry.getKey()).toString(), entry.getValue());
            }
        }
        if (crashDetailBean.i0 != null && crashDetailBean.i0.size() > 0) {
            for (Map.Entry<String, String> entry2 : crashDetailBean.i0.entrySet()) {
                map.put(new StringBuilder(StringLookup._se_v1("").intern()).append(entry2.getKey()).toString(), entry2.getValue());
            }
        }
    }

    /**
     * Processes one crash and returns true when no new row is stored for it: a null bean, a match
     * of z by a(String) or b(String), or a merge into an earlier row. Otherwise it stores the bean
     * with i(bean), sends an event with h(bean), deletes the aged records and returns false.
     * handlerFlag −123456789, passed by a(bean, boolean), skips the native processing state calls
     * for type 1.
     */
    public boolean a(CrashDetailBean bean,
                     int handlerFlag, boolean collectExtras) {

        if (bean == null) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            return true;
        }
        // Start markers come before f(bean): type 0 through se, types 3 and 1 through
        // NativeCrashHandler; each has a matching end marker after f(bean).
        if (bean.c == 0) {
            se.a().a(se.c.i.ordinal(), true, true);
        }
        if (bean.c == 3) {
            NativeCrashHandler.getInstance().modifyProcessingState(se.c.i.ordinal(), true);
        }
        if (bean.c == 1 && handlerFlag != -123456789) {
            NativeCrashHandler.getInstance().modifyProcessingState(se.c.i.ordinal(), true);
        }
        // Non-native crashes get F from bi.a with the context and k3 values; a result of 50
        // characters or more sets attachment state d, through se for type 0 and through
        // NativeCrashHandler for type 3.
        if (bean.c != 1) {
            String log = bi.a(a, k3.x_2, k3.y, k3.E, bean.A, k3.K, k3.z);
            bean.F = log;
            if (log != null && log.length() >= 50) {
                int type = bean.c;
                if (type == 0) {
                    se.a().a(se.b.d.ordinal(), true);
                } else if (type == 3) {
                    NativeCrashHandler.getInstance().modifyAttachmentState(se.b.d.ordinal());
                }
            }
        }
        // Callback data is gathered only when collectExtras is true; the end markers below run
        // either way.
        if (collectExtras) {
            f(bean); // 填充信息
        }
        if (bean.c == 0) {
            se.a().a(se.c.j.ordinal(), false, true);
        }
        if (bean.c == 3) {
            NativeCrashHandler.getInstance().modifyProcessingState(se.c.j.ordinal(), false);
        }
        if (bean.c == 1 && handlerFlag != -123456789) {
            NativeCrashHandler.getInstance().modifyProcessingState(se.c.j.ordinal(), false);
        }
        // Filtering runs after f(bean), so callbacks are asked even for crashes that are then
        // dropped; a dropped crash is neither cached, merged nor stored.
        if (a(bean.z)) {
            return true;
        }
        if (b(bean.z)) {
            return true;
        }
        // l(bean) runs before merging, so types 0, 1 and 3 refresh their cache record even when
        // the crash is merged.
        l(bean);
        // Records with e set that are older than 24 hours are set aside and removed from the merge
        // candidates; a null or empty result from a() skips merging entirely.
        List<e3> list = a();
        ArrayList<e3> arrayList = new ArrayList<>(10);
        if (list != null && list.size() > 0) {
            arrayList.addAll(b(list));
            list.removeAll(arrayList);
            // More than 20 remaining records triggers a(5) before merging; the candidate list
            // itself is not shortened.
            if (list.size() > 20) {
                a(5);
            }
            // The aged list goes to the merge as its removal list, so a merge deletes those rows
            // itself before returning true.
            if (b(bean, list, arrayList)) {
                return true;
            }
        }
        i(bean); // 存储数据
        h(bean);
        // Without a merge, the aged records set aside earlier are deleted here, after the new row
        // has been written.
        c(arrayList);
        x4.e(StringLookup._se_v1("").intern(), new Object[0]);
        return false;
    }

    /**
     * Builds a light record from six columns; the two flag columns count as true only when they
     * hold 1, and any error gives null so a() can collect that row's id for deletion.
     */
    public e3 a(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            e3 crashRecord = new e3();
            crashRecord.b = cursor.getLong(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            crashRecord.c = cursor.getLong(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            crashRecord.d = cursor.getString(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            crashRecord.e = cursor.getInt(cursor.getColumnIndex(StringLookup._se_v1("").intern())) == 1;
            crashRecord.f = cursor.getInt(cursor.getColumnIndex(StringLookup._se_v1("").intern())) == 1;
            crashRecord.g = cursor.getInt(cursor.getColumnIndex(StringLookup._se_v1("").intern()));
            return crashRecord;
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reads all rows of the record table as e3 records. Rows that a(Cursor) cannot read have their
     * ids gathered into one where clause and are deleted in one call. Returns null only for a null
     * cursor; zero rows, or an error while reading, give the list collected so far.
     */
    public List<e3> a() {
        String idColumn = StringLookup._se_v1("").intern();
        ArrayList<e3> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query(StringLookup._se_v1("").intern(), new String[]{StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern()}, null, null, null, true);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() < 1) {
                return arrayList;
            }
            // The where clause is the id column and two lookup strings, then the ids joined by the
            // separator, then a closing string.
            StringBuilder sb = new StringBuilder();
            sb.append(idColumn).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern());
            int invalidCount = 0;
            String separator = StringLookup._se_v1("").intern();
            while (cursor.moveToNext()) {
                e3 record = a(cursor);
                if (record != null) {
                    arrayList.add(record);
                } else {
                    try {
                        long id = cursor.getLong(cursor.getColumnIndex(idColumn));
                        sb.append(id);
                        sb.append(separator);
                        invalidCount++;
                    } catch (Throwable th) {
                        x4.f(StringLookup._se_v1("").intern());
                    }
                }
            }
            // The separator after the last id is cut off; with no unreadable rows the clause is
            // built but not used, because invalidCount stays 0.
            if (sb.toString().contains(separator)) {
                sb = new StringBuilder(sb.substring(0, sb.lastIndexOf(separator)));
            }
            sb.append(StringLookup._se_v1("").intern());
            String where = sb.toString();
            sb.setLength(0);
            if (invalidCount > 0) {
                int deleted = DatabaseManager.getInstance().deleteAsync(StringLookup._se_v1("").intern(), where, null, null, true);
                Object[] objArr = new Object[2];
                objArr[0] = StringLookup._se_v1("").intern();
                objArr[1] = deleted;
                x4.f(StringLookup._se_v1("").intern(), objArr);
            }
            return arrayList;
        } catch (Throwable th2) {
            if (!x4.b(th2)) {
                th2.printStackTrace();
            }
            // Errors return the records read so far, unlike a(List<e3>), which returns null.
            return arrayList;
        } finally {
            // The cursor is closed on every path, the early returns included.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Loads full beans for the given records by id, with a where clause listing each record id b
     * joined by the separator. Unreadable blobs have their rows deleted as in a(). Returns null
     * for null or empty input, a null cursor or any error.
     */
    public List<CrashDetailBean> a(List<e3> list) {
        String idColumn = StringLookup._se_v1("").intern();
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringLookup._se_v1("").intern());
        String separator = StringLookup._se_v1("").intern();
        for (e3 crashRecord : list) {
            // Example: ids 4 and 9 build the prefix, 4, the separator, 9 and a trailing separator,
            // which is then cut off.
            sb.append(crashRecord.b).append(separator);
        }
        if (sb.toString().contains(separator)) {
            sb = new StringBuilder(sb.substring(0, sb.lastIndexOf(separator)));
        }
        sb.append("");
        String where = sb.toString();
        sb.setLength(0);
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query(StringLookup._se_v1("").intern(), null, where, null, null, true);
            if (cursor == null) {
                return null;
            }
            ArrayList<CrashDetailBean> arrayList = new ArrayList<>();
            sb.append(idColumn).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern());
            int invalidCount = 0;
            while (cursor.moveToNext()) {
                CrashDetailBean crashDetailBean = b(cursor);
                if (crashDetailBean != null) {
                    arrayList.add(crashDetailBean);
                } else {
                    try {
                        long id = cursor.getLong(cursor.getColumnIndex(idColumn));
                        sb.append(id);
                        sb.append(separator);
                        invalidCount++;
                    } catch (Throwable th) {
                        x4.f(StringLookup._se_v1("").intern());
                    }
                }
            }
            if (sb.toString().contains(separator)) {
                sb = new StringBuilder(sb.substring(0, sb.lastIndexOf(separator)));
            }
            sb.append("");
            String deleteWhere = sb.toString();
            if (invalidCount > 0) {
                int deleted = DatabaseManager.getInstance().deleteAsync(StringLookup._se_v1("").intern(), deleteWhere, null, null, true);
                Object[] objArr = new Object[2];
                objArr[0] = StringLookup._se_v1("").intern();
                objArr[1] = deleted;
                x4.f(StringLookup._se_v1("").intern(), objArr);
            }
            return arrayList;
        } catch (Throwable th2) {
            if (!x4.b(th2)) {
                th2.printStackTrace();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes with a clause that places count between two lookup strings; a count of zero or less
     * does nothing. The main method calls it with 5 when more than 20 records remain.
     */
    public void a(int count) {
        if (count > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringLookup._se_v1("").intern()).append(count).append(StringLookup._se_v1("").intern());
            String where = sb.toString();
            sb.setLength(0);
            try {
                int deleted = DatabaseManager.getInstance().deleteAsync(StringLookup._se_v1("").intern(), where, null, null, true);
                x4.a(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), Integer.valueOf(deleted));
            } catch (Throwable th) {
                if (!x4.b(th)) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes beans for upload: an i5 built from the list, its struct bytes, then buildReport with
     * the context, 630 and true around those bytes, encoded once more. v3.a(uploadFlag, list) runs
     * only after every step succeeded; null or empty input, a null step or any error gives null.
     */
    public byte[] a(List<CrashDetailBean> list, boolean uploadFlag) {
        byte[] bArr;
        if (list == null || list.size() == 0) {
            return null;
        }
        try {
            i5 crashPackage = a(a, list, l2.s());
            if (crashPackage == null) {
                x4.f(StringLookup._se_v1("").intern());
                return null;
            }
            byte[] encoded = PacketUtils.encodeStruct(crashPackage);
            if (encoded == null) {
                x4.f(StringLookup._se_v1("").intern());
                return null;
            }
            bArr = PacketUtils.encodePacket((Object) PacketUtils.buildReport(a, 630, true, encoded));
            v3.a(uploadFlag, list);
            return bArr;
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Column values for one bean. The id column is set only when b is above 0, so a new bean gets
     * its id from the insert; the booleans g and s are stored as 1 or 0, and bi.a(bean) fills one
     * more column that b(Cursor) reads back as a blob.
     */
    public ContentValues c(CrashDetailBean crashDetailBean) {
        if (crashDetailBean == null) {
            return null;
        }
        try {
            ContentValues contentValues = new ContentValues();
            if (crashDetailBean.b > 0) {
                contentValues.put(StringLookup._se_v1("").intern(), Long.valueOf(crashDetailBean.b));
            }
            contentValues.put(StringLookup._se_v1("").intern(), Long.valueOf(crashDetailBean.A));
            contentValues.put(StringLookup._se_v1("").intern(), crashDetailBean.D);
            contentValues.put(StringLookup._se_v1("").intern(), Integer.valueOf(crashDetailBean.g ? 1 : 0));
            contentValues.put(StringLookup._se_v1("").intern(), Integer.valueOf(crashDetailBean.s ? 1 : 0));
            contentValues.put(StringLookup._se_v1("").intern(), Integer.valueOf(crashDetailBean.u));
            contentValues.put(StringLookup._se_v1("").intern(), bi.a(crashDetailBean));
            return contentValues;
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the bean that stands for a merged group. Records with f set are loaded, and the
     * first after sorting becomes the target with the other targets' times folded in; with none,
     * the new bean becomes the target. Then times of plain records and of the new bean are added.
     * Null or empty input returns the bean unchanged, without marking s.
     */
    public CrashDetailBean a(List<e3> list, CrashDetailBean crashDetailBean) {
        CrashDetailBean mergedBean = null;
        if (list == null || list.isEmpty()) {
            return crashDetailBean;
        }
        ArrayList<e3> arrayList = new ArrayList<>(10);
        for (e3 next : list) {
            if (next.f) {
                arrayList.add(next);
            }
        }
        if (!arrayList.isEmpty()) {
            List<CrashDetailBean> beans = a(arrayList);
            if (!(beans == null || beans.isEmpty())) {
                // Collections.sort uses the beans' natural order, which decides which stored
                // target survives the merge.
                Collections.sort(beans);
                mergedBean = beans.get(0);
                a(mergedBean, beans);
            }
        }
        CrashDetailBean picked = b(mergedBean, crashDetailBean);
        b(picked, list);
        a(picked, crashDetailBean);
        return picked;
    }

    /**
     * Collects into sameRecords every record with the bean's key D and a different id, and returns
     * true if any of them has f set. Example: records 1 (f false) and 2 (f true) with the same key
     * are both collected and the result is true.
     */
    public static boolean a(CrashDetailBean bean, List<e3> list, List<e3> sameRecords) {
        boolean z = false;
        for (e3 next : list) {
            if (bean.b != next.b && bean.D.equals(next.d)) {
                if (next.f) {
                    z = true;
                }
                sameRecords.add(next);
            }
        }
        return z;
    }

    /**
     * Deletes the rows of the given records by id in one call; a null or empty list does nothing.
     */
    public void c(List<e3> list) {
        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringLookup._se_v1("").intern());
            String separator = StringLookup._se_v1("").intern();
            for (e3 crashRecord : list) {
                sb.append(crashRecord.b).append(separator);
            }
            StringBuilder sb2 = new StringBuilder(sb.substring(0, sb.lastIndexOf(separator)));
            sb2.append(StringLookup._se_v1("").intern());
            String where = sb2.toString();
            sb2.setLength(0);
            try {
                int deleted = DatabaseManager.getInstance().deleteAsync(StringLookup._se_v1("").intern(), where, null, null, true);
                x4.a(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), Integer.valueOf(deleted));
            } catch (Throwable th) {
                if (!x4.b(th)) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes rows for the given beans by id b: each bean adds three lookup strings and its id,
     * the first four characters of the joined text are cut off, and the result is the where
     * clause.
     */
    public void d(List<CrashDetailBean> list) {
        try {
            if (!(list == null || list.size() == 0)) {
                StringBuilder sb = new StringBuilder();
                for (CrashDetailBean next : list) {
                    sb.append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(StringLookup._se_v1("").intern()).append(next.b);
                }
                String where = sb.toString();
                if (where.length() > 0) {
                    where = where.substring(4);
                }
                Object[] objArr = new Object[2];
                sb.setLength(0);
                int deleted = DatabaseManager.getInstance().deleteAsync(StringLookup._se_v1("").intern(), where, null, null, true);
                objArr[0] = StringLookup._se_v1("").intern();
                objArr[1] = deleted;
                x4.a(StringLookup._se_v1("").intern(), objArr);
            }
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Returns records with e set whose time c is at least 24 hours (86400000 ms) before now.
     * Example: now 200,000,000 and c 100,000,000 give 200,000,000 − 86,400,000 = 113,600,000,
     * which is at least c, so the record is picked. Null or empty input gives null.
     */
    public List<e3> b(List<e3> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<e3> arrayList = new ArrayList<>();
        for (e3 next : list) {
            if (next.e && next.c <= currentTimeMillis - 86400000L) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * Selects stored crashes for upload and deletes those that will not be sent. Returns null when
     * pg.b() has no strategy, its d flag is false, or no records are read.
     */
    public List<CrashDetailBean> b() {
        StrategyBean currentStrategy = pg.b().c();
        if (currentStrategy == null) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        } else if (!currentStrategy.d) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            x4.a(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
            return null;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            long baseTime = bi.b();
            List<e3> records = a();
            x4.a(StringLookup._se_v1("").intern(), new Object[]{records == null ? 0 : records.size()});
            if (records == null || records.size() <= 0) {
                return null;
            }
            ArrayList<e3> arrayList = new ArrayList<>();
            ArrayList<e3> arrayList2 = new ArrayList<>();
            arrayList.addAll(b(records));
            records.removeAll(arrayList);
            // Records older than bi.b() − k3.D go to both the event list and the delete list.
            // Records with e set that are older than 24 hours are deleted unless f is set, in
            // which case they stay for upload, and newer ones are held back but kept in storage.
            // Other records are deleted once g reaches 3 and they are older than 24 hours.
            Iterator<e3> it = records.iterator();
            while (it.hasNext()) {
                e3 next = it.next();
                if (next.c < baseTime - k3.D) {
                    arrayList2.add(next);
                    it.remove();
                    arrayList.add(next);
                } else if (next.e) {
                    if (next.c < currentTimeMillis - 86400000L) {
                        if (!next.f) {
                            it.remove();
                            arrayList.add(next);
                        }
                    } else {
                        it.remove();
                    }
                } else if (next.g >= 3 && next.c < currentTimeMillis - 86400000L) {
                    it.remove();
                    arrayList.add(next);
                }
            }
            // Events for the too-old records are sent before c(arrayList) deletes their rows,
            // because e(list) loads their beans from storage by id.
            e(arrayList2);
            if (arrayList.size() > 0) {
                c(arrayList);
            }
            ArrayList<CrashDetailBean> arrayList3 = new ArrayList<>();
            List<CrashDetailBean> beans = a(records); // 根据记录进行查找 Beans
            if (beans != null && beans.size() > 0) {
                // Beans whose l differs from the store's current F are removed from the result and
                // their rows are deleted; the rest are returned.
                String str = l2.s().F;
                Iterator<CrashDetailBean> it2 = beans.iterator();
                while (it2.hasNext()) {
                    CrashDetailBean next2 = it2.next();
                    if (!str.equals(next2.l)) {
                        it2.remove();
                        arrayList3.add(next2);
                    }
                }
            }
            if (arrayList3.size() > 0) {
                d(arrayList3);
            }
            return beans;
        }
    }

    /**
     * Asks for extra bytes: e gets the native flag, bean fields and flag; only when e is null does
     * f get the mapped type. Null when neither callback is set.
     */
    public final byte[] a(CrashDetailBean bean, int mappedType, boolean isNative, int flag) {
        if (this.e != null) {
            x4.a(StringLookup._se_v1("").intern(), new Object[0]);
            return this.e.getCrashExtraData(isNative, bean.w, bean.y, bean.z, flag, bean.A);
        } else if (this.f != null) {
            x4.a("");
            return this.f.b(mappedType, bean.w, bean.x, bean.z);
        } else {
            return null;
        }
    }

    /**
     * Asks for extra messages: e is told that handling starts, then its message is wrapped in a
     * one-entry map, and a null message gives null. f returns its own map for the mapped type.
     * Null when neither callback is set.
     */
    public final Map<String, String> b(CrashDetailBean bean, int mappedType, boolean isNative, int flag) {
        if (this.e != null) {
            x4.a(StringLookup._se_v1("").intern(), new Object[0]);
            this.e.onCrashHandleStart(isNative, bean.x);
            x4.a(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[0]);
            String crashExtraMessage = this.e.getCrashExtraMessage(isNative, bean.w, bean.y, bean.z, flag, bean.A);
            if (crashExtraMessage != null) {
                HashMap<String, String> hashMap = new HashMap<>(1);
                hashMap.put("", crashExtraMessage);
                return hashMap;
            }
        } else if (this.f != null) {
            x4.a("");
            return this.f.a(mappedType, bean.w, bean.x, bean.z);
        }
        return null;
    }

    /**
     * Fills callback data into the bean when a callback exists and k(bean) enables its type. The
     * order is messages into d0, bytes into j0, the e notice, then f0, g0, h0 and i0 from l2. A
     * type missing from m ends with an x4 call and no data; any Throwable is caught, leaving the
     * fields set so far in place.
     */
    public void f(CrashDetailBean bean) {
        String unknownTypeLog = StringLookup._se_v1("").intern();
        if (bean != null && (this.f != null || this.e != null)) {
            if (!k(bean)) {
                x4.a(StringLookup._se_v1("").intern(), new Object[0]);
                return;
            }
            try {
                if (m.containsKey(bean.c)) {
                    int intValue = m.get(bean.c);
                    // Only type 1 counts as native for the callbacks, and the same flag
                    // −1234567890 goes to all three callback calls.
                    boolean isNative = bean.c == 1;
                    a(bean, b(bean, intValue, isNative, -1234567890));
                    x4.d(StringLookup._se_v1("").intern());
                    a(bean, a(bean, intValue, isNative, -1234567890));
                    a(bean, isNative, -1234567890);
                    bean.f0 = l2.s().H();
                    l2 current;
                    synchronized (l2.class) {
                        current = l2.C0;
                    }
                    bean.g0 = current.A();
                    bean.h0 = l2.s().i();
                    bean.i0 = l2.s().h();
                    // h0 is created when l2 gives none, so the fixed entry below can always be
                    // added.
                    if (bean.h0 == null) {
                        bean.h0 = new HashMap<>();
                    }
                    bean.h0.put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
                    return;
                }
                x4.f(unknownTypeLog + bean.c);
            } catch (Throwable th) {
                x4.f(StringLookup._se_v1("").intern(), new Object[]{th.getClass().getName()});
                if (!x4.a(LogState.WARN, th)) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the bean's fields to e.a; a false result leads only to a WARN call through x4.
     * Nothing happens when e is null.
     */
    public final void a(CrashDetailBean bean, boolean isNative, int flag) {
        if (this.e != null) {
            x4.a(StringLookup._se_v1("").intern(), new Object[0]);
            if (!this.e.a(isNative, bean.w, bean.x, bean.y, bean.z, flag, bean.A, bean.v, bean.i, bean.d, bean.J, bean.K)) {
                x4.a(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
            }
        }
    }

    /**
     * Stores callback bytes in j0, capped at 100000: a 150000-byte array keeps its first 100000
     * bytes, while smaller arrays are kept as given. A null array leaves j0 unchanged.
     */
    public static void a(CrashDetailBean crashDetailBean, byte[] bArr) {
        if (bArr == null) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        if (bArr.length <= 100000) {
            crashDetailBean.j0 = bArr;
        } else {
            x4.f(StringLookup._se_v1("").intern(), new Object[]{bArr.length, 100000});
            crashDetailBean.j0 = Arrays.copyOf(bArr, 100000);
        }
        x4.d(StringLookup._se_v1("").intern(), new Object[]{bArr.length});
    }

    /**
     * Replaces d0 with a copy of map that keeps its iteration order. Keys that bi.c rejects are
     * skipped, longer keys are cut to their first 100 characters, and values over 100000
     * characters keep their last 100000, so a 120000-character value loses its first 20000. Two
     * keys with the same first 100 characters end as one entry holding the later value.
     */
    public static void a(CrashDetailBean crashDetailBean, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            x4.f(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        crashDetailBean.d0 = new LinkedHashMap<>(map.size());
        for (Map.Entry<String, String> next : map.entrySet()) {
            if (!bi.c(next.getKey())) {
                String key = next.getKey();
                if (key.length() > 100) {
                    key = key.substring(0, 100);
                    x4.f(StringLookup._se_v1("").intern(), new Object[]{100, key});
                }
                String value;
                if (!bi.c(next.getValue()) && next.getValue().length() > 100000) {
                    value = next.getValue().substring(next.getValue().length() - 100000);
                    x4.f(StringLookup._se_v1("").intern(), new Object[]{key, 100000});
                } else {
                    value = next.getValue();
                }
                crashDetailBean.d0.put(key, value);
                x4.d(StringLookup._se_v1("").intern(), new Object[]{key, value.length()});
            }
        }
    }

    /**
     * Runs the main method with the −123456789 flag, which makes it skip the native processing
     * state calls for type 1.
     */
    public boolean a(CrashDetailBean bean, boolean collectExtras) {
        return a(bean, -123456789, collectExtras);
    }

    /**
     * Returns true when k3.Q, read as a regular expression, finds a match anywhere in str. A null
     * or empty k3.Q never matches, an invalid pattern is caught and counts as no match, and the
     * pattern is compiled again on every call.
     */
    public static boolean b(String str) {
        if (!(k3.Q == null || k3.Q.isEmpty())) {
            try {
                x4.a(StringLookup._se_v1("").intern(), k3.Q);
                if (Pattern.compile(k3.Q).matcher(str).find()) {
                    x4.a(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
                    return true;
                }
            } catch (Exception e) {
                x4.b(e);
                x4.a(LogState.WARN, StringLookup._se_v1("").intern() + k3.Q, new Object[0]);
            }
        }
        return false;
    }

    /**
     * Sends one bean only when k3.I is set, passing force as both uploadFlag and force and c == 7
     * as the type 7 flag.
     */
    public void a(CrashDetailBean bean, long sendInterval, boolean force) {
        if (k3.I) {
            x4.d(StringLookup._se_v1("").intern(), new Object[0]);
            ArrayList<CrashDetailBean> arrayList = new ArrayList<>();
            arrayList.add(bean);
            a(arrayList, sendInterval, force, bean.c == 7, force);
            return;
        }
        x4.d("");
    }

    /**
     * Hands beans to v3.a after checks in this order: b_3 present, the k3.n interval passed unless
     * force is set, the d flag of this.d's strategy true, and a non-empty list. When l2.H0 is set,
     * the shorter v3.a form is used, without strategy, process type and type 7 flag.
     */
    public void a(List<CrashDetailBean> list,
                  long sendInterval, boolean uploadFlag, boolean isTypeSeven, boolean force) {
        TaskManager taskManager = this.b_3;
        if (taskManager == null) {
            x4.f("");
            return;
        }
        if (!force && !taskManager.isIntervalElapsed(k3.n)) {
            x4.f("");
            return;
        }
        if (!this.d.c().d) {
            x4.f("");
            return;
        } else if (list == null || list.size() == 0) {
            x4.f("");
            return;
        } else if (l2.H0) {
            v3.a(a, this.b_3, list, sendInterval, uploadFlag);
            return;
        } else {
            v3.a(a, this.d, h, this.b_3, list, sendInterval, uploadFlag, isTypeSeven);
            return;
        }
    }

    /**
     * Decides whether a crash may be merged. Debug mode forbids it, types other than 0, 1 and 3
     * follow !g, and the main types may merge only when f is false, l2.s().K() is false and k3.w
     * is true.
     */
    public boolean a(CrashDetailBean bean) {
        int type = bean.c;
        boolean isMainType = type == 0 || type == 1 || type == 3;
        if (CrashSdkBootstrap.debugEnabled) {
            return false;
        }
        if (!isMainType) {
            return !this.g;
        }
        if (!bean.f && !l2.s().K()) {
            return k3.w;
        }
        return false;
    }

    /**
     * Tells e that handling ended, with type 1 as native, when the type is enabled: types 0 and 1
     * by k3.l().s(), type 3 by k3.l().r(), and every other type always. Nothing happens when e is
     * null.
     */
    public void g(CrashDetailBean crashDetailBean) {
        if ((crashDetailBean.c != 0 ? crashDetailBean.c == 1 ? k3.l().s() : crashDetailBean.c != 3 || k3.l().r() : k3.l().s()) && this.e != null) {
            x4.a(StringLookup._se_v1("").intern(), new Object[0]);
            this.e.onCrashHandleEnd(crashDetailBean.c == 1);
        }
    }

    /**
     * Inserts the bean's row and stores a non-negative returned id in b, so later merges and
     * deletes find the row. A null ContentValues skips the insert, but j(bean) still runs when
     * k3.F is set.
     */
    public void i(CrashDetailBean bean) {
        if (bean != null) {
            ContentValues contentValues = c(bean);
            if (contentValues != null) {
                DatabaseManager database = DatabaseManager.getInstance();
                String table = StringLookup._se_v1("").intern();
                long insertedId = database.insertAsync(table, contentValues, null, true);
                if (insertedId >= 0) {
                    x4.a(StringLookup._se_v1("").intern(),
                            new Object[]{table});
                    bean.b = insertedId;
                }
            }
            if (k3.F) {
                j(bean);
            }
        }
    }

    /**
     * Types 0, 1 and 3 only: deleteById(1) runs, then a CacheRecord with category 1 built from J,
     * K and A is written; any error is caught.
     */
    public static void l(CrashDetailBean bean) {
        try {
            if (!j.contains(bean.c)) {
                x4.e(StringLookup._se_v1("").intern());
                return;
            }
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.category = 1;
            cacheRecord.label = bean.J;
            cacheRecord.detail = bean.K;
            cacheRecord.timestamp = bean.A;
            DatabaseManager.getInstance().deleteById(1);
            DatabaseManager.getInstance().replaceRecord(cacheRecord);
            x4.e(StringLookup._se_v1("").intern());
        } catch (Throwable th) {
            x4.a(th);
        }
    }

    /**
     * Adds R to V and three l2 values to the packet's field map; a(Context, bean, store) calls it
     * after copying d0, so these keys replace d0 keys with the same name.
     */
    public static void a(Map<String, String> map, CrashDetailBean crashDetailBean, l2 userMetaStore) {
        x4.a(new StringBuilder(StringLookup._se_v1("").intern()).append(crashDetailBean.R).append(StringLookup._se_v1("").intern()).append(crashDetailBean.S).append(StringLookup._se_v1("").intern()).append(crashDetailBean.T).append(StringLookup._se_v1("").intern()).append(crashDetailBean.U).append(StringLookup._se_v1("").intern()).append(crashDetailBean.V).toString());
        map.put(StringLookup._se_v1("").intern(), "" + crashDetailBean.R);
        map.put(StringLookup._se_v1("").intern(), "" + crashDetailBean.S);
        map.put(StringLookup._se_v1("").intern(), "" + crashDetailBean.T);
        map.put(StringLookup._se_v1("").intern(), "" + crashDetailBean.U);
        map.put(StringLookup._se_v1("").intern(), "" + crashDetailBean.V);
        map.put(StringLookup._se_v1("").intern(), "" + userMetaStore.p());
        map.put(StringLookup._se_v1("").intern(), "" + userMetaStore.q());
        x4.a(LogState.DEBUG, new StringBuilder(StringLookup._se_v1("").intern()).append(userMetaStore.L).append(StringLookup._se_v1("").intern()).append(userMetaStore.M).toString(), new Object[0]);
        String metaValue = userMetaStore.m();
        map.put(StringLookup._se_v1("").intern(), "" + metaValue);
        x4.a(LogState.DEBUG, "" + metaValue);
    }

    /**
     * Writes one text line built from l2 and bean fields under a directory: k3.G when set, or its
     * parent when it names a file, else the context's external files directory; k3.H is passed to
     * a7.a with it. Errors are caught.
     */
    public final void j(CrashDetailBean bean) {
        String prefix = StringLookup._se_v1("").intern();
        try {
            x4.a(StringLookup._se_v1("").intern());
            String metaInfo = l2.s().e();
            String beanL = bean.l;
            String beanK = bean.k;
            String beanJ = bean.J;
            String logLine = new StringBuilder(prefix).append(metaInfo).append(StringLookup._se_v1("").intern()).append(beanL).append(StringLookup._se_v1("").intern()).append(beanK).append(StringLookup._se_v1("").intern()).append(beanJ).append(StringLookup._se_v1("").intern()).append(bi.b(new Date(bean.A))).append(StringLookup._se_v1("").intern()).append(bean.w).append(StringLookup._se_v1("").intern()).append(bean.x).append(StringLookup._se_v1("").intern()).append(bean.z).append(StringLookup._se_v1("").intern()).append(bean.d).append(StringLookup._se_v1("").intern()).toString();
            String logDir;
            if (k3.G == null) {
                File externalFilesDir = a.getExternalFilesDir(StringLookup._se_v1("").intern());
                logDir = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
            } else {
                File file = new File(k3.G);
                logDir = (file.isFile() ? file.getParentFile() : file).getAbsolutePath();
            }
            a7.a(logDir + StringLookup._se_v1("").intern(), logLine, k3.H);
        } catch (Throwable th) {
            x4.f(StringLookup._se_v1("").intern(), new Object[]{th.toString()});
            if (!x4.a(LogState.WARN, th)) {
                th.printStackTrace();
            }
        }
    }

    /**
     * The first rule matching the bean's type decides; a type with no rule gives false, so f(bean)
     * collects nothing for it.
     */
    public static boolean k(CrashDetailBean bean) {
        for (g rule : l) {
            if (rule.a(bean)) {
                return rule.a();
            }
        }
        return false;
    }

    /**
     * Merges the crash into earlier records with the same key when merging is allowed.
     */
    public final boolean b(CrashDetailBean bean,
                           List<e3> list, List<e3> removedRecords) {
        // Returns false at once when a(bean) forbids merging, and the caller then stores the bean
        // as a new row.
        if (!a(bean)) {
            return false;
        }
        ArrayList<e3> sameRecords = new ArrayList<>(10);
        boolean hasMergedRecord = a(bean, list, sameRecords);
        try {
            // Merges when a target already exists among the same-key records or their count
            // reaches k3.v. Example: with k3.v 3 and no target, two earlier same-key records leave
            // the bean unmerged, while three merge it.
            if (hasMergedRecord || sameRecords.size() >= k3.v) {
                x4.d(StringLookup._se_v1("").intern());
                CrashDetailBean mergedBean = a(sameRecords, bean);
                // removedRecords is the caller's list of aged records, so besides every same-key
                // record that is not the target, and the new bean's row when it is not the target,
                // those aged rows are deleted too; the target is written again with its updated
                // times and count.
                for (e3 record : sameRecords) {
                    if (record.b != mergedBean.b) {
                        removedRecords.add(record);
                    }
                }
                if (bean.b != mergedBean.b) {
                    e3 record = b(bean);
                    if (record != null) {
                        removedRecords.add(record);
                    }
                }
                i(mergedBean);
                c(removedRecords);
                x4.a(LogState.INFO, StringLookup._se_v1("").intern(), new Object[0]);
                return true;
            }
        } catch (Exception e) {
            x4.b(e);
            x4.a(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
        }
        return false;
    }

    /**
     * Converts a bean to a light record: id b, time A, key D, and g, s and u as the two flags and
     * the count.
     */
    public final e3 b(CrashDetailBean bean) {
        try {
            e3 record = new e3();
            record.b = bean.b;
            record.c = bean.A;
            record.d = bean.D;
            record.e = bean.g;
            record.f = bean.s;
            record.g = bean.u;
            return record;
        } catch (Throwable th) {
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads beans for the records and sends one event per bean of type 0, 1 or 3, all in one batch
     * with the flag false; nothing is sent when no bean loads.
     */
    public final void e(List<e3> list) {
        List<CrashDetailBean> beans = a(list);
        if (beans != null && !beans.isEmpty()) {
            ArrayList<cg.d> events = new ArrayList<>();
            for (CrashDetailBean bean : beans) {
                String eventName = o.get(bean.c);
                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }
                x4.a(StringLookup._se_v1("").intern(), new Object[]{bean.d, eventName});
                events.add(new cg.d(bean.d, eventName, bean.A, false, 0L,
                        StringLookup._se_v1("").intern(), null));
            }
            cg.b.a().b(events);
        }
    }

    /**
     * Sends one event with the true flag for a stored crash of type 0, 1 or 3.
     */
    public final void h(CrashDetailBean bean) {
        String eventName = n.get(bean.c);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        cg.b.a().b(new cg.d(bean.d, eventName, bean.A, true, 0L,
                StringLookup._se_v1("").intern(), null));
    }

    /**
     * Returns the name from k for the bean's type, chosen by s; an unknown type or an error gives
     * an empty string.
     */
    public static String d(CrashDetailBean crashDetailBean) {
        try {
            Pair<String, String> names = k.get(crashDetailBean.c);
            if (names == null) {
                x4.b(StringLookup._se_v1("").intern(), Integer.valueOf(crashDetailBean.c));
                return "";
            }
            return crashDetailBean.s ? names.first : names.second;
        } catch (Exception e) {
            x4.b(e);
            return "";
        }
    }

    /**
     * Converts the bean's plugin map into w entries filled from PlugInBean fields b, d and c; a
     * null or empty map gives null, so the packet's F stays null.
     */
    public static ArrayList<w> e(CrashDetailBean crashDetailBean) {
        if (crashDetailBean.q == null || crashDetailBean.q.isEmpty()) {
            return null;
        }
        ArrayList<w> arrayList = new ArrayList<>(crashDetailBean.q.size());
        for (Map.Entry<String, PlugInBean> next : crashDetailBean.q.entrySet()) {
            w plugInInfo = new w();
            plugInInfo.q = next.getValue().b;
            plugInInfo.s = next.getValue().d;
            plugInInfo.u = next.getValue().c;
            arrayList.add(plugInInfo);
        }
        return arrayList;
    }

}
