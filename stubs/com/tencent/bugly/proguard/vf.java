/* Stand-in for Bugly's obfuscated class vf (outside code, not served): an upload reply (status, command, body, values) that PacketUtils.decodeStrategy reads; read and written in letter order. */
package com.tencent.bugly.proguard;

public class vf extends JceStruct {
    public int q;
    public int r;
    public byte[] s;
    public String u;
    public String w;

    @Override
    public Object writeTo(JceOutputStream out) {
        Object[] fields = {q, r, s, null, u, null, w};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) out.writeObject(fields[i], i);
        }
        return null;
    }

    @Override
    public void readFrom(ByteReader in) {
        q = in.read(q, 0, false);
        r = in.read(r, 1, false);
        s = (byte[]) in.readObject(new byte[0], 2, false);
        u = (String) in.readObject("", 4, false);
        w = (String) in.readObject("", 6, false);
    }
}
