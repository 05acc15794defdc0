/* Stand-in for w (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class w extends JceStruct {
    public String q;
    public String s;
    public String u;

    @Override
    public Object writeTo(JceOutputStream out) {
        if (q != null) out.writeString(q, 0);
        if (s != null) out.writeString(s, 2);
        if (u != null) out.writeString(u, 4);
        return null;
    }
}
