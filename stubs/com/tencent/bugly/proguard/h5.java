/* Stand-in for Bugly's obfuscated class h5 (outside code, not served): one crash of a crash upload packet, written from j3. */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.Map;

public class h5 extends JceStruct {
    public String q;
    public long r;
    public String s;
    public String t;
    public String u;
    public String v;
    public String w;
    public Map<String, String> x;
    public String y;
    public String z;
    public int A;
    public String B;
    public String C;
    public String D;
    public String E;
    public ArrayList<w> F;
    public ArrayList<s0> G;
    public Map<String, String> H;
    public Map<String, String> I;

    @Override
    public Object writeTo(JceOutputStream out) {
        Object[] fields = {q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F, G, H, I};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) out.writeObject(fields[i], i);
        }
        return null;
    }
}
