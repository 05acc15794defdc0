/*
 * Scans the runtime environment on a background task and builds a numeric score in c_2 plus a text
 * report in d. b(Context) schedules the scan and skips it when the stored timestamp is newer than
 * b_3. Otherwise it may replace the process patterns e and path rules f from a z4 config through
 * a(String, String), then runs c(Context). c(Context) adds 10 for each process-name pattern hit,
 * 10 for a native property match, and 5 for each file-name fragment found in a rule directory. The
 * score is then stored in preferences and the report passed to bi.c. Nothing in this class resets
 * c_2 or d, so a second scan in the same process adds onto the earlier totals.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.File;

public class h2 {
    // minimum interval between two scans: three days in milliseconds
    public static final int b_3 = 3 * 24 * 60 * 60 * 1000;
    // one day in milliseconds
    public static final int a = 24 * 60 * 60 * 1000;

    /**
     * Accumulated score; only grows, by 10 or 5 per hit.
     */
    public static int c_2;
    /**
     * Report text; each hit appends one entry.
     */
    public static StringBuilder d = new StringBuilder();
    /**
     * Substrings looked for in the lowercased process name; replaced wholesale by a(String,
     * String).
     */
    public static String[] e = {H7f96fc5e._se_v1("").intern()};
    /**
     * Each entry is a directory path followed by file-name fragments, split apart in c(Context).
     */
    public static String[] f = {H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern()};

    public static int a() {
        return c_2;
    }

    public static void a(Context context) {
        // Lowercasing the process name, but not the patterns, means a pattern with uppercase
        // letters never matches.
        String processName = l2.a(context).o().toLowerCase();
        for (String pattern : e) {
            if (processName.contains(pattern)) {
                String r = lf.a(H7f96fc5e._se_v1("").intern(), pattern, H7f96fc5e._se_v1("").intern());
                d.append(r);
                // Each matching pattern counts separately, so two matching patterns add 20.
                c_2 += 10;
            }
        }
    }

    /**
     * ruleData[0] is the directory itself; only ruleData[1..] are matched against the names of the
     * files directly inside it.
     */
    public static void a(File directory, String[] ruleData) {
        String absPath = directory.getAbsolutePath();
        File[] files = directory.listFiles();
        String ruleEntry = l7.a(H7f96fc5e._se_v1("").intern(), absPath);
        x4.d(ruleEntry);
        // listFiles returns null when the path is not a directory or cannot be read; both cases,
        // like an empty directory, are logged and add nothing.
        if (files == null || files.length == 0) {
            ruleEntry = l7.a(H7f96fc5e._se_v1("").intern(), absPath);
            x4.a(LogState.DEBUG, ruleEntry, new Object[0]);
            return;
        }
        for (File file : files) {
            String fileName = file.getName();
            // entry 0 is the directory itself, the rest are file name fragments
            for (int i = 1; i < ruleData.length; i++) {
                // The fragment is lowercased but the file name is not, so only lowercase parts of
                // a file name can match.
                String contains = ruleData[i].toLowerCase();
                // A file matching two fragments adds two report entries and 10 points.
                if (fileName.contains(contains)) {
                    String tag = H7f96fc5e._se_v1("").intern();
                    StringBuilder entryBuilder = new StringBuilder(tag);
                    // absPath is reused as a scratch variable while the entry is built.
                    absPath = file.getAbsolutePath();
                    entryBuilder.append(absPath);
                    absPath = H7f96fc5e._se_v1("").intern();
                    entryBuilder.append(absPath);
                    entryBuilder.append(contains);
                    String newEntry = H7f96fc5e._se_v1("").intern();
                    entryBuilder.append(newEntry);
                    absPath = entryBuilder.toString();
                    d.append(absPath);
                    c_2 += 5;
                }
            }
        }
    }

    /**
     * A null argument leaves the current array unchanged; a non-null one replaces it entirely.
     */
    public static void a(String processRules, String pathRulesStr) {
        x4.d(H7f96fc5e._se_v1("").intern(), new Object[0]);
        String sep = H7f96fc5e._se_v1("").intern();
        if (processRules != null) {
            String processEntry = H7f96fc5e._se_v1("").intern();
            String processMsg = processEntry.concat(processRules);
            x4.a(LogState.INFO, processMsg, new Object[0]);
            // split treats the separator as a regular expression and drops trailing empty items.
            String[] names = processRules.split(sep);
            e = names;
        } else {
            String noProcessMsg = H7f96fc5e._se_v1("").intern();
            x4.a(LogState.DEBUG, noProcessMsg, new Object[0]);
        }

        if (pathRulesStr != null) {
            String pathEntry = H7f96fc5e._se_v1("").intern();
            String pathMsg = pathEntry.concat(pathRulesStr);
            x4.a(LogState.INFO, pathMsg, new Object[0]);
            String[] paths = pathRulesStr.split(sep);
            f = paths;
        } else {
            String noPathMsg = H7f96fc5e._se_v1("").intern();
            x4.a(LogState.DEBUG, noPathMsg, new Object[0]);
        }
    }

    public static StringBuilder b() {
        return d;
    }

    public static void b(final Context ctx) {
        // The scan runs on the executor returned by m0.c(), so it does not block the caller.
        m0.c().a(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = H7f96fc5e._se_v1("").intern();
                    x4.d(msg);
                    String key = H7f96fc5e._se_v1("").intern();
                    // -1 marks that no scan has been recorded yet.
                    long lastScan = l2.s().m0.getLong(key, -1L);
                    long currentTime = System.currentTimeMillis();
                    // skip when the last recorded scan is more recent than the interval
                    if (lastScan != -1L) {
                        // Example: a scan stored two days ago gives currentTime minus three days,
                        // which is earlier than lastScan, so this run returns.
                        if (currentTime - (long) b_3 < lastScan) {
                            return;
                        }
                    }
                    ConfigItem2 config = com.tencent.rmonitor.base.config.ConfigDispatcher.InstanceHolder.get()
                            .getConfig(H7f96fc5e._se_v1("").intern());
                    if (config instanceof z4) {
                        z4 fileConfig = (z4) config;
                        // Rules are applied before c(ctx) so a new config takes effect in this
                        // same run.
                        h2.a(fileConfig.c(), fileConfig.b());
                    }
                    h2.c(ctx);
                    l2 instance;
                    synchronized (l2.class) {
                        instance = l2.C0;
                    }
                    // The stored time is when this run started, not when it ended.
                    instance.m0.edit().putLong(H7f96fc5e._se_v1("").intern(), currentTime).apply();
                    l2.s().m0.edit().putInt(H7f96fc5e._se_v1("").intern(), c_2).apply();
                    String resultKey = H7f96fc5e._se_v1("").intern();
                    String resultStr = d.toString();
                    bi.c(resultKey, resultStr);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds at most 10 per call, however often the text occurs.
     */
    public static void c() {
        if (NativeCrashHandler.getInstance().getProperties(H7f96fc5e._se_v1("").intern())
                .contains(H7f96fc5e._se_v1("").intern())) {
            d.append(H7f96fc5e._se_v1("").intern());
            c_2 += 10;
        }
    }

    public static void c(Context ctx) {
        // Order of checks: process name, native property, then each path rule.
        a(ctx);
        c();
        String[] rules = f;
        int length = rules.length;
        int i = 0;
        for (; i < length; i++) {
            String ruleStr = rules[i];
            String[] ruleParts = ruleStr.split(H7f96fc5e._se_v1("").intern());
            // A rule with no separator yields only the directory, so a(File, String[]) lists it
            // but matches nothing.
            String dirPath = ruleParts[0];
            File file = new File(dirPath);
            // Missing directories are only logged and never score.
            if (file.exists()) {
                h2.a(file, ruleParts);
            } else {
                String errorMsg = l7.a(H7f96fc5e._se_v1("").intern(), dirPath);
                x4.a(errorMsg);
            }
        }
    }
}
