/* Stand-in for ConfigParser (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public interface ConfigParser {
    default boolean parse(org.json.JSONObject p0, com.tencent.bugly.proguard.ConfigCache p1) { return false; }
}
