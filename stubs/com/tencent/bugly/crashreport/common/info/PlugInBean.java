/* Stand-in for PlugInBean (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.crashreport.common.info;

public class PlugInBean {
    public PlugInBean(java.lang.String p0, java.lang.String p1, java.lang.String p2) { id = p0; deviceModel = p1; digest = p2; }
    public static Object CREATOR;
    public java.lang.String b;
    public java.lang.String c;
    public java.lang.String d;
    public java.lang.String deviceModel;
    public java.lang.String digest;
    public java.lang.String id;
}
