/* Stand-in for Callback (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.callback;

public class Callback {
    public Object onCallback(org.json.JSONObject p0) { return null; }
}
