/* Stand-in for n2 (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class n2 implements com.tencent.bugly.proguard.l8 {
}
