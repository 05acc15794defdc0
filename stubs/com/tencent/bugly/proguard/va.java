/* Stand-in for the SDK's link data (outside code, not served): plugin (b) and product id (e) of one linked record, with its JSON. */
package com.tencent.bugly.proguard;

public class va {
    public String b;
    public String e;
    public String data;
}
