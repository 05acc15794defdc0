/* Stand-in for the SDK's DropFrameResultMeta (outside code, not served): frame-drop counters of one scene, mergeable and kept as JSON. */
package com.tencent.rmonitor.base.meta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropFrameResultMeta {
    public static final int BUCKETS = 6;
    public String scene = "";
    public long timeStamp;
    public long totalDuration;
    public long hitchesDuration;
    public long suspendDuration;
    public long[] refreshCount = new long[BUCKETS];
    public long[] refreshDuration = new long[BUCKETS];
    public JSONObject userCustom;

    public void reset() {
        copyFrom(new DropFrameResultMeta());
    }

    public void copyFrom(DropFrameResultMeta o) {
        scene = o.scene;
        timeStamp = o.timeStamp;
        totalDuration = o.totalDuration;
        hitchesDuration = o.hitchesDuration;
        suspendDuration = o.suspendDuration;
        refreshCount = o.refreshCount.clone();
        refreshDuration = o.refreshDuration.clone();
        userCustom = o.userCustom;
    }

    public void merge(DropFrameResultMeta o) {
        totalDuration += o.totalDuration;
        hitchesDuration += o.hitchesDuration;
        suspendDuration += o.suspendDuration;
        for (int i = 0; i < BUCKETS; i++) {
            refreshCount[i] += o.refreshCount[i];
            refreshDuration[i] += o.refreshDuration[i];
        }
    }

    public JSONObject toJSONObject() {
        JSONObject j = new JSONObject();
        try {
            j.put("scene", scene).put("timeStamp", timeStamp).put("totalDuration", totalDuration)
                    .put("hitchesDuration", hitchesDuration).put("suspendDuration", suspendDuration);
            JSONArray c = new JSONArray(), d = new JSONArray();
            for (int i = 0; i < BUCKETS; i++) {
                c.put(refreshCount[i]);
                d.put(refreshDuration[i]);
            }
            j.put("refreshCount", c).put("refreshDuration", d);
            if (userCustom != null) j.put("userCustom", userCustom);
        } catch (JSONException ignored) {
        }
        return j;
    }

    public void fromJSONObject(JSONObject j) {
        scene = j.optString("scene");
        timeStamp = j.optLong("timeStamp");
        totalDuration = j.optLong("totalDuration");
        hitchesDuration = j.optLong("hitchesDuration");
        suspendDuration = j.optLong("suspendDuration");
        JSONArray c = j.optJSONArray("refreshCount"), d = j.optJSONArray("refreshDuration");
        for (int i = 0; i < BUCKETS; i++) {
            refreshCount[i] = c == null ? 0 : c.optLong(i);
            refreshDuration[i] = d == null ? 0 : d.optLong(i);
        }
        userCustom = j.optJSONObject("userCustom");
    }

    public String dump() {
        return toJSONObject().toString();
    }
}
