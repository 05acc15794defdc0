/* Stand-in for the SDK's event-window lookup (outside code, not served): no event recorder runs here, so no window has events. */
package com.tencent.bugly.proguard;

import org.json.JSONArray;

public class k7 {
    public static final Holder d = new Holder();

    /** Holds the one k7. */
    public static class Holder {
        public final k7 a = new k7();
    }

    public JSONArray a(long from, long to) {
        return null;
    }
}
