/* Stand-in for DefaultActivityDelegate (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class DefaultActivityDelegate extends com.tencent.bugly.proguard.ActivityDelegate {
}
