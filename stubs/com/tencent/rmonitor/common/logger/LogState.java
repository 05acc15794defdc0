/* Stand-in for the SDK's LogState (outside code, not served): the log levels, higher value = more detail. */
package com.tencent.rmonitor.common.logger;

public enum LogState {
    OFF(0, 0), ERROR(1, android.util.Log.ERROR), WARN(2, android.util.Log.WARN), INFO(3, android.util.Log.INFO),
    DEBUG(4, android.util.Log.DEBUG), VERBOS(5, android.util.Log.VERBOSE);

    private final int value;
    public final int priority;

    LogState(int value, int priority) {
        this.value = value;
        this.priority = priority;
    }

    public int getValue() {
        return value;
    }
}
