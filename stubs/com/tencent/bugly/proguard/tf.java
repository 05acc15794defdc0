/* Stand-in for Bugly's obfuscated class tf (outside code, not served): the upload envelope PacketUtils.buildReport fills (app, device, report type and body, extras); it writes its fields in letter order. */
package com.tencent.bugly.proguard;

import java.util.Map;

public class tf extends JceStruct {
    public String q, r, s, t, u, v;
    public int w;
    public byte[] x;
    public String y, z;
    public Map<String, String> A;
    public String B;
    public long C;
    public String D, E, F;
    public long G;
    public String I, M;

    @Override
    public Object writeTo(JceOutputStream out) {
        Object[] fields = {q, r, s, t, u, v, w, x, y, z, A, B, C, D, E, F, G, null, I, null, null, null, M};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) out.writeObject(fields[i], i);
        }
        return null;
    }
}
