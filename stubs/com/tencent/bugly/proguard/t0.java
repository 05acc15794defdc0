/* Stand-in for Bugly's obfuscated class t0 (outside code, not served): the attachment list of a JSON crash report, written from v3. */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

public class t0 {
    public final List<a> a = new ArrayList<>();

    public static class a {
        public byte a;
        public String b;
        public byte[] c;
    }
}
