/* Stand-in for ResourceConfig (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class ResourceConfig extends com.tencent.bugly.proguard.ConfigItem2 {
}
