/* Stand-in for Bugly's command handler type (outside code, not served): handles one control command given as text. */
package com.tencent.bugly.proguard;

public interface StringCommandHandler {
    boolean handle(String instruction);
}
