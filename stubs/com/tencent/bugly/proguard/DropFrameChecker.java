/* Stand-in for the SDK's DropFrameChecker (outside code, not served): counts the values of a frame-drop record that can't be right. */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

public class DropFrameChecker {
    public static int check(DropFrameResultMeta meta) {
        int bad = meta.totalDuration < 0 || meta.hitchesDuration < 0 || meta.hitchesDuration > meta.totalDuration ? 1 : 0;
        for (int i = 0; i < meta.refreshCount.length; i++) {
            if (meta.refreshCount[i] < 0 || meta.refreshDuration[i] < 0) bad++;
        }
        return bad;
    }
}
