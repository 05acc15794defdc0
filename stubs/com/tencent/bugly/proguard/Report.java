/* Stand-in for Report (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class Report {
    public Object appVersion;
    public Object appVersionMode;
    public Object buildNumber;
    public Object currentProcessName;
    public boolean hasDetail;
    public Object packageName;
    public Object payload;
    public Object processName;
    public Object sceneName;
    public Object sdkVersion;
    public Object sessionId;
    public Object uin;
}
