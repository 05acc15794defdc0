/* Stand-in for Bugly's obfuscated class cg (outside code, not served): SLA events of crash reports (d) and their queue (b), which keeps what it is given and sends nothing; written from j3/v3. */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

public class cg {
    public static class d {
        public final String a;
        public final String b;
        public final long c;
        public final boolean d;
        public final long e;
        public final String f;
        public final String g;

        public d(String id, String event, long time, boolean success, long cost, String mode, String message) {
            a = id;
            b = event;
            c = time;
            d = success;
            e = cost;
            f = mode;
            g = message;
        }
    }

    public static class b {
        private static final b INSTANCE = new b();
        public final List<d> events = new ArrayList<>();

        public static b a() { return INSTANCE; }

        public synchronized void b(d event) { events.add(event); }

        public synchronized void b(List<d> list) { events.addAll(list); }
    }
}
