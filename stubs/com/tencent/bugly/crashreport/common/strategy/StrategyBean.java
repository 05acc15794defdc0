/* Stand-in for StrategyBean (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.crashreport.common.strategy;

public class StrategyBean {
    public static Object CREATOR;
    public Object b;
    public Object c;
    public boolean d;
    public static java.lang.String defaultServerUrl;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public boolean i;
    public boolean j;
    public Object k;
    public Object l;
    public long m;
    public long n;
    public java.lang.String o;
    public java.lang.String p;
    public Object q;
    public Object r;
    public int s;
    public long t;
    public Object u;
    public static java.lang.String w;
    public static java.lang.String x;
}
