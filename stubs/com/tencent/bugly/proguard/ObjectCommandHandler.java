/* Stand-in for Bugly's command handler type (outside code, not served): handles one control command given as an object. */
package com.tencent.bugly.proguard;

public interface ObjectCommandHandler {
    boolean handle(Object instruction);
}
