/* Stand-in for v3's upload task v3$a (missing from the tree; written from v3, which makes it, and v3$a$a, its callback): hands one crash's JSON report to the upload proxy. */
package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.upload.UploadProxy;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

public class v3$a implements Runnable {
    public final CrashDetailBean val$b;
    public final UploadProxy val$c;
    public final ReportData val$d;
    public final boolean val$e;
    public final Context val$f;

    public v3$a(CrashDetailBean report, UploadProxy proxy, ReportData data, boolean sync, Context context) {
        val$b = report;
        val$c = proxy;
        val$d = data;
        val$e = sync;
        val$f = context;
    }

    @Override
    public void run() {
        val$c.report(val$d, new v3$a$a(this, System.currentTimeMillis(), TaskManager.peekInstance()));
    }
}
