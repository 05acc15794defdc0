/*
 * Turns CrashDetailBean reports into JSON upload payloads, dispatches them, and records the
 * outcome of each upload. The single-report path builds the top-level object with a(Context,
 * bean), which nests a(bean) and c(bean). It wraps that object in a ReportData with an attachment
 * from b(Context, bean) and hands a v3$a task to the TaskManager. A separate packet path encodes
 * the list through j3 and PacketUtils and posts it with an inline callback. Both paths finish in
 * a(list, success, …), which queues stat items, and a(success, list), which bumps each bean's
 * upload count and success flag. Most builders catch Throwable and return whatever they have
 * filled in so far.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.upload.UploadProxy;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class v3 {

    /**
     * Returns the second part of text after splitting on the looked-up separator, with a target
     * substring removed. String.split takes a regex, and any parts after the second are dropped.
     * An empty or null text gives "", and text without the separator comes back unchanged.
     */
    public static String a(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String sep = StringLookup._se_v1("").intern();
        String[] parts = text.split(sep);
        if (parts == null || parts.length < 2) {
            return text;
        }
        String trimmed = parts[1];
        String target = StringLookup._se_v1("").intern();
        return trimmed.replace(target, "");
    }

    /**
     * Builds a key/value array in layers: fixed store values first, then plugin entries that have
     * both key and value, then non-empty config values. Each later put on the same key replaces
     * the earlier one. The array order follows HashMap iteration, not insertion order.
     */
    public static JSONArray a() throws JSONException {
        JSONArray array = new JSONArray();
        l2 store = l2.s();
        HashMap<String, String> dataMap = new HashMap<>();

        dataMap.put(StringLookup._se_v1("").intern(), "" + store.x());
        dataMap.put(StringLookup._se_v1("").intern(), "");
        dataMap.put(StringLookup._se_v1("").intern(), "" + store.I());
        dataMap.put(StringLookup._se_v1("").intern(), "" + store.i0);
        dataMap.put(StringLookup._se_v1("").intern(), "" + store.h0);

        String lastKey = StringLookup._se_v1("").intern();
        dataMap.put(lastKey, "" + store.H);

        List<c1> plugins = CrashSdkBootstrap.plugins;
        if (plugins != null) {
            for (c1 plugin : plugins) {
                if (plugin.c_2 != null && plugin.d != null) {
                    dataMap.put(plugin.c_2, plugin.d);
                }
            }
        }

        // non-empty values from the store override the entries above
        Map<String, String> configValues = store.g();
        if (configValues != null) {
            for (Map.Entry<String, String> entry : configValues.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    dataMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            JSONObject item = new JSONObject();
            item.put(StringLookup._se_v1("").intern(), entry.getKey());
            item.put(StringLookup._se_v1("").intern(), entry.getValue());
            array.put(item);
        }
        return array;
    }

    /**
     * Builds the top-level report object. If anything throws before nf.a returns, the empty object
     * created at the start is returned. The inner try makes a failure in the nested section keep
     * the fields already put.
     */
    public static JSONObject a(Context context, CrashDetailBean report) {
        l2 store = l2.a(context);
        JSONObject result = new JSONObject();

        try {
            UserMeta userMeta = new UserMeta();
            // A null uin is sent as an empty string rather than left unset.
            userMeta.uin = report.v == null ? "" : report.v;
            userMeta.buildNumber = report.m;
            userMeta.appId = store.e();
            userMeta.appVersion = report.l;
            userMeta.sdkVersion = report.k;
            userMeta.setModel(report.j);
            userMeta.setUniqueID(report.i);

            userMeta.setAppVersionMode(m7.e().getAppVersionMode());

            JSONObject detailJson = a(report);
            JSONObject extraJson = c(report);

            String crashType = j(report);
            String label = StringLookup._se_v1("").intern();
            result = nf.a(context, crashType, label, userMeta);

            // A is in milliseconds and is sent both raw and as whole seconds, using integer
            // division: 1699999 becomes 1699.
            result.put(StringLookup._se_v1("").intern(), report.A / 1000);
            result.put(StringLookup._se_v1("").intern(), report.A);
            result.put(StringLookup._se_v1("").intern(), store.H);
            result.put(StringLookup._se_v1("").intern(), detailJson);
            result.put(StringLookup._se_v1("").intern(), extraJson);
            result.put(StringLookup._se_v1("").intern(), report.d);
            result.put(StringLookup._se_v1("").intern(), report.e);

            String currentDeviceId = ch.d();
            // The extra field is added only when the current device id differs from the report's
            // e. TextUtils.equals treats two nulls as equal, so then nothing is added.
            if (!TextUtils.equals(currentDeviceId, report.e)) {
                result.put(StringLookup._se_v1("").intern(), report.e);
            }

            try {
                // getJSONObject throws when the key is absent or is not an object; the inner catch
                // then skips every remaining nested put.
                result.getJSONObject(StringLookup._se_v1("").intern())
                        .put(StringLookup._se_v1("").intern(), DeviceStatsUtil.getNetworkTypeName(context));

                JSONObject section = result.getJSONObject(StringLookup._se_v1("").intern());
                String tagKey = StringLookup._se_v1("").intern();
                l2 current;
                // read the shared instance under the class lock
                synchronized (l2.class) {
                    current = l2.C0;
                }
                section.put(tagKey, current.y());

                result.getJSONObject(StringLookup._se_v1("").intern()).put(
                    StringLookup._se_v1("").intern(),
                    l2.s().m()
                );

                result.getJSONObject(StringLookup._se_v1("").intern()).put(
                    StringLookup._se_v1("").intern(),
                    ""
                );

                result.getJSONObject(StringLookup._se_v1("").intern()).put(
                    StringLookup._se_v1("").intern(),
                    l2.s().x()
                );

                result.getJSONObject(StringLookup._se_v1("").intern()).put(
                    StringLookup._se_v1("").intern(),
                    l2.s().p()
                );

                result.getJSONObject(StringLookup._se_v1("").intern()).put(
                    StringLookup._se_v1("").intern(),
                    l2.s().q()
                );

                x4.d(
                    report.w +
                        StringLookup._se_v1("").intern() +
                        report.d +
                        StringLookup._se_v1("").intern() +
                        detailJson.opt(StringLookup._se_v1("").intern())
                );

            } catch (Throwable t) {
                x4.a(t);
            }
        } catch (Throwable t) {
            x4.a(t);
        }
        return result;
    }

    /**
     * Builds the detail section on top of the base object from nf.a(): a stats object, two objects
     * sharing the same pair of field names (one filled from P and M, one from Q and N), and the
     * sub-sections from f, g, h and d.
     */
    public static JSONObject a(CrashDetailBean report) {
        String mapKey = StringLookup._se_v1("").intern();
        String secondField = StringLookup._se_v1("").intern();
        String firstField = StringLookup._se_v1("").intern();

        JSONObject root = nf.a();

        try {
            JSONObject statsObj = new JSONObject();
            JSONObject primaryStack = new JSONObject();
            JSONObject secondaryStack = new JSONObject();

            statsObj.put(StringLookup._se_v1("").intern(), report.L);
            statsObj.put(StringLookup._se_v1("").intern(), report.O);
            statsObj.put(StringLookup._se_v1("").intern(), report.T);
            statsObj.put(StringLookup._se_v1("").intern(), report.U);
            statsObj.put(StringLookup._se_v1("").intern(), report.V);
            statsObj.put(StringLookup._se_v1("").intern(), report.R);
            statsObj.put(StringLookup._se_v1("").intern(), report.S);

            primaryStack.put(firstField, report.P);
            primaryStack.put(secondField, report.M);
            secondaryStack.put(firstField, report.Q);
            secondaryStack.put(secondField, report.N);

            root.put(StringLookup._se_v1("").intern(), f(report));
            root.put(StringLookup._se_v1("").intern(), "");

            Map<String, String> customEntries = g(report);
            JSONObject customObj = new JSONObject(customEntries);

            root.put(StringLookup._se_v1("").intern(), customObj);
            root.put(StringLookup._se_v1("").intern(), h(report));
            root.put(StringLookup._se_v1("").intern(), d(report));
            root.put(StringLookup._se_v1("").intern(), report.J);
            root.put(StringLookup._se_v1("").intern(), report.n);
            root.put(StringLookup._se_v1("").intern(), statsObj);
            root.put(StringLookup._se_v1("").intern(), primaryStack);
            root.put(StringLookup._se_v1("").intern(), secondaryStack);
            // b0 is converted from milliseconds to whole seconds with integer division.
            root.put(StringLookup._se_v1("").intern(), report.b0 / 1000);

            root.put(StringLookup._se_v1("").intern(), l2.s().t());
            root.put(StringLookup._se_v1("").intern(), l2.s().h0);

            root.put(StringLookup._se_v1("").intern(), report.h);
            root.put(StringLookup._se_v1("").intern(), report.c0);
            root.put(StringLookup._se_v1("").intern(), l2.s().z0);
            root.put(StringLookup._se_v1("").intern(), report.p);

            try {
                // q0 is parsed as JSON only for crash type 3. Malformed text throws, and the inner
                // catch skips the h0 step, while putBaseFields below still runs.
                if (!TextUtils.isEmpty(report.q0) && report.c == 3) {
                    JSONObject jsonObj = new JSONObject(report.q0);
                    root.put(StringLookup._se_v1("").intern(), jsonObj);
                }

                // The h0 value is copied only when the key is present and hg.c().d() returns true.
                if (report.h0 != null &&
                    report.h0.containsKey(mapKey) &&
                    hg.c().d()) {

                    String text = report.h0.get(mapKey);
                    root.put(StringLookup._se_v1("").intern(), text);
                }
            } catch (Throwable t) {
                x4.a(t);
            }

            // This runs after the inner try, so it runs even when the optional fields fail, but
            // not when an earlier put threw.
            CrashDetailUtil.putBaseFields(root, report);

        } catch (Throwable t) {
            x4.a(t);
        }
        return root;
    }

    /**
     * Packet-based upload of a whole list. A null from j3.a, encodeStruct or buildReport ends the
     * call after x4.f with no callback, so no stats are recorded and no bean is updated.
     */
    public static void a(Context context,
                         pg strategyMgr,
                         int retry,
                         TaskManager taskMgr,
                         List<CrashDetailBean> reports,
                         long timeout,
                         boolean sync,
                         boolean notify) {
        try {
            String path = strategyMgr.c().p;
            String endpoint = StrategyBean.x;

            i5 pack = j3.a(
                context,
                reports,
                l2.s()
            );

            if (pack == null) {
                x4.f("");
                return;
            }

            byte[] data = PacketUtils.encodeStruct(pack);
            if (data == null) {
                x4.f("");
                return;
            }

            tf payload = PacketUtils.buildReport(context, 830, sync, data);
            if (payload == null) {
                x4.f("");
                return;
            }

            // The start time is taken before posting, so the elapsed time includes queueing as
            // well as transfer.
            long startTime = System.currentTimeMillis();

            RequestCallback callback = new RequestCallback() {
                @Override
                public void onUploadStart(int bytes) {}

                @Override
                public void a(int statusCode,
                              vf response,
                              long sentBytes,
                              long receivedBytes,
                              boolean success,
                              String message,
                              String moduleId,
                              long requestId) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    String mode = sync ? "" : "";
                    // Every report in the list gets the same success flag, elapsed time and
                    // message.
                    v3.a(reports, success, elapsed, mode, message);
                    v3.a(success, reports);
                }
            };

            // Only the sync branch uses timeout and notify; the async branch passes false and
            // ignores both.
            if (sync) {
                taskMgr.postReport(retry, payload, path, endpoint, callback, timeout, notify);
            } else {
                taskMgr.postReportDefault(retry, payload, path, endpoint, callback, false);
            }

        } catch (Throwable t) {
            Object[] args = new Object[1];
            args[0] = t.toString();
            x4.b("", args);
            // The stack trace is printed only when x4.a reports that it did not take the error.
            if (!x4.a(LogState.ERROR, t)) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Single-report upload. This method has no catch, so an exception here propagates to the
     * caller. For example, a null C0 makes sessionId fail.
     */
    public static void a(Context context,
                         TaskManager taskMgr,
                         CrashDetailBean report,
                         long timeout,
                         boolean sync) {

        String appId = l2.s().e();
        UploadProxy proxy = new UploadProxy(context, appId);

        JSONObject json = a(context, report);

        l2 store;
        synchronized (l2.class) {
            store = l2.C0;
        }

        String sessionId = store.F();
        String dataKey = StringLookup._se_v1("").intern();

        ReportData data = new ReportData(sessionId, 1, dataKey, json);
        // The attachment is built separately from the JSON body, from the same bean.
        data.updateAttachment(b(context, report));

        v3$a task = new v3$a(report, proxy, data, sync, context);

        // synchronous uploads wait up to the given timeout
        if (sync) {
            // A sync upload dispatches with both flags on and the caller's timeout; an async
            // upload dispatches with both flags off and timeout 0.
            taskMgr.dispatch(task, true, true, timeout);
        } else {
            taskMgr.dispatch(task, false, false, 0L);
        }
    }

    public static void a(Context context,
                         TaskManager taskMgr,
                         List<CrashDetailBean> reports,
                         long timeout,
                         boolean sync) {
        try {
            if (reports == null || reports.isEmpty()) {
                return;
            }

            // The try surrounds the whole loop, so an exception for one report stops the uploads
            // of every report after it.
            for (CrashDetailBean report : reports) {
                a(context, taskMgr, report, timeout, sync);
            }
        } catch (Throwable t) {
            x4.a(t);
        }
    }

    /**
     * Queues one stat item per report whose crash type c maps to a non-empty key in j3.o; other
     * reports are skipped. The batch is handed on even when it is empty.
     */
    public static void a(List<CrashDetailBean> reports,
                         boolean success,
                         long elapsed,
                         String mode,
                         String message) {
        if (reports == null || reports.isEmpty()) {
            return;
        }

        ArrayList<cg.d> items = new ArrayList<>();

        for (CrashDetailBean report : reports) {
            String appKey = j3.o.get(report.c);
            if (!TextUtils.isEmpty(appKey)) {
                cg.d item = new cg.d(
                    report.d,
                    appKey,
                    report.A,
                    success,
                    elapsed,
                    mode,
                    message
                );
                items.add(item);
            }
        }

        cg.b.a().b(items);
    }

    /**
     * Updates every bean before passing any of them to k3.l().a. For each bean, u goes up by one
     * (for example 2 to 3) and g takes the success value, with the values logged before and after.
     */
    public static void a(boolean success, List<CrashDetailBean> reports) {
        if (reports != null && reports.size() > 0) {
            Object[] flagArgs = new Object[1];
            flagArgs[0] = success;
            x4.a(StringLookup._se_v1("").intern(), flagArgs);

            for (CrashDetailBean report : reports) {
                Object[] before = new Object[4];
                Object[] after = new Object[4];

                before[0] = report.d;
                before[1] = report.u;
                before[2] = report.g;
                before[3] = report.s;
                x4.a(
                    LogState.DEBUG,
                    StringLookup._se_v1("").intern(),
                    before
                );

                report.u++;
                report.g = success;

                after[0] = report.d;
                after[1] = report.u;
                after[2] = report.g;
                after[3] = report.s;
                x4.a(
                    LogState.DEBUG,
                    StringLookup._se_v1("").intern(),
                    after
                );
            }

            for (CrashDetailBean report : reports) {
                k3.l().a(report);
            }

            Object[] countArgs = new Object[1];
            countArgs[0] = reports.size();
            x4.a(
                LogState.DEBUG,
                StringLookup._se_v1("").intern(),
                countArgs
            );
        }

        // The failure call happens even for a null or empty list.
        if (!success) {
            Object[] emptyArgs = new Object[0];
            x4.e(StringLookup._se_v1("").intern(), emptyArgs);
        }
    }

    /**
     * Copies each s0 from j3.a into a new t0.a entry, mapping q to a, r to b and s to c, in the
     * order j3.a returns them.
     */
    public static t0 b(Context context,
                       CrashDetailBean report) {
        t0 result = new t0();

        for (s0 source : j3.a(
            report,
            l2.s(),
            context,
            true
        )) {
            t0.a item = new t0.a();
            item.c = source.s;
            item.b = source.r;
            item.a = source.q;
            result.a.add(item);
        }
        return result;
    }

    /**
     * Counterpart of a(String): returns the first part before the separator, or the text unchanged
     * if there is no separator, and "" for empty input.
     */
    public static String b(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String sep = StringLookup._se_v1("").intern();
        String[] parts = text.split(sep);
        if (parts != null && parts.length >= 2) {
            return parts[0];
        }
        return text;
    }

    /**
     * Puts z together with the first and second halves of K, as split by b(String) and a(String).
     */
    public static JSONObject b(CrashDetailBean report) {
        JSONObject info = new JSONObject();
        try {
            info.put(StringLookup._se_v1("").intern(), report.z);
            info.put(StringLookup._se_v1("").intern(), b(report.K));
            info.put(StringLookup._se_v1("").intern(), a(report.K));
        } catch (Throwable t) {
            x4.a(t);
        }
        return info;
    }

    /**
     * Combines the outputs of i, b and e; if one put throws, the later ones are skipped.
     */
    public static JSONObject c(CrashDetailBean report) {
        JSONObject root = new JSONObject();
        try {
            root.put(StringLookup._se_v1("").intern(), i(report));
            root.put(StringLookup._se_v1("").intern(), b(report));
            root.put(StringLookup._se_v1("").intern(), e(report));
        } catch (Throwable t) {
            x4.a(t);
        }
        return root;
    }

    /**
     * Reads only the i0 entries whose key matches the lookup string case-insensitively. Part 0 of
     * the split value is ignored, and the rest is read as key/value pairs:
     * ["h","k1","v1","k2","v2"] gives (k1,v1) and (k2,v2). A value that splits into two parts or
     * fewer adds nothing.
     */
    public static JSONArray d(CrashDetailBean report) {
        JSONArray array = new JSONArray();
        try {
            if (report.i0 != null && report.i0.size() > 0) {
                for (Map.Entry<String, String> entry : report.i0.entrySet()) {
                    String key = entry.getKey();
                    String expected = StringLookup._se_v1("").intern();
                    if (key.equalsIgnoreCase(expected)) {
                        String value = entry.getValue();
                        String sep = StringLookup._se_v1("").intern();
                        String[] parts = value.split(sep);
                        // parts after the first come in pairs
                        if (parts != null && parts.length > 2) {
                            for (int i = 1; i < parts.length; i += 2) {
                                JSONObject item = new JSONObject();
                                item.put(StringLookup._se_v1("").intern(), parts[i]);
                                item.put(StringLookup._se_v1("").intern(), parts[i + 1]);
                                array.put(item);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            x4.a(t);
        }
        return array;
    }

    /**
     * Combines the j3.a entries for the report with the shared array from a(); a null map gives an
     * empty entries array.
     */
    public static JSONObject e(CrashDetailBean report) {
        JSONObject root = new JSONObject();
        try {
            Map<String, String> dataMap =
                j3.a(
                    report,
                    l2.s(),
                    false
                );

            JSONArray entries = new JSONArray();
            if (dataMap != null) {
                for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                    JSONObject item = new JSONObject();
                    item.put(StringLookup._se_v1("").intern(), entry.getKey());
                    item.put(StringLookup._se_v1("").intern(), entry.getValue());
                    entries.put(item);
                }
            }

            root.put(StringLookup._se_v1("").intern(), entries);
            root.put(StringLookup._se_v1("").intern(), a());
            root.put(StringLookup._se_v1("").intern(), "");
        } catch (Throwable t) {
            x4.a(t);
        }
        return root;
    }

    /**
     * Puts the j3.d output and the bean's w, x and y; a throw stops the remaining puts.
     */
    public static JSONObject f(CrashDetailBean report) {
        JSONObject root = new JSONObject();
        try {
            root.put(StringLookup._se_v1("").intern(), j3.d(report));
            root.put(StringLookup._se_v1("").intern(), report.w);
            root.put(StringLookup._se_v1("").intern(), report.x);
            root.put(StringLookup._se_v1("").intern(), report.y);
        } catch (Throwable t) {
            x4.a(t);
        }
        return root;
    }

    /**
     * Copies h0 with the same prefix added to every key, so distinct keys stay distinct. A null or
     * empty h0 gives an empty map.
     */
    public static Map<String, String> g(CrashDetailBean report) {
        HashMap<String, String> result = new HashMap<>();
        try {
            if (report.h0 == null || report.h0.size() <= 0) {
                return result;
            }
            for (Map.Entry<String, String> entry : report.h0.entrySet()) {
                String prefix = StringLookup._se_v1("").intern();
                String key = prefix + entry.getKey();
                String value = entry.getValue();
                result.put(key, value);
            }
        } catch (Throwable t) {
            x4.a(t);
        }
        return result;
    }

    public static JSONObject h(CrashDetailBean report) {
        JSONObject root = new JSONObject();
        try {
            root.put(StringLookup._se_v1("").intern(), report.m0);
            root.put(StringLookup._se_v1("").intern(), report.n0);
            String key = StringLookup._se_v1("").intern();
            String defVal = "";
            // If bi has nothing stored under the key, the default empty string is put.
            String cache = bi.b(key, defVal);
            root.put(StringLookup._se_v1("").intern(), cache);
        } catch (Throwable t) {
            x4.a(t);
        }
        return root;
    }

    public static JSONArray i(CrashDetailBean report) {
        JSONArray array = new JSONArray();
        try {
            if (report.I != null) {
                for (Map.Entry<String, String> entry : report.I.entrySet()) {
                    JSONObject item = new JSONObject();
                    item.put(StringLookup._se_v1("").intern(), entry.getValue());
                    item.put(StringLookup._se_v1("").intern(), b(entry.getKey()));
                    item.put(StringLookup._se_v1("").intern(), a(entry.getKey()));
                    array.put(item);
                }
            }
        } catch (Throwable t) {
            x4.a(t);
        }
        return array;
    }

    /**
     * Maps the crash type to one of three labels: types 0 and 1 share one, type 3 has its own, and
     * any other value, such as 2, gets the third.
     */
    public static String j(CrashDetailBean report) {
        int type = report.c;

        if ((type != 0) && (type != 1)) {
            if (type == 3) {
                return StringLookup._se_v1("").intern();
            }
            return StringLookup._se_v1("").intern();
        }
        return StringLookup._se_v1("").intern();
    }
}
