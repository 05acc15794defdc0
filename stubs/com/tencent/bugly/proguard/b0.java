/* Stand-in for Bugly's obfuscated class b0 (outside code, not served): the launch reporter; keeps the spans (g) and tags (h) and the stage it is given; it has nothing to judge a result with, so b() gives ra.a.a. */
package com.tencent.bugly.proguard;

public class b0 {
    public enum b { a, b, c, d }

    public static class Spans {
        public final java.util.Map<String, long[]> spans = new java.util.concurrent.ConcurrentHashMap<>();
        public void a(String name, String parent) { spans.put(name, new long[] {android.os.SystemClock.uptimeMillis(), 0L}); }
        public void c(String name) { long[] s = spans.get(name); if (s != null) s[1] = android.os.SystemClock.uptimeMillis(); }
    }

    public static class Tags {
        public final java.util.List<String> tags = new java.util.concurrent.CopyOnWriteArrayList<>();
        public void a(String tag) { tags.add(tag); }
    }

    public final Spans g = new Spans();
    public final Tags h = new Tags();
    public volatile b stage = b.a;
    public void a(b stage) { this.stage = stage; }
    public Object a(java.lang.String p0, Object p1, long p2, long p3) { return null; }
    public ra.a b(com.tencent.bugly.proguard.h.b p0) { return ra.a.a; }
}
