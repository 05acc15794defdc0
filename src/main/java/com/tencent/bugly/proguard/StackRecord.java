/*
 * A base record that captures, at construction, the creating thread's stack trace, the time, the
 * thread name and the current scene name. toJson turns these into JSON, using getDuration and
 * getStackString, and returns an empty object if anything fails.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public abstract class StackRecord {

    public static final String DEFAULT_TAG = "";

    public StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

    public long timestamp = System.currentTimeMillis();
    public long endTime = 0;
    public String threadName = Thread.currentThread().getName();
    public String processName = ActivitySceneTracker.getCurrentSceneName();

    public boolean isFinished = false;
    public boolean isSkipped = false;
    public boolean isInvalid = false;

    /**
     * Uses endTime when it is above 0 and otherwise measures up to now. With timestamp 1000,
     * endTime 0 and now 1500, the result is 500.
     */
    public long getDuration(long now) {
        return (endTime > 0) ? endTime - timestamp : now - timestamp;
    }

    public final String getStackString() {
        StringBuilder sb = new StringBuilder();

        if (stackTrace == null) {
            return sb.toString();
        }

        boolean stacktraceRecording = true;
        boolean matchedSecondPrefix = false;
        boolean matchedFirstPrefix = false;

        for (StackTraceElement traceElement : stackTrace) {


            // 只有两个前缀都已在之前的栈帧中出现，当前栈帧才会被追加
            stacktraceRecording = !(matchedSecondPrefix && matchedFirstPrefix);

            if ((traceElement.toString().startsWith(StringLookup._se_v1("").intern()))) {
                matchedFirstPrefix = true;
            }

            if (traceElement.toString().startsWith(StringLookup._se_v1("").intern())) {
                matchedSecondPrefix = true;
            }

            // The flag is set before the current frame is checked, so the frame that completes the
            // pair is not itself appended. For frames P1, P2, X, Y only X and Y are kept, each
            // followed by the separator.
            if (!stacktraceRecording) {
                sb.append(traceElement);
                sb.append(StringLookup._se_v1("").intern());
            }
        }
        return sb.toString();
    }

    public JSONObject toJson(long now) {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(StringLookup._se_v1("").intern(), processName);
            jObj.put(StringLookup._se_v1("").intern(), timestamp);
            jObj.put(StringLookup._se_v1("").intern(), getStackString());
            jObj.put(StringLookup._se_v1("").intern(), getDuration(now));
            jObj.put("", threadName);
            return jObj;
        } catch (Throwable e) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), e);
            return new JSONObject();
        }
    }
}
