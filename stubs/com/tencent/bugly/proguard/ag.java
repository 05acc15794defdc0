/* Stand-in for Bugly's obfuscated class ag (outside code, not served): the server config part of a strategy response (bg.v), read by pg. */
package com.tencent.bugly.proguard;

public class ag extends JceStruct {
    public String q;

    @Override
    public Object writeTo(JceOutputStream out) {
        if (q != null) out.writeString(q, 0);
        return null;
    }

    @Override
    public void readFrom(ByteReader in) {
        q = (String) in.readObject("", 0, false);
    }
}
