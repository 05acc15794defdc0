/* Stand-in for MemoryConfig (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class MemoryConfig extends com.tencent.bugly.proguard.ConfigItem2 {
}
