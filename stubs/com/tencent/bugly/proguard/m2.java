/* Stand-in for Bugly's obfuscated class m2 (outside code, not served): the config item whose switch (g) tells CrashHandler to dump a heap profile on OOM; written from its callers. */
package com.tencent.bugly.proguard;

public class m2 extends ConfigItem2 {
    public boolean enabled;

    public boolean g() { return enabled; }
}
