/* Stand-in for Bugly's obfuscated class wh (outside code, not served): the user-info batch PacketUtils.buildUserInfoRequest fills; it writes its fields in letter order. */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.Map;

public class wh extends JceStruct {
    public byte q;
    public String r, s;
    public ArrayList<tg> t;
    public Map<String, String> u;

    @Override
    public Object writeTo(JceOutputStream out) {
        Object[] fields = {q, r, s, t, u};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) out.writeObject(fields[i], i);
        }
        return null;
    }
}
