/* Stand-in for Bugly's process recorder (outside code, not served): keeps the name it is given and the context it is started with; written from its callers (CrashReportModule, CrashReportFacade). */
package com.tencent.bugly.proguard;

import android.content.Context;

public class ProcessRecorder {
    private static final ProcessRecorder INSTANCE = new ProcessRecorder();
    public String name;
    public Context context;

    public static ProcessRecorder getInstance() { return INSTANCE; }

    public void setName(String name) { this.name = name; }

    public void start(Context context) { this.context = context; }
}
