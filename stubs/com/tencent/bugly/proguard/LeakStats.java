/* Stand-in for the SDK's leak reporter (outside code, not served): takes a found leak and its dump; sends nothing. */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.DumpResult;

import java.util.Map;

public class LeakStats {
    public void reportLeak(String className, String uuid, DumpResult result, Map<String, String> otherLeaks) {}
}
