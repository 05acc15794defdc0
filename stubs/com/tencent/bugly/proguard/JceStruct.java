/* Stand-in for JceStruct (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class JceStruct {
    public Object a(Object p0) { return null; }
    public Object writeTo(com.tencent.bugly.proguard.JceOutputStream p0) { return null; }
    public void readFrom(ByteReader in) {}
    public void a(JceOutputStream out) { writeTo(out); }
    public void a(ByteReader in) { readFrom(in); }
}
