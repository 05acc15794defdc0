/* Stand-in for CrashDetailBean (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.crashreport.crash;

public class CrashDetailBean {
    public long A;
    public java.lang.String B;
    public int C;
    public static Object CREATOR;
    public Object D;
    public Object E;
    public java.lang.String F;
    public Object G;
    public Object H;
    public Object I;
    public java.lang.String J;
    public Object K;
    public Object L;
    public Object M;
    public Object N;
    public Object O;
    public Object P;
    public Object Q;
    public Object R;
    public Object S;
    public Object T;
    public Object U;
    public Object V;
    public Object W;
    public Object Y;
    public Object Z;
    public Object a0;
    public int b0;
    public long b;
    public boolean c0;
    public int c;
    public java.util.Map d0;
    public Object d;
    public Object e0;
    public java.lang.String e;
    public int f0;
    public boolean f;
    public int g0;
    public boolean g;
    public Object h0;
    public Object h;
    public Object i0;
    public java.lang.String i;
    public Object j0;
    public java.lang.String j;
    public java.lang.String k0;
    public java.lang.String k;
    public java.lang.String l;
    public Object m0;
    public java.lang.String m;
    public Object n0;
    public Object n;
    public boolean o0;
    public Object o;
    public java.util.List p;
    public java.lang.String processName;
    public java.lang.String q0;
    public Object q;
    public Object r;
    public boolean s;
    public Object t;
    public int u;
    public Object v;
    public java.lang.String w;
    public Object x;
    public Object y;
    public java.lang.String z;
    public Object a(java.lang.String p0, java.lang.String p1) { return null; }
    public java.lang.String getExtraInfo(java.lang.String p0) { return null; }
    public Object putExtraInfo(java.lang.String p0, java.lang.String p1) { return null; }
}
