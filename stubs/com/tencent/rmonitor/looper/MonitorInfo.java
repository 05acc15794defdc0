/* Stand-in for the SDK's looper MonitorInfo (outside code, not served): what the lag monitor collected about one lag. */
package com.tencent.rmonitor.looper;

import org.json.JSONObject;

public class MonitorInfo implements Cloneable {
    /** The lag thresholds in force: collect-stack delay (d, ms) and the lag type tag (f). */
    public static class LagParam {
        public long d = 52;
        public String f = "";
    }

    public long duration;
    public String scene = "";
    public LagParam lagParam = new LagParam();
    public long lastStackRequestTime;
    public String threadName = "";
    public String threadId = "";
    public boolean isAppInForeground;
    public boolean isDetectedLongLag;
    public JSONObject fullStack;
    public int collectStackMsgCount;
    public long collectStackMsgDelayInMs;
    public long collectStackMsgCostInUs;
    public boolean quickTraceFlag;

    public long getDuration() { return duration; }
    public long getLastStackRequestTime() { return lastStackRequestTime; }
    public String getThreadName() { return threadName; }
    public String getThreadId() { return threadId; }
    public void setFullStack(JSONObject s) { fullStack = s; }
    public void setCollectStackMsgCount(int c) { collectStackMsgCount = c; }
    public void setCollectStackMsgDelayInMs(long d) { collectStackMsgDelayInMs = d; }
    public void setCollectStackMsgCostInUs(long c) { collectStackMsgCostInUs = c; }
    public void setQuickTraceFlag(boolean f) { quickTraceFlag = f; }

    public long getAvgCollectStackMsgCost() { return collectStackMsgCount == 0 ? 0 : collectStackMsgCostInUs / collectStackMsgCount; }
    public long getAvgCollectStackMsgDelay() { return collectStackMsgCount == 0 ? 0 : collectStackMsgDelayInMs / collectStackMsgCount; }

    /** Stacks longer than this many characters go to a file instead of the report body. */
    public boolean checkUseFileToTransStacks() { return fullStack != null && fullStack.toString().length() > 100 * 1024; }

    public MonitorInfo copy() {
        try {
            return (MonitorInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
