/* Stand-in for Bugly's obfuscated class ra (outside code, not served): the launch reporter's verdict on a result; no decider is known here, so b0 gives a (neither done nor invalid). */
package com.tencent.bugly.proguard;

public class ra {
    public enum a { a, b, c }
}
