/* Stand-in for Bugly's obfuscated class bg (outside code, not served): the strategy response that pg.a(bg) applies (switches, server URLs, config, values, timestamps); read and written in letter order. */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public class bg extends JceStruct {
    public boolean q, r, s;
    public String t, u;
    public ag v;
    public Map<String, String> w;
    public long x;
    public long B;

    @Override
    public Object writeTo(JceOutputStream out) {
        Object[] fields = {q, r, s, t, u, v, w, x, null, null, null, B};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) out.writeObject(fields[i], i);
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(ByteReader in) {
        Map<String, String> proto = new HashMap<>();
        proto.put("", "");
        q = in.read(q, 0, false);
        r = in.read(r, 1, false);
        s = in.read(s, 2, false);
        t = (String) in.readObject("", 3, false);
        u = (String) in.readObject("", 4, false);
        v = (ag) in.readObject(new ag(), 5, false);
        w = (Map<String, String>) in.readObject(proto, 6, false);
        x = in.read(x, 7, false);
        B = in.read(B, 11, false);
    }
}
