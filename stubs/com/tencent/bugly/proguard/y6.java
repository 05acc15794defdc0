/* Stand-in for Bugly's obfuscated class y6 (outside code, not served): the FD-leak dump of kind 2, one of h6's dump kinds beside the tree's DeviceInfo (1) and HeapDumpCheckTask (3); it can't be had here, so it is never available and loads nothing. */
package com.tencent.bugly.proguard;

public class y6 implements ResultLoader {
    @Override
    public int getType() { return 2; }
}
