/* Stand-in for PlugInBean (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.crashreport.common.info;

public class PlugInBean {
    public PlugInBean(java.lang.String id, java.lang.String deviceModel, java.lang.String digest) { this.id = id; this.deviceModel = deviceModel; this.digest = digest; }
    public static Object CREATOR;
    public java.lang.String b;
    public java.lang.String c;
    public java.lang.String d;
    public java.lang.String deviceModel;
    public java.lang.String digest;
    public java.lang.String id;
}
