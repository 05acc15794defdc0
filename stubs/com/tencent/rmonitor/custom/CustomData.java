/* Stand-in for the SDK's CustomData (outside code, not served): user data and extra data attached to reports. */
package com.tencent.rmonitor.custom;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomData implements Cloneable {
    private JSONObject dataJson = new JSONObject();
    private JSONObject extraJson = new JSONObject();
    private long modifyTag;

    public JSONObject getDataJson() { return dataJson; }
    public JSONObject getExtraJson() { return extraJson; }
    public long getModifyTag() { return modifyTag; }

    public void put(String key, Object value) throws JSONException {
        dataJson.put(key, value);
        modifyTag++;
    }

    public boolean isEmpty() { return dataJson.length() == 0 && extraJson.length() == 0; }

    public JSONObject toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("data", dataJson).put("extra", extraJson);
        } catch (JSONException ignored) {
        }
        return j;
    }

    @Override
    public CustomData clone() {
        CustomData c = new CustomData();
        try {
            c.dataJson = new JSONObject(dataJson.toString());
            c.extraJson = new JSONObject(extraJson.toString());
        } catch (JSONException ignored) {
        }
        c.modifyTag = modifyTag;
        return c;
    }
}
