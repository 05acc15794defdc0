/*
 * Holds one alarm registration (listener or pending intent, trigger time, repeat flag and
 * priority) on top of a stack record, and adds the priority to the JSON that the stack record
 * produces.
 */
package com.tencent.bugly.proguard;

import android.app.AlarmManager;
import android.app.PendingIntent;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public final class AlarmTask extends StackRecord {
    public static final String tag = "";

    public AlarmManager.OnAlarmListener alarmListener;
    public boolean repeating = false;
    public long triggerTime;
    public int priority;

    public PendingIntent pendingIntent;

    @Override
    public JSONObject toJson(long lastCpuCore) {
        JSONObject json = super.toJson(lastCpuCore);
        // If adding the priority fails, the error is logged and not thrown, so the caller still
        // gets the base record's JSON back.
        try {
            json.put(StringLookup._se_v1("").intern(), priority);
        }catch (Throwable e){
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(),e);
        }
        return json;
    }


}
