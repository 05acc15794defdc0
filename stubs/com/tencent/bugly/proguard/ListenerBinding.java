/* Stand-in for Bugly's listener binding type (outside code, not served): a control code's listener registry. */
package com.tencent.bugly.proguard;

public interface ListenerBinding {
}
