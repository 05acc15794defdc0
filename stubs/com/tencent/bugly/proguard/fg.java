/* Stand-in for fg (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class fg extends com.tencent.bugly.proguard.ConfigItem2 {
    public Object f;
}
