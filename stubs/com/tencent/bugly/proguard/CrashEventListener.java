/* Stand-in for CrashEventListener (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public abstract class CrashEventListener extends zf {
}
