/* Stand-in for Bugly's obfuscated class s0 (outside code, not served): a crash packet attachment (kind, name, bytes), written from j3/v3. */
package com.tencent.bugly.proguard;

public class s0 extends JceStruct {
    public byte q;
    public String r;
    public byte[] s;

    public s0() {}

    public s0(byte kind, String name, byte[] data) {
        q = kind;
        r = name;
        s = data;
    }

    @Override
    public Object writeTo(JceOutputStream out) {
        out.writeByte(q, 0);
        if (r != null) out.writeString(r, 1);
        if (s != null) out.writeBytes(s, 2);
        return null;
    }
}
