/* Stand-in for the SDK's native MemGuard (outside code, not served): written from its callers; keeps the options it is started with, no native guard here. */
package com.tencent.bugly.matrix.memguard;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class MemGuard {
    public static volatile Options options;

    public static void a(Options o, Object callback) { options = o; }

    public static void stopDumpIssue() { options = null; }

    public static class Options {
        public final List<String> include = new ArrayList<>(), exclude = new ArrayList<>();
        public int b, c, d, e;
        public boolean f, g;

        public static class a {
            public final Context context;
            public int b, c, d, e;
            public boolean f, g;
            private final Options o = new Options();

            public a(Context context) { this.context = context; }

            public a b(String first, String... more) { o.include.add(first); o.include.addAll(java.util.Arrays.asList(more)); return this; }

            public a a(String first, String... more) { o.exclude.add(first); o.exclude.addAll(java.util.Arrays.asList(more)); return this; }

            public Options a() { o.b = b; o.c = c; o.d = d; o.e = e; o.f = f; o.g = g; return o; }
        }
    }
}
