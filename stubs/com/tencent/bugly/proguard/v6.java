/* Stand-in for Bugly's obfuscated class v6 (outside code, not served): the FD-leak dump of kind 4, one of h6's dump kinds; it can't be had here, so it is never available and loads nothing. */
package com.tencent.bugly.proguard;

public class v6 implements ResultLoader {
    @Override
    public int getType() { return 4; }
}
