/* Stand-in for the class whose static (Context, String) init CrashSdkBootstrap calls by reflection under a hidden method name (outside code, not served): it has no such method. */
package com.tencent.bugly.proguard;

public class DeferredInitTarget {
}
