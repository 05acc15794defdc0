/* Stand-in for the SDK's DB row key (outside code, not served): product id (a), process (b), launch id (e), process launch id (f). */
package com.tencent.bugly.proguard;

public class x0 {
    public String a;
    public String b;
    public String e;
    public String f;
}
