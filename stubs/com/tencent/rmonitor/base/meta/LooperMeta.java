/* Stand-in for LooperMeta (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.rmonitor.base.meta;

public class LooperMeta {
    public final org.json.JSONObject params;
    public final String threadId;
    public final String threadName;
    public LooperMeta(org.json.JSONObject params, String threadId, String threadName) { this.params = params; this.threadId = threadId; this.threadName = threadName; }
}
