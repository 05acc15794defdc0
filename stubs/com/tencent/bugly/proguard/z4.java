/* Stand-in for z4 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class z4 extends com.tencent.bugly.proguard.ConfigItem2 {
    public java.lang.String[] b() { return null; }
    public java.io.File c() { return null; }
}
