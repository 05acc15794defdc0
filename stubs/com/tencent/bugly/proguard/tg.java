/* Stand-in for Bugly's obfuscated class tg (outside code, not served): one user-info record PacketUtils.buildUserInfo fills; it writes its fields in letter order. */
package com.tencent.bugly.proguard;

import java.util.Map;

public class tg extends JceStruct {
    public long q;
    public byte r;
    public String s, t, u;
    public Map<String, String> v;
    public boolean x;

    @Override
    public Object writeTo(JceOutputStream out) {
        Object[] fields = {q, r, s, t, u, v, null, x};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) out.writeObject(fields[i], i);
        }
        return null;
    }
}
