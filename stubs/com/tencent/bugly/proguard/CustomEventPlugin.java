/* Stand-in for CustomEventPlugin (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class CustomEventPlugin {
    public Object accepts(java.lang.String p0) { return null; }
    public Object getConfig() { return null; }
    public Object handleEvent(org.json.JSONObject p0) { return null; }
}
