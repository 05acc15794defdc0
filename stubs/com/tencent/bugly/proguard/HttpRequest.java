/* Stand-in for HttpRequest (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class HttpRequest {
    public HttpRequest(java.net.URL p0, org.json.JSONObject p1) {}
    public org.json.JSONObject response;
    public Object request() { return null; }
}
