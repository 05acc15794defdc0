/* Stand-in for Bugly's obfuscated class g1 (outside code, not served): o1's battery statistics (process, device, app version, labels, event counters, foreground/background times) and the pages it was told about. */
package com.tencent.bugly.proguard;

import org.json.JSONArray;
import org.json.JSONObject;

public class g1 {
    public String b, c, d, e, n, o;
    public int f, g, h, i, j;
    public long k, l, m;
    public final JSONArray pages = new JSONArray();

    public synchronized void a(String page, long first, long second) {
        try {
            pages.put(new JSONObject().put("", page).put("", first).put("", second));
        } catch (Throwable ignored) {
        }
    }

    public synchronized JSONArray a() { return pages; }
}
